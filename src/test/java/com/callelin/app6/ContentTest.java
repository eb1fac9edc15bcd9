/*
 * Checks MainActivity's Home, Category and Mine tabs and ImagesActivity against the server
 * TestSupport starts, which serves three categories of five images each. setUp builds a new
 * MainActivity for each test, and tab() selects a tab and returns its fragment by the tag "tab"
 * plus its index. pages() uses reflection to shrink a screen's private REQUEST_COUNT and to read
 * its page index, then drives refresh and load-more to check replacement, appending and the stop
 * after the last page. row() adds the TOP offset only for LRecyclerView lists, so positions passed
 * to it count from the first data row.
 */
package com.callelin.app6;

import static com.callelin.app6.TestSupport.TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.activity.ImagesActivity;
import com.callelin.app6.activity.MainActivity;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.adapter.RightAdapter;
import com.callelin.app6.common.ImageEvent;
import com.callelin.app6.model.CategoryModel;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.utils.FileUtils;
import com.callelin.app6.utils.OfflineData;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The Home and Category tabs and ImagesActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Each test starts from this MainActivity and reads the intents it starts through
        // started().
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsBannerAndCategoriesAndOpensThem() {
        View home = tab(0).getView();
        RecyclerView banner = home.findViewById(R.id.rc_banner);
        RecyclerView categories = home.findViewById(R.id.rc_home);
        // The banner and the category list each show 3 entries.
        TestSupport.await(() -> banner.getAdapter().getItemCount() == 3 && categories.getAdapter().getItemCount() == 3);

        // Banner position 1 is Squares, whose click opens category 2.
        View entry = row(banner, 1);
        assertEquals("Squares", text(entry, R.id.tv_banner_name));
        shown(entry, R.id.banner_img);
        entry.performClick();
        assertEquals(2, (int) category(started(main, ImagesActivity.class)).getCategoryId());

        View category = row(categories, 0);
        assertEquals("Circles", text(category, R.id.tv_category_name));
        // Clicking a category's name opens ImagesActivity for that category, which is 1 for
        // Circles.
        category.findViewById(R.id.tv_category_name).performClick();
        assertEquals(1, (int) category(started(main, ImagesActivity.class)).getCategoryId());

        RecyclerView images = category.findViewById(R.id.rc_category_images);
        // Each category row nests its own list of 5 images.
        assertEquals(5, images.getAdapter().getItemCount());
        View image = row(images, 0);
        shown(image, R.id.subcat_img);
        image.performClick();
        // The first image of category 1 has id 1 and opens PaintActivity.
        assertEquals(1, (int) image(started(main, PaintActivity.class)).getImageId());
    }

    @Test
    public void categoryTabListsCategoriesAndLoadsTheChosenOnesImages() {
        View view = tab(1).getView();
        RecyclerView left = view.findViewById(R.id.rc_left);
        LRecyclerView right = view.findViewById(R.id.rc_right);
        // The right list first shows the 5 images of the first category after the TOP leading
        // rows.
        TestSupport.await(() -> left.getAdapter().getItemCount() == 3 && right.getAdapter().getItemCount() == TOP + 5);
        assertEquals("Circles", text(row(left, 0), R.id.tv_left));
        // The marker view is visible only on the selected category row.
        assertEquals(View.VISIBLE, row(left, 0).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, row(left, 1).findViewById(R.id.view).getVisibility());

        View image = row(right, 0);
        shown(image, R.id.subcat_img);
        // The progress view is gone once the image has loaded.
        assertEquals(View.GONE, image.findViewById(R.id.progress).getVisibility());
        image.performClick();
        assertEquals(1, (int) image(started(main, PaintActivity.class)).getCategoryId());

        row(left, 1).performClick();
        // The right list reloads asynchronously, so the test clicks its first row until the
        // started intent belongs to category 2, and each attempt consumes its intent.
        TestSupport.await(() -> {
            row(right, 0).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            return intent != null && image(intent).getCategoryId() == 2;
        });
        assertEquals(TOP + 5, right.getAdapter().getItemCount());
        assertEquals(View.GONE, row(left, 0).findViewById(R.id.view).getVisibility());
        assertEquals(View.VISIBLE, row(left, 1).findViewById(R.id.view).getVisibility());
    }

    @Test
    public void imagesActivityShowsTheCategoryItIsGiven() {
        RecyclerView categories = tab(0).getView().findViewById(R.id.rc_home);
        TestSupport.await(() -> categories.getAdapter().getItemCount() == 3);
        categories.scrollToPosition(2);
        row(categories, 2).findViewById(R.id.tv_category_name).performClick();
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, started(main, ImagesActivity.class)).setup().get();
        assertEquals("Triangles", ((TextView) images.findViewById(R.id.toolbar_title_id)).getText().toString());
        LRecyclerView list = images.findViewById(R.id.rc_images);
        TestSupport.await(() -> list.getAdapter().getItemCount() == TOP + 5);
        View first = row(list, 0);
        shown(first, R.id.subcat_img);
        first.performClick();
        // The first image of Triangles has id 11.
        assertEquals(11, (int) image(started(images, PaintActivity.class)).getImageId());
    }

    /** 5 images a category: one page at the screens' size of 10, three pages at a size of 2. */
    @Test
    public void pagesReplaceAppendAndStopAfterPageCount() throws Exception {
        Fragment category = tab(1);
        // The Category fragment keeps its page index in its RightAdapter's curIndex, while
        // ImagesActivity keeps it in its own rightPageIndex field.
        RightAdapter right = (RightAdapter) field(category, "rightAdapter");
        pages(category, category.getView().findViewById(R.id.rc_right), () -> right.curIndex);

        Intent intent = new Intent(main, ImagesActivity.class);
        CategoryModel model = new CategoryModel();
        model.setCategoryId(3);
        model.setName("Triangles");
        intent.putExtra("categorymodel", model);
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        pages(images, images.findViewById(R.id.rc_images), () -> (Integer) field(images, "rightPageIndex"));
    }

    @Test
    public void myProductionListsSavedPaintingsAndDeletesThem() {
        RecyclerView mine = tab(4).getView().findViewById(R.id.mine_recycler_view);
        View production = row(mine, 1);
        assertEquals(main.getString(R.string.my_production), text(production, R.id.tv_item_name));
        production.performClick();
        Intent intent = started(main, ImagesActivity.class);
        // Category id -1 opens ImagesActivity on the locally saved paintings instead of a server
        // category.
        assertEquals(-1, (int) category(intent).getCategoryId());
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        LRecyclerView list = images.findViewById(R.id.rc_images);
        TestSupport.await(() -> true);
        // No painting is saved yet, so only the TOP leading rows are present.
        assertEquals(TOP, list.getAdapter().getItemCount());

        // What PaintActivity's save does: the file, the OfflineData entry, then ImageEvent.
        ImagesModel painting = new ImagesModel();
        painting.setImageId(7);
        painting.setCategoryId(2);
        painting.setImage("t7.png");
        // The 30-pixel width makes it possible to check later that the row shows this saved file.
        assertTrue(FileUtils.saveImageToGallery(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), "7", images));
        OfflineData.setData("7", painting, images);
        EventBus.getDefault().post(new ImageEvent());
        TestSupport.await(() -> list.getAdapter().getItemCount() == TOP + 1);
        View row = row(list, 0);
        ImageView img = row.findViewById(R.id.subcat_img);
        assertEquals(30, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        row.performClick();
        assertEquals(7, (int) image(started(images, PaintActivity.class)).getImageId());

        // performLongClick returns true only when a listener handled it, which here opens the
        // action sheet.
        assertTrue(row.performLongClick());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(found, "Delete", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == TOP);
        // Deleting the painting also removes its OfflineData entry.
        assertTrue(OfflineData.getAllData(images).isEmpty());
    }

    private static void pages(Object screen, LRecyclerView list, Callable<Integer> page) throws Exception {
        RecyclerView.Adapter<?> rows = list.getAdapter();
        // At the default page size of 10, all 5 images fit on one page.
        TestSupport.await(() -> rows.getItemCount() == TOP + 5);
        list.loadMore();
        // A load-more after the only page leaves the page index at 1, so no request is made.
        assertEquals("no request after the only page", 1, (int) page.call());

        // Both screens declare a private REQUEST_COUNT, which is set to 2 here so that 5 images
        // take 3 pages.
        Field size = screen.getClass().getDeclaredField("REQUEST_COUNT");
        size.setAccessible(true);
        size.setInt(screen, 2);
        // The refresh starts again at page 1, which now holds 2 rows.
        list.refresh();
        TestSupport.await(() -> rows.getItemCount() == TOP + 2);
        // A failed load-more asks for page 2 again.
        TestSupport.loadMoreAfterFailure(list);
        // After the retried page 2, the list shows 2 + 2 = 4 images.
        assertEquals(TOP + 4, rows.getItemCount());
        list.loadMore();
        // Page 3 holds the last image, bringing the total to 5.
        TestSupport.await(() -> rows.getItemCount() == TOP + 5);
        list.loadMore();
        // The page index stays at 3, which is the page count for 5 images at 2 per page, so the
        // extra load-more sends nothing.
        assertEquals("no request after pageCount", 3, (int) page.call());
        TestSupport.await(() -> true);
        // The count is still 5, so nothing was appended after the last page.
        assertEquals(TOP + 5, rows.getItemCount());
    }

    private Fragment tab(int index) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        TestSupport.await(() -> true);
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the object's runtime class and not in its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The row at a position counted after an LRecyclerView's refresh header. */
    private static View row(RecyclerView list, int position) {
        // Only LRecyclerView lists carry the TOP leading rows, so plain RecyclerViews use the
        // position as given.
        int at = list instanceof LRecyclerView ? TOP + position : position;
        // Waits for the holder because the list may not have laid out the row yet.
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void shown(View row, int id) {
        ImageView image = row.findViewById(id);
        // Waits until the image has loaded a drawable.
        TestSupport.await(() -> image.getDrawable() != null);
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with an assertion error if no activity was started, rather than throwing on the
        // null intent.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static CategoryModel category(Intent intent) {
        return (CategoryModel) intent.getSerializableExtra("categorymodel");
    }

    private static ImagesModel image(Intent intent) {
        return (ImagesModel) intent.getSerializableExtra("imagemodel");
    }
}
