/*
 * Drives the Community tab, the upload list and detail screens, and the Mine tab's uploads end to
 * end under Robolectric, against the server that TestSupport starts before every test. Each test
 * first creates its data through the app's own client code: register() goes through
 * RegisterPresenter and then login(), upload() presses PaintActivity's upload button, and likes
 * and comments go through LoginManager. It then checks the screens against what the server returns
 * through all() and mine(). Each screen is built from the intent an earlier click started, so
 * started() must follow the click that launches it. List positions are offset by TOP, the count of
 * rows ahead of the first data row.
 */
package com.callelin.app6;

import static com.callelin.app6.TestSupport.TOP;
import static com.callelin.app6.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.activity.MainActivity;
import com.callelin.app6.activity.MyUploadImagesActivity;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.activity.UploadImageActivity;
import com.callelin.app6.activity.UploadImageDetailActivity;
import com.callelin.app6.activity.ui.login.LoginActivity;
import com.callelin.app6.adapter.Sub_cat_Adapter_UploadImage_Detail_Reply;
import com.callelin.app6.model.BundleData;
import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.RegisterPresenter;
import com.callelin.app6.presenter.contract.RegisterContract;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Community tab, an upload's comments and replies, my uploads. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * The Robolectric application, set in setUp before each test and used for LoginManager calls
     * and for intents.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before every test, so the server is up before any request the test or the
        // activities make.
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void communityTabAndUploadList() throws Exception {
        // Eleven uploads are one full page of 10 plus one more, so the last upload appears only
        // after a load-more.
        UserInfo me = register("comm");
        List<UploadImage> mine = upload(me, 11);
        List<Result<UploadImage>> liked = new ArrayList<>();
        // The user likes their own newest upload and then logs out, so the grid can be checked for
        // hiding the like while logged out and showing it after login.
        LoginManager.getInstance(app).upToImage(me.getUid(), mine.get(0).getId(), liked::add);
        await(() -> !liked.isEmpty());
        LoginManager.getInstance(app).logout();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LRecyclerView grid = tab(main, 3).findViewById(R.id.rc_upload_image);
        // The first page shows 10 uploads after the TOP leading rows.
        await(() -> grid.getAdapter().getItemCount() == TOP + 10);
        // The second page arrives only through a load-more that is retried after a failure.
        TestSupport.loadMoreAfterFailure(grid);
        loadToLastPage(grid);
        // tap() opens UploadImageActivity and items() reads the list handed to it; TOP is the
        // adapter position of the first upload, the newest.
        UploadImage first = items(tap(main, grid, TOP)).get(0);
        assertEquals(mine.get(0).getId(), first.getId());
        // While logged out, the user's own like is not shown on their upload.
        assertFalse(first.getHas_up());
        // A login reloads the grid for the new uid: the user's like shows, and paging starts over.
        login(me.getEmail());
        await(() -> items(tap(main, grid, TOP)).get(0).getHas_up());
        // The reload after login holds only the first page of 10 again, so the earlier paging was
        // discarded.
        assertEquals(TOP + 10, grid.getAdapter().getItemCount());
        loadToLastPage(grid);
        Intent open = tap(main, grid, TOP + 1);
        List<UploadImage> items = items(open);
        // The intent carries every loaded upload, which is the adapter count minus the TOP leading
        // rows.
        assertEquals(grid.getAdapter().getItemCount() - TOP, items.size());
        // Index 10 is the eleventh upload, which is present only because loadToLastPage fetched
        // the second page.
        assertEquals(mine.get(10).getId(), items.get(10).getId());

        // The list opens at the tapped item; like, comment, follow-draw; logged out, like -> login.
        UploadImageActivity list = Robolectric.buildActivity(UploadImageActivity.class, open).setup().get();
        RecyclerView rc = list.findViewById(R.id.rc_images);
        ShadowLooper.idleMainLooper();
        // TOP + 1 is the position that was tapped, so the list opens scrolled with that row first.
        assertEquals(TOP + 1, ((LinearLayoutManager) rc.getLayoutManager()).findFirstVisibleItemPosition());
        View row = row(rc, TOP + 1);
        ImageView like = row.findViewById(R.id.like_img);
        TextView count = row.findViewById(R.id.txt_like_number);
        // Each click toggles the like: the first sets the count to 1 with the filled icon, and the
        // second returns it to 0 with the plain icon.
        like.performClick();
        await(() -> "1".equals(count.getText().toString()));
        assertEquals(R.mipmap.zan_enable, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        await(() -> "0".equals(count.getText().toString()));
        assertEquals(R.mipmap.zan, shadowOf(like.getDrawable()).getCreatedFromResId());
        // A like that fails (network down) changes nothing and says so.
        int toasts = ShadowToast.shownToastCount();
        // The click runs while TestSupport has the network down, so the request fails.
        TestSupport.offline(like::performClick);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.comment_img).performClick();
        // The row at TOP + 1 holds the second upload, mine.get(1), and its comment button opens
        // the detail screen for it.
        assertEquals(mine.get(1).getId(), ((UploadImage) started(list, UploadImageDetailActivity.class).getSerializableExtra("uploadImage")).getId());
        row.findViewById(R.id.btnFollowDraw).performClick();
        // Follow-draw starts PaintActivity only after asynchronous work, so the test polls the
        // started-activity queue without consuming the intent.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(mine.get(1).getImage_id(), ((ImagesModel) started(list, PaintActivity.class).getSerializableExtra("imagemodel")).getImageId());
        // A like answered after its row was bound to another item leaves that row as it was.
        RecyclerView.ViewHolder third = rc.getChildViewHolder(row(rc, TOP + 2));
        third.itemView.findViewById(R.id.like_img).performClick();
        // The list scrolls one row height at a time, at most 30 times, until the holder is
        // recycled to a later position while its like request may still be pending.
        for (int i = 0; i < 30 && third.getAdapterPosition() <= TOP + 2; i++) {
            rc.scrollBy(0, third.itemView.getHeight());
        }
        String shown = text(third.itemView, R.id.txt_like_number);
        // The test waits until the like reaches the model item, then checks that the recycled row
        // still shows what it showed before the answer arrived.
        await(() -> items.get(2).getHas_up());
        assertEquals(shown, text(third.itemView, R.id.txt_like_number));
        LoginManager.getInstance(app).logout();
        // When logged out, the like button starts LoginActivity instead of sending a like.
        like.performClick();
        started(list, LoginActivity.class);
        // The logout reloaded the list, opened at the last page, from page 1; it pages on.
        await(() -> rc.getAdapter().getItemCount() == TOP + 10);
        TestSupport.loadMoreAfterFailure((LRecyclerView) rc);
        row(rc, TOP + 10).findViewById(R.id.comment_img).performClick();
        // The row at TOP + 10 is the eleventh item, which is compared with the server's own
        // newest-first list.
        assertEquals(all().get(10).getId(), ((UploadImage) started(list, UploadImageDetailActivity.class).getSerializableExtra("uploadImage")).getId());

        // A restart with the saved login, Mine not opened: the tab shows the user's like and the
        // list's like button likes.
        login(me.getEmail());
        // startServer is called again before a new MainActivity is built, while the login saved
        // just before is kept.
        TestSupport.startServer();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView again = tab(restarted, 3).findViewById(R.id.rc_upload_image);
        // The test waits until the grid has loaded and its first item already carries the user's
        // like.
        await(() -> again.getAdapter().getItemCount() > TOP && items(tap(restarted, again, TOP)).get(0).getHas_up());
        UploadImageActivity reopened = Robolectric.buildActivity(UploadImageActivity.class, tap(restarted, again, TOP)).setup().get();
        View second = row(reopened.findViewById(R.id.rc_images), TOP + 1);
        second.findViewById(R.id.like_img).performClick();
        await(() -> "1".equals(text(second, R.id.txt_like_number)));
        // No activity was started, so the click went to the like request and not to the login
        // screen.
        assertNull(shadowOf(reopened).getNextStartedActivity());
    }

    @Test
    public void uploadDetailCommentsRepliesDeleteAndLike() throws Exception {
        // Another user writes 11 comments on this user's upload, so the comments span two pages
        // and include comments this user cannot delete.
        UserInfo other = register("other");
        UserInfo me = register("detail");
        int uploadId = upload(me, 1).get(0).getId();
        List<Result<CommentInfo>> sent = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Each addComment result is collected in sent, and the await below waits for all 11
            // results.
            LoginManager.getInstance(app).addComment("", "theirs", other.getUid(), uploadId, 0, sent::add);
        }
        await(() -> sent.size() == 11);
        // The upload is read fresh from the server through mine(), so the detail screen starts
        // from server data.
        UploadImageDetailActivity detail = Robolectric.buildActivity(UploadImageDetailActivity.class,
                new Intent(app, UploadImageDetailActivity.class).putExtra("uploadImage", mine(me).get(0))).setup().get();
        LRecyclerView rc = detail.findViewById(R.id.rc_comments);
        int top = TOP + 1; // the picture's header row comes first
        // The first page holds 10 comments after the header row.
        await(() -> rc.getAdapter().getItemCount() == top + 10);
        TestSupport.loadMoreAfterFailure(rc);
        assertEquals(top + 11, rc.getAdapter().getItemCount());
        View header = row(rc, TOP);
        TextView comments = header.findViewById(R.id.txt_comment_number);
        // The header counts all 11 comments, not just the 10 that are loaded.
        assertEquals("11", comments.getText().toString());

        // A blank comment is refused, the sheet stays open.
        detail.findViewById(R.id.btnComment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        send(sheet, "  ");
        // The toast text must match the app's empty-comment message exactly.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        sheet.dismiss();
        // A reply that fails (network down) adds nothing and says so.
        row(rc, top).performClick();
        Dialog replySheet = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        TestSupport.offline(() -> send(replySheet, "lost"));
        await(() -> ShadowToast.shownToastCount() > toasts);
        // Some toast appears, but it is not the reply-success toast.
        assertNotEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The first comment's reply list never got an adapter, so no reply was added.
        assertNull(replies(rc, top).getAdapter());

        // A reply to a comment and one to that reply both nest under the comment, and stay there
        // when the rows are bound again (a new comment on top) and when reloaded from the server.
        row(rc, top).performClick();
        send(ShadowDialog.getLatestDialog(), "first reply");
        // The first reply creates the nested list's adapter, so the wait checks for an adapter
        // before it reads the count.
        await(() -> replies(rc, top).getAdapter() != null && replies(rc, top).getAdapter().getItemCount() == 1);
        // Replying to the nested reply adds to the same comment's reply list, giving 2 rows rather
        // than a deeper level.
        row(replies(rc, top), 0).performClick();
        send(ShadowDialog.getLatestDialog(), "second reply");
        await(() -> replies(rc, top).getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.btnComment).performClick();
        send(ShadowDialog.getLatestDialog(), "mine");
        await(() -> "12".equals(comments.getText().toString()));
        // The new comment is on top at position top, which pushes the replied-to comment down to
        // top + 1 with its 2 replies still attached.
        assertEquals("mine", text(row(rc, top), R.id.tv_comment));
        assertEquals(2, replies(rc, top + 1).getAdapter().getItemCount());
        // After the reload from the server, the replies are still nested and in order.
        rc.refresh();
        await(() -> rc.getAdapter().getItemCount() == top + 10);
        List<CommentInfo> nested = ((Sub_cat_Adapter_UploadImage_Detail_Reply) replies(rc, top + 1).getAdapter()).getDataList();
        assertEquals("second reply", nested.get(1).getContent());

        // Long press: an own reply and an own comment are deleted; another's comment offers nothing.
        longPress(row(replies(rc, top + 1), 0));
        choose("Delete");
        await(() -> replies(rc, top + 1).getAdapter().getItemCount() == 1);
        longPress(row(rc, top));
        choose("Delete");
        // Once the user's own comment is deleted, the other user's comment is the first row again.
        await(() -> "theirs".equals(text(row(rc, top), R.id.tv_comment)));
        Dialog last = ShadowDialog.getLatestDialog();
        row(rc, top).performLongClick();
        // Long-pressing another user's comment opens no new dialog, so the latest dialog is still
        // the same object.
        assertSame(last, ShadowDialog.getLatestDialog());

        // Like from the picture's header, then undone from the bottom bar.
        ImageView bottomLike = detail.findViewById(R.id.comment_info_zan);
        TextView bottomCount = detail.findViewById(R.id.comment_info_zan_number);
        header.findViewById(R.id.like_img).performClick();
        // A like from the header also updates the bottom bar's count and icon, and an unlike from
        // the bottom bar updates the header.
        await(() -> "1".equals(bottomCount.getText().toString()));
        assertEquals("1", text(header, R.id.txt_like_number));
        assertEquals(R.mipmap.zan_enable, shadowOf(bottomLike.getDrawable()).getCreatedFromResId());
        bottomLike.performClick();
        await(() -> "0".equals(text(header, R.id.txt_like_number)));
        assertEquals(R.mipmap.zan, shadowOf(((ImageView) header.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());

        LoginManager.getInstance(app).logout();
        // When logged out, the comment button starts LoginActivity.
        detail.findViewById(R.id.btnComment).performClick();
        started(detail, LoginActivity.class);
    }

    @Test
    public void myUploadsFromMineTab() throws Exception {
        UserInfo me = register("mine");
        List<UploadImage> mine = upload(me, 11);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 4 is the Mine tab.
        RecyclerView rows = tab(main, 4).findViewById(R.id.mine_recycler_view);
        await(() -> rows.getAdapter().getItemCount() > TOP + 2);
        row(rows, TOP + 2).performClick(); // after the header: production, uploadImage
        MyUploadImagesActivity my = Robolectric.buildActivity(MyUploadImagesActivity.class,
                started(main, MyUploadImagesActivity.class)).setup().get();
        // This title shows that MyUploadImagesActivity was opened for the user's uploads.
        assertEquals("My uploads", ((TextView) my.findViewById(R.id.image_toolbar_title_id)).getText().toString());
        LRecyclerView grid = my.findViewById(R.id.rc_images);
        await(() -> grid.getAdapter().getItemCount() == TOP + 10);
        TestSupport.loadMoreAfterFailure(grid);
        assertEquals(TOP + 11, grid.getAdapter().getItemCount());

        // The first data row is the newest upload, mine.get(0).
        row(grid, TOP).performClick();
        assertEquals(mine.get(0).getId(), ((UploadImage) started(my, UploadImageDetailActivity.class).getSerializableExtra("uploadImage")).getId());
        // Deleting the newest upload leaves 10 on the server, and the second newest becomes the
        // first.
        row(grid, TOP).performLongClick();
        choose("Delete");
        await(() -> grid.getAdapter().getItemCount() == TOP + 10);
        List<UploadImage> left = mine(me);
        assertEquals(10, left.size());
        assertEquals(mine.get(1).getId(), left.get(0).getId());
    }

    // ---- helpers ----

    private static View tab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // MainActivity finds each tab's fragment by the tag "tab" plus its index.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    /** Every upload on the server, newest first, as a logged-out user sees them. */
    private static List<UploadImage> all() {
        // blockingFirst waits for the response, and the page size of 1000 lets a single request
        // cover every upload.
        return RequestManagerUser.getInstance().getRequestService().getUploadImage(0, 1, 1000).blockingFirst().getData();
    }

    /** Drags to the end until every upload on the server is in the list. */
    private static void loadToLastPage(LRecyclerView list) {
        int all = all().size();
        // The loop ends once the adapter holds all uploads after the TOP leading rows, and each
        // loadMore must add rows or the await fails.
        while (list.getAdapter().getItemCount() < TOP + all) {
            int shown = list.getAdapter().getItemCount();
            list.loadMore();
            await(() -> list.getAdapter().getItemCount() > shown);
        }
    }

    /** The view of the list's row at an adapter position, scrolled to if needed. */
    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        // The list scrolls only when no holder is laid out at that position, and the looper is
        // idled so the layout pass can create one.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView replies(RecyclerView comments, int position) {
        // Each comment row holds its own nested list of replies under the same id, rc_comments.
        return row(comments, position).findViewById(R.id.rc_comments);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, RecyclerView list, int position) {
        row(list, position).performClick();
        // Every tap must start UploadImageActivity, and the intent is taken off the shadow's
        // queue.
        return started(activity, UploadImageActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static List<UploadImage> items(Intent intent) {
        // BundleData is the serialized holder of the upload list that UploadImageActivity
        // receives.
        return ((BundleData<UploadImage>) intent.getSerializableExtra("bundleData")).getListData();
    }

    private static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each launch is checked only
        // once. If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types into a comment or reply sheet and presses its send button. */
    private static void send(Dialog sheet, String text) {
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        // The sheet's send button reads whatever text was just set.
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
    }

    /** Holds a touch on the view past the long-press timeout, then lifts it, as a finger does. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The looper is idled for twice the long-press timeout, so the long-press callback runs
        // before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        // The up event reuses the down time and the same coordinates, so it ends the same gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the item of the latest action sheet. */
    private static void choose(String item) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // If no view in the latest sheet shows that text, this line throws.
        found.get(0).performClick();
    }

    private static List<UploadImage> mine(UserInfo user) {
        // This reads page 1 with a size of 100, which is enough for every upload these tests make.
        return RequestManagerUser.getInstance().getRequestService()
                .getUploadImageByUid(user.getUid(), 1, 100).blockingFirst().getData();
    }

    /** Registers through RegisterPresenter and logs in through LoginManager. */
    private UserInfo register(String name) throws Exception {
        // nanoTime makes each email unique, so repeated registrations never collide.
        String email = name + System.nanoTime() + "@t.com";
        // The array lets the callback set the result, and null means no answer has come yet.
        Boolean[] registered = {null};
        RegisterPresenter presenter = new RegisterPresenter();
        presenter.attachView(new RegisterContract.View() {
            @Override
            public void updateRegister(Boolean success) {
                registered[0] = success;
            }

            @Override
            public void showError() {
            }

            @Override
            public void complete() {
            }
        });
        presenter.register(email, "secret");
        await(() -> registered[0] != null);
        assertTrue(registered[0]);
        return login(email);
    }

    private UserInfo login(String email) {
        List<UserInfo> user = new ArrayList<>();
        // The callback stores the UserInfo from the login response, and the await waits for it.
        LoginManager.getInstance(app).login(email, "secret", r -> user.add(r.getData()));
        await(() -> !user.isEmpty());
        return user.get(0);
    }

    /** Uploads `count` paintings with PaintActivity's upload button; the user's uploads, newest first. */
    private List<UploadImage> upload(UserInfo user, int count) {
        ImagesModel model = new ImagesModel();
        // The same painting is uploaded every time.
        model.setImageId(1);
        model.setImage("t1.png");
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class,
                new Intent(app, PaintActivity.class).putExtra("imagemodel", model)).setup().get();
        ImageView picture = paint.findViewById(R.id.image_draw);
        // The upload waits until the painting's picture has loaded.
        await(() -> picture.getDrawable() != null);
        for (int i = 0; i < count; i++) {
            int shown = ShadowToast.shownToastCount();
            paint.findViewById(R.id.btn_upload).performClick();
            // Each upload shows two toasts, and the second must be the paint_uploaded text.
            await(() -> ShadowToast.shownToastCount() == shown + 2);
            assertEquals(paint.getString(R.string.paint_uploaded), ShadowToast.getTextOfLatestToast());
        }
        return mine(user);
    }
}
