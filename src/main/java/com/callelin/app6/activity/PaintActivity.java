/*
 * Colours one picture. It comes from a saved local file or from ImageLoader, is copied to a
 * mutable ARGB_8888 bitmap, and is held in bitmap. Each change (tap fill, texture overlay or
 * colour-matrix filter) pushes the previous bitmap onto undoStack before the new one is shown.
 * Fills and undos go through runFillTask, which works off the main thread and uses the progress
 * bar's visibility as a one-task-at-a-time lock. Texture and filter choices arrive as EventBus
 * events between the register in initData and the unregister in onDestroy.
 */
package com.callelin.app6.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.callelin.app6.R;
import com.callelin.app6.activity.ui.login.LoginActivity;
import com.callelin.app6.adapter.FilterPagerAdapter;
import com.callelin.app6.adapter.SectionsPagerAdapter;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.colorManager.ModelColors;
import com.callelin.app6.common.ImageEvent;
import com.callelin.app6.common.TextureFilterEvent;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.PaintPresenter;
import com.callelin.app6.presenter.contract.PaintContract;
import com.callelin.app6.utils.FileUtils;
import com.callelin.app6.utils.FillTaskParam;
import com.callelin.app6.utils.LoginManager;
import com.callelin.app6.utils.OfflineData;
import com.callelin.app6.view.TouchImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ja.burhanrashid52.photoeditor.PhotoFilter;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Colours the picture of extra "imagemodel" (ImagesModel): a tap flood-fills the tapped region
 * with the picked colour, textures and filters change the whole picture, undo goes back one
 * change; save keeps it as "my production", upload sends it to the community. With extra
 * "inspirationId" (int) that inspiration's picture is shown beside it.
 */
public class PaintActivity extends BaseMVPActivity<PaintContract.Presenter> implements PaintContract.View {

    /**
     * fill uses the tap's x and y directly as pixel indices, so they must fall inside the bitmap.
     */
    @BindView(R.id.image_draw)
    TouchImageView imageDraw;
    @BindView(R.id.btn_close)
    TextView btn_close;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager_color)
    ViewPager pager_color;
    /**
     * btn_brush opens this panel and btn_close hides it.
     */
    @BindView(R.id.layout_dialog)
    RelativeLayout layout_dialog;
    @BindView(R.id.btn_brush)
    ImageView btn_brush;
    @BindView(R.id.btn_colorpicker)
    ImageView btn_color_picker;
    /**
     * btn_colorpicker toggles this panel between shown and gone.
     */
    @BindView(R.id.layout_colorView)
    RelativeLayout layout_colorView;
    @BindView(R.id.img_pick_color)
    ImageView img_pick_color;
    @BindView(R.id.tabs_color_pick)
    TabLayout tabs_color_pick;
    @BindView(R.id.view_pager_color_pick)
    ViewPager pager_pick_color;
    /**
     * Also the busy flag. runFillTask refuses to start while it is visible, and loadPicture shows
     * it during a download, so no fill can start before the picture arrives.
     */
    @BindView(R.id.progress)
    ProgressBar progress;

    private ImagesModel imagesModel;
    /**
     * Held here because SectionsPagerAdapter keeps it only weakly.
     */
    private List<ModelColors> modelColorsList;
    /**
     * An ARGB int. runFillTask reads it once when a task starts.
     */
    private int pickColor;
    /**
     * The picture shown, a mutable ARGB_8888 bitmap; null until loaded.
     */
    private Bitmap bitmap;
    /**
     * The pictures before each change, the latest on top.
     */
    private final Deque<Bitmap> undoStack = new ArrayDeque<>();
    /**
     * Holds the fill and upload subscriptions so onDestroy can dispose of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        imagesModel = (ImagesModel) getIntent().getSerializableExtra("imagemodel");
        // initWidget reads the first colour of the first group, so colors.json must hold at least
        // one group with at least one colour.
        modelColorsList = new Gson().fromJson(FileUtils.getJson(this, "colors.json"), new TypeToken<List<ModelColors>>() {
        }.getType());
        // Registered before the filter and texture pages exist, so their first events are
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(imagesModel.getName());
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // One colour-pick page per ModelColors group; the tabs take their titles from this pager.
        pager_pick_color.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager(), modelColorsList));
        tabs_color_pick.setupWithViewPager(pager_pick_color);
        pager_color.setAdapter(new FilterPagerAdapter(this, getSupportFragmentManager()));
        // Sets the starting fill colour and its swatch.
        setPickColor(Color.parseColor(modelColorsList.get(0).getModelColors().get(0).color));
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Each tap on the picture becomes a flood fill at the tapped pixel.
        imageDraw.setOnTapListener(this::fill);
        btn_color_picker.setOnClickListener(v -> toggle(layout_colorView));
        btn_brush.setOnClickListener(v -> layout_dialog.setVisibility(View.VISIBLE));
        btn_close.setOnClickListener(v -> layout_dialog.setVisibility(View.GONE));
        findViewById(R.id.btn_undo).setOnClickListener(v -> undo());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        findViewById(R.id.btn_upload).setOnClickListener(v -> upload());
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        loadPicture();
        // getIntExtra's default of 0 is never used, because hasExtra is checked first.
        if (getIntent().hasExtra("inspirationId")) {
            mPresenter.loadInspirationsById(getIntent().getIntExtra("inspirationId", 0));
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_paint;
    }

    @Override
    protected PaintContract.Presenter bindPresenter() {
        return new PaintPresenter();
    }

    /**
     * The fill colour, picked in a ColorPickFragment; shown in img_pick_color.
     */
    public void setPickColor(int color) {
        pickColor = color;
        img_pick_color.setBackgroundColor(color);
    }

    @Override
    public void updateInspirationById(InspirationModel inspirationModel) {
        ImageView imgInspiration = findViewById(R.id.img_inspiration);
        // The inspiration view stays hidden unless an inspiration has loaded.
        imgInspiration.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(Constant.BASE_IMAGE_URL + inspirationModel.getImage(), imgInspiration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextureFilterEvent event) {
        // Events that arrive before the picture has loaded are dropped.
        if (bitmap == null) return;
        if ("textureType".equals(event.getType())) {
            // The overlay is copied so bitmap keeps its rule of being a mutable ARGB_8888 bitmap;
            // changePicture makes the texture undoable.
            changePicture(FileUtils.overlay(bitmap, this, event.getTextureInfo().image).copy(Bitmap.Config.ARGB_8888, true));
        } else if ("filterType".equals(event.getType())) {
            ColorMatrix colorMatrix = colorMatrixOf(event.getPhotoFilter());
            // A null matrix means no change, so nothing is pushed onto the undo stack.
            if (colorMatrix != null) changePicture(applyColorMatrix(bitmap, colorMatrix));
        }
    }

    /**
     * The saved copy when "my production" holds this image, else the server image.
     */
    private void loadPicture() {
        // The same id string is the key in OfflineData and the saved file's name.
        String imageId = imagesModel.getImageId().toString();
        // The disk is read only when OfflineData lists this id. If that read gives null, the
        // server image is loaded instead.
        Bitmap saved = OfflineData.getData(imageId, this) != null ? FileUtils.getlocalBitmap(imageId, this) : null;
        if (saved != null) {
            // Copied to the mutable ARGB_8888 form that every later step expects. The first
            // picture is not pushed, so undo can never go back to an empty canvas.
            showPicture(saved.copy(Bitmap.Config.ARGB_8888, true));
            return;
        }
        progress.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(Constant.BASE_IMAGE_URL + imagesModel.getImage(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
                showPicture(loadedImage.copy(Bitmap.Config.ARGB_8888, true));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure bitmap stays null, so texture and filter events are ignored and save
                // returns false.
                progress.setVisibility(View.GONE);
            }
        });
    }

    private void showPicture(Bitmap picture) {
        // Keeps the field and the view in step. Every change of picture passes through here.
        bitmap = picture;
        imageDraw.setImageBitmap(picture);
    }

    private void changePicture(Bitmap picture) {
        // The old picture is pushed before it is replaced, so undo can restore it.
        undoStack.push(bitmap);
        showPicture(picture);
    }

    private void toggle(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void fill(int x, int y) {
        FillTaskParam param = new FillTaskParam();
        param.point = new Point(x, y);
        runFillTask(param);
    }

    private void undo() {
        // With nothing pushed there is nothing to undo.
        if (undoStack.isEmpty()) return;
        FillTaskParam param = new FillTaskParam();
        param.fillOrUndo = false;
        // Peeked rather than popped. The entry is popped only when the task delivers, so a task
        // refused as busy leaves the stack intact.
        param.fillbp = undoStack.peek();
        runFillTask(param);
    }

    /**
     * Fills (or takes the earlier picture to undo) on the computation scheduler and shows the
     * result on the main thread. While a task runs, `progress` shows and further tasks are refused.
     */
    private void runFillTask(FillTaskParam param) {
        // Another task is running, or a download is in progress, so this request is dropped.
        if (progress.getVisibility() == View.VISIBLE) return;
        progress.setVisibility(View.VISIBLE);
        // The picture and colour are captured now, so the background run uses the ones in place at
        // the time of the tap.
        Bitmap source = bitmap;
        int color = pickColor;
        // A fill works on a copy of source; an undo simply hands back the stored earlier picture.
        disposables.add(Single.fromCallable(() -> param.fillOrUndo ? floodFill(source, param.point, color) : param.fillbp)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    progress.setVisibility(View.GONE);
                    if (param.fillOrUndo) {
                        // Example: after loading P0, a fill pushes P0 and shows P1, and a second
                        // fill pushes P1 and shows P2.
                        changePicture(result);
                    } else {
                        // Continuing that example, undo shows P1 and pops it, leaving [P0].
                        // showPicture is used rather than changePicture, so the undo itself is not
                        // pushed.
                        undoStack.pop();
                        showPicture(result);
                    }
                }));
    }

    /**
     * A copy of source in which the 4-connected region of the colour at point is painted color
     * (scanline fill with a queue of row seeds).
     */
    private static Bitmap floodFill(Bitmap source, Point point, int color) {
        // A copy is filled, so source, which may sit on the undo stack, is left unchanged.
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // Pixels are stored row by row: with w = 100, the point (3, 2) is index 2 * 100 + 3 = 203.
        int target = pixels[point.y * w + point.x];
        // Refilling with the same colour would change nothing. It would also loop forever, since
        // filled pixels would still match target.
        if (target == color) return out;
        Deque<Integer> seeds = new ArrayDeque<>();
        seeds.add(point.y * w + point.x);
        while (!seeds.isEmpty()) {
            int seed = seeds.poll();
            // Another span may have painted this seed after it was queued.
            if (pixels[seed] != target) continue;
            // Example: 203 / 100 gives row 2.
            int y = seed / w;
            int left = seed;
            int right = seed;
            while (left % w > 0 && pixels[left - 1] == target) left--;
            while (right % w < w - 1 && pixels[right + 1] == target) right++;
            // These flags queue one seed per run of target pixels in the rows above and below, not
            // one per pixel.
            boolean aboveSeeded = false;
            boolean belowSeeded = false;
            for (int i = left; i <= right; i++) {
                pixels[i] = color;
                // The y > 0 check keeps i - w from going below zero; the y < h - 1 check does the
                // same for i + w.
                boolean above = y > 0 && pixels[i - w] == target;
                if (above && !aboveSeeded) seeds.add(i - w);
                aboveSeeded = above;
                boolean below = y < h - 1 && pixels[i + w] == target;
                if (below && !belowSeeded) seeds.add(i + w);
                belowSeeded = below;
            }
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * The photoeditor filters need its GL view, so the ones listed in assets/filters.json are
     * done here as colour matrices; null (no change) for NONE and any other.
     */
    private static ColorMatrix colorMatrixOf(PhotoFilter filter) {
        // Only GRAY_SCALE, SEPIA, NEGATIVE and BRIGHTNESS give a matrix.
        ColorMatrix colorMatrix = new ColorMatrix();
        switch (filter) {
            case GRAY_SCALE:
                // Saturation 0 sets each of R, G and B to the same weighted grey.
                colorMatrix.setSaturation(0);
                return colorMatrix;
            case SEPIA:
                colorMatrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // After the grey step, green is scaled by 0.95 and blue by 0.82 for a warm tint.
                tint.setScale(1f, 0.95f, 0.82f, 1f);
                colorMatrix.postConcat(tint);
                return colorMatrix;
            case NEGATIVE:
                // Each matrix row has five entries (R, G, B, A, offset). Here each colour channel
                // becomes 255 - c and alpha is kept.
                colorMatrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                return colorMatrix;
            case BRIGHTNESS:
                // Adds 40 to each colour channel. channel clamps the result, so 230 becomes 255.
                colorMatrix.set(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
                return colorMatrix;
            default:
                return null;
        }
    }

    /**
     * Applies the matrix to each pixel's colour (alpha kept) into a new bitmap. Done on the pixel
     * array rather than through a Paint so that it does not depend on a real canvas.
     */
    private static Bitmap applyColorMatrix(Bitmap source, ColorMatrix colorMatrix) {
        // A 4x5 row-major array; the red, green and blue rows start at offsets 0, 5 and 10.
        float[] m = colorMatrix.getArray();
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            int a = Color.alpha(c);
            // The alpha row at offset 15 is never read, so alpha is copied unchanged.
            pixels[i] = Color.argb(a, channel(m, 0, r, g, b, a), channel(m, 5, r, g, b, a), channel(m, 10, r, g, b, a));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int channel(float[] m, int row, int r, int g, int b, int a) {
        // Example: NEGATIVE row 0 is -1 * r + 255, so r = 100 gives 155.
        float value = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
        // Truncated to an int and then clamped to 0..255.
        return Math.min(255, Math.max(0, (int) value));
    }

    /**
     * Writes the picture under the image id, lists it in "my production" and posts ImageEvent.
     */
    private boolean save() {
        // There is nothing to save before the picture has loaded.
        if (bitmap == null) return false;
        String imageId = imagesModel.getImageId().toString();
        // Written under imageId; upload reads it back through getlocalFile with the same id.
        FileUtils.saveImageToGallery(bitmap, imageId, this);
        // Listing the image makes loadPicture prefer this saved copy next time.
        OfflineData.setData(imageId, imagesModel, this);
        // ImagesActivity in "my production" reloads its list when it receives this event.
        EventBus.getDefault().post(new ImageEvent());
        Toast.makeText(this, R.string.paint_saved, Toast.LENGTH_SHORT).show();
        // true tells upload that the file now exists.
        return true;
    }

    /**
     * Saves, then sends the saved PNG to the community; logged out, opens LoginActivity instead.
     */
    private void upload() {
        LoginManager loginManager = LoginManager.getInstance(this);
        if (!loginManager.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Saving first means the file sent is the current picture.
        if (!save()) return;
        RequestBody file = RequestBody.create(MediaType.parse("image/png"), FileUtils.getlocalFile(imagesModel.getImageId().toString(), this));
        // The image id, the current uid and APP_ID go with the file. The outcome is shown only as
        // a toast.
        disposables.add(RequestManagerUser.getInstance().getRequestService()
                .uploadImage(file, imagesModel.getImageId(), loginManager.getCurUid(), Constant.APP_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> Toast.makeText(this, R.string.paint_uploaded, Toast.LENGTH_SHORT).show(),
                        throwable -> Toast.makeText(this, R.string.paint_upload_failed, Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onDestroy() {
        // Disposed first, so no pending fill or upload callback reaches the activity while it is
        // being torn down.
        disposables.dispose();
        super.onDestroy();
        // Matches the register in initData.
        EventBus.getDefault().unregister(this);
    }
}
