/*
 * Robolectric tests of PaintActivity, opened with the intent that the Home tab sends when the
 * first image of its first category is tapped. The tests cover loading the server picture, filling
 * regions with a picked colour and undoing, and saving and reopening from file with a listing
 * under the Mine tab. They also cover texture blending, the Negative filter, uploads that need a
 * login, and showing an inspiration beside the picture. openFromHome runs before each test to
 * start the server and capture paintIntent; the upload test calls it again to simulate a restart.
 * The helpers lay views out at 480 by 800, read bitmaps into pixel arrays and drive touches
 * through the image matrix. Because painting work finishes asynchronously, they wait for the shown
 * Bitmap instance to change.
 */
package com.callelin.app6;

import static com.callelin.app6.TestSupport.TOP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callelin.app6.activity.ImagesActivity;
import com.callelin.app6.activity.MainActivity;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.activity.ui.login.LoginActivity;
import com.callelin.app6.colorManager.ModelGetTextures;
import com.callelin.app6.colorManager.TextureInfo;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.RegisterPresenter;
import com.callelin.app6.presenter.contract.RegisterContract;
import com.callelin.app6.utils.FileUtils;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** PaintActivity opened as the Home tab opens it: a tap on the first image of the first category. */
@RunWith(RobolectricTestRunner.class)
public class PaintTest {
    /**
     * Kept so that later steps can switch MainActivity's tabs and read the activities it starts.
     */
    private MainActivity main;
    private Intent paintIntent;

    @Before
    public void openFromHome() {
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.rc_home);
        // Waits on three nested levels: home row 0, the category image list inside it, and that
        // list's first row. Each appears only after the responses that fill the level above.
        TestSupport.await(() -> row(home, 0) != null && row(home, 0).findViewById(R.id.rc_category_images) != null
                && row(row(home, 0).findViewById(R.id.rc_category_images), 0) != null);
        row(row(home, 0).findViewById(R.id.rc_category_images), 0).performClick();
        // The captured intent carries the "imagemodel" extra that each test reopens PaintActivity
        // with.
        paintIntent = shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loadsServerPictureFillsRegionsWithPickedColourAndUndoes() throws Exception {
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, paintIntent).setup().get();
        TestSupport.await(() -> picture(paint) != null);
        assertEquals(View.GONE, paint.findViewById(R.id.progress).getVisibility());
        int[] server = pixels(picture(paint));
        ImagesModel model = (ImagesModel) paintIntent.getSerializableExtra("imagemodel");
        // Equal arrays mean the shown bitmap has the downloaded image's size and pixels unchanged.
        assertArrayEquals(fetch(Constant.BASE_IMAGE_URL + model.getImage()), server);
        // (100, 100) is taken as a point inside the dark shape and (2, 2) as a point in the white
        // border, per the comments on the taps below.
        int dark = picture(paint).getPixel(100, 100);
        int white = picture(paint).getPixel(2, 2);

        paint.findViewById(R.id.btn_colorpicker).performClick();
        assertEquals(View.VISIBLE, paint.findViewById(R.id.layout_colorView).getVisibility());
        // The fourth swatch (index 3) on page 1 of the colour pager; its ColorDrawable background
        // gives the colour a tap should select.
        View swatch = row(page(paint, R.id.view_pager_color_pick, 1).findViewById(R.id.rv_color_pick), 3);
        int picked = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        assertEquals(picked, ((ColorDrawable) paint.findViewById(R.id.img_pick_color).getBackground()).getColor());
        paint.findViewById(R.id.btn_colorpicker).performClick();
        assertEquals(View.GONE, paint.findViewById(R.id.layout_colorView).getVisibility());

        // Only the tapped dark shape takes the colour; the white around it stays.
        tap(paint, 100, 100);
        int[] shapeFilled = pixels(picture(paint));
        // Every pixel of the dark colour must take the picked colour, so the check relies on all
        // dark pixels belonging to the tapped shape.
        for (int i = 0; i < server.length; i++) assertEquals(server[i] == dark ? picked : server[i], shapeFilled[i]);
        // The white area around the shape is one region, filled around it.
        tap(paint, 2, 2);
        int[] allFilled = pixels(picture(paint));
        for (int i = 0; i < server.length; i++) assertEquals(server[i] == white ? picked : shapeFilled[i], allFilled[i]);
        // Each undo steps back one fill in reverse order: first to shapeFilled, then to the server
        // picture.
        undo(paint);
        assertArrayEquals(shapeFilled, pixels(picture(paint)));
        undo(paint);
        assertArrayEquals(server, pixels(picture(paint)));
    }

    @Test
    public void savedPaintingReopensFromItsFileAndIsListedAsMyProduction() {
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, paintIntent).setup().get();
        TestSupport.await(() -> picture(paint) != null);
        tap(paint, 100, 100);
        int[] painted = pixels(picture(paint));
        paint.findViewById(R.id.btn_save).performClick();
        assertEquals(paint.getString(R.string.paint_saved), ShadowToast.getTextOfLatestToast());

        // A second activity built from the same intent must show the saved file at once: the
        // progress view is already GONE after setup and the pixels equal the painted ones.
        PaintActivity reopened = Robolectric.buildActivity(PaintActivity.class, paintIntent).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.progress).getVisibility());
        assertArrayEquals(painted, pixels(picture(reopened)));

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        RecyclerView mine = main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.mine_recycler_view);
        TestSupport.await(() -> row(mine, 1) != null);
        row(mine, 1).performClick(); // the header, then "production", the first row of mineitem.json
        Intent production = shadowOf(main).getNextStartedActivity();
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, production).setup().get();
        RecyclerView list = images.findViewById(R.id.rc_images);
        TestSupport.await(() -> row(list, 0) != null);
        // TOP plus 1 means exactly one production, the saved painting.
        assertEquals(TOP + 1, list.getAdapter().getItemCount());
        ImageView shown = row(list, 0).findViewById(R.id.subcat_img);
        // Equal pixel arrays mean the listed thumbnail is the saved file at full size.
        assertArrayEquals(painted, pixels(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void textureBlendsAndFilterRecoloursThePicture() {
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, paintIntent).setup().get();
        TestSupport.await(() -> picture(paint) != null);
        int[] server = pixels(picture(paint));
        paint.findViewById(R.id.btn_brush).performClick();
        assertEquals(View.VISIBLE, paint.findViewById(R.id.layout_dialog).getVisibility());

        // Page 0 of pager_color lists the model textures, so row 0 is entry 0 of
        // getModelTextureInfoList.
        row(page(paint, R.id.pager_color, 0).findViewById(R.id.rv_filter), 0).performClick();
        String texture = ModelGetTextures.getInstance(paint).getModelTextureInfoList().get(0).image;
        int[] mark = pixels(FileUtils.getImageFromAssetsFile(paint, texture)); // as big as the picture
        int[] textured = pixels(picture(paint));
        for (int i = 0; i < server.length; i++) { // 50/50 with the texture; opaque, as RGB_565 has no alpha
            // Each channel is averaged: for example a red of 200 in the picture and 100 in the
            // texture gives 150. The OR sets alpha to 0xff, so the check does not depend on the
            // stored alpha.
            int s = server[i], m = mark[i];
            assertEquals(Color.rgb((Color.red(s) + Color.red(m)) / 2, (Color.green(s) + Color.green(m)) / 2,
                    (Color.blue(s) + Color.blue(m)) / 2), textured[i] | 0xff000000);
        }

        ((ViewPager) paint.findViewById(R.id.pager_color)).setCurrentItem(1);
        List<TextureInfo> filters = ModelGetTextures.getInstance(paint).getFilterTextureInfoList();
        int negative = 0;
        while (!"Negative".equals(filters.get(negative).name)) negative++;
        row(page(paint, R.id.pager_color, 1).findViewById(R.id.rv_filter), negative).performClick();
        int[] filtered = pixels(picture(paint));
        // XOR with 0x00ffffff inverts each colour channel and keeps alpha, for example 0xff336699
        // to 0xffcc9966. Comparing against textured shows the filter applies on top of the
        // texture.
        for (int i = 0; i < server.length; i++) assertEquals(textured[i] ^ 0x00ffffff, filtered[i]);
        paint.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, paint.findViewById(R.id.layout_dialog).getVisibility());
    }

    @Test
    public void uploadAsksForLoginThenSendsThePaintingToTheCommunity() throws Exception {
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, paintIntent).setup().get();
        TestSupport.await(() -> picture(paint) != null);
        tap(paint, 100, 100);
        paint.findViewById(R.id.btn_upload).performClick();
        // With no login, the upload click starts LoginActivity instead of sending.
        Intent login = shadowOf(paint).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // nanoTime makes the address differ on each run, so registration is not refused for an
        // existing account.
        String email = "paint" + System.nanoTime() + "@t.com";
        // The one-element array lets the anonymous view store the callback's answer; null means no
        // answer yet.
        Boolean[] registered = {null};
        RegisterPresenter register = new RegisterPresenter();
        register.attachView(new RegisterContract.View() {
            public void updateRegister(Boolean ok) { registered[0] = ok; }
            public void showError() { }
            public void complete() { }
        });
        register.register(email, "secret");
        TestSupport.await(() -> registered[0] != null);
        assertTrue(registered[0]);
        // LoginActivity is built from the intent that PaintActivity started, as a real launch
        // would build it.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_email)).setText(email);
        ((EditText) loginActivity.findViewById(R.id.et_password)).setText("secret");
        loginActivity.findViewById(R.id.btn_login).performClick();
        LoginManager loginManager = LoginManager.getInstance(paint);
        // The same LoginManager instance that PaintActivity reads reports the login once the login
        // request completes.
        TestSupport.await(loginManager::isLogin);

        paint.findViewById(R.id.btn_upload).performClick();
        TestSupport.await(() -> paint.getString(R.string.paint_uploaded).equals(ShadowToast.getTextOfLatestToast()));
        int imageId = ((ImagesModel) paintIntent.getSerializableExtra("imagemodel")).getImageId();
        // Asks the server directly for this user's uploads; blockingFirst waits for the response.
        List<UploadImage> uploads = RequestManagerUser.getInstance().getRequestService()
                .getUploadImageByUid(loginManager.getCurUid(), 1, 100).blockingFirst().getData();
        assertEquals(1, uploads.size());
        assertEquals(imageId, (int) uploads.get(0).getImage_id());
        // The stored upload must decode to exactly the picture on screen.
        assertArrayEquals(pixels(picture(paint)), fetch(Constant.BASE_URL_UPLOAD_IMAGES + uploads.get(0).getUpload_image()));

        // After a restart with the saved login, the upload is sent without asking for a login.
        int uid = loginManager.getCurUid();
        TestSupport.startServer();
        openFromHome();
        PaintActivity again = Robolectric.buildActivity(PaintActivity.class, paintIntent).setup().get();
        TestSupport.await(() -> picture(again) != null);
        again.findViewById(R.id.btn_upload).performClick();
        // Null means the second upload click started no login screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        TestSupport.await(() -> RequestManagerUser.getInstance().getRequestService()
                .getUploadImageByUid(uid, 1, 100).blockingFirst().getData().size() == 2);
    }

    @Test
    public void openedFromAnInspirationShowsItBesideThePicture() throws Exception {
        // An inspirationId extra makes PaintActivity load that inspiration into img_inspiration.
        paintIntent.putExtra("inspirationId", 1);
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, paintIntent).setup().get();
        ImageView beside = paint.findViewById(R.id.img_inspiration);
        TestSupport.await(() -> beside.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, beside.getVisibility());
        String image = RequestManager.getInstance().getRequestService().queryInspirationsById(1).blockingFirst().getData().getImage();
        Bitmap shown = ((BitmapDrawable) beside.getDrawable()).getBitmap();
        Bitmap inspiration = BitmapFactory.decodeStream(new URL(Constant.BASE_IMAGE_URL + image).openStream());
        // Only one pixel is compared, so the check holds whatever size the shown bitmap has, as
        // long as its centre shows point (100, 100) of the source.
        assertEquals(inspiration.getPixel(100, 100), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * Decodes straight from the URL, outside the app, to give the expected pixels.
     */
    private static int[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return pixels(BitmapFactory.decodeStream(in));
        }
    }

    /** The view of the pager's page at that position (FragmentPagerAdapter's tag). */
    private static View page(PaintActivity paint, int pagerId, int position) {
        // Lays out the decor view first so the pager creates the page fragments before the lookup
        // by tag.
        layout(paint.getWindow().getDecorView());
        return paint.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** A tap on image_draw at the picture point (x, y), then the fill's end. */
    private static void tap(PaintActivity paint, int x, int y) {
        View view = paint.findViewById(R.id.image_draw);
        layout(view.getRootView());
        // Adding 0.5 targets the centre of pixel (x, y). The image matrix then maps that bitmap
        // point to view coordinates, so the tap lands on the right pixel however the image is
        // scaled.
        float[] at = {x + 0.5f, y + 0.5f};
        ((ImageView) view).getImageMatrix().mapPoints(at);
        Bitmap before = picture(paint);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // The fill is treated as finished only when a new Bitmap instance is shown and the
        // progress view is hidden again.
        TestSupport.await(() -> picture(paint) != before && paint.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private static void undo(PaintActivity paint) {
        // Like tap, undo is seen as finished when the shown Bitmap instance is replaced.
        Bitmap before = picture(paint);
        paint.findViewById(R.id.btn_undo).performClick();
        TestSupport.await(() -> picture(paint) != before);
    }

    private static Bitmap picture(PaintActivity paint) {
        Drawable drawable = ((ImageView) paint.findViewById(R.id.image_draw)).getDrawable();
        // Returns null until a drawable is set, which the waits use to tell that the picture has
        // loaded.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are stored row by row as ARGB ints, using the bitmap width as the stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** The view of the list's row at that position (after an LRecyclerView's refresh header) once laid out, or null. */
    private static View row(View list, int position) {
        // Lays out the root so nested lists bind holders. Only LRecyclerView positions are shifted
        // by TOP; plain RecyclerView positions are used as given.
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = ((RecyclerView) list)
                .findViewHolderForAdapterPosition(list instanceof LRecyclerView ? TOP + position : position);
        return holder == null ? null : holder.itemView;
    }

    private static void layout(View root) {
        // 480 by 800 gives the views a screen-sized frame, so only rows that fit are bound, and
        // off-screen rows return null from row.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
