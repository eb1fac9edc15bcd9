/*
 * Robolectric tests drive the account screens against the test server that TestSupport starts
 * before each test. They open the Mine tab of MainActivity and follow each started intent into the
 * next activity, built by hand. Then they assert both what the screens show and what LoginManager
 * holds. Asynchronous requests are waited for with TestSupport.await. Each account uses a fresh
 * email, so registrations never meet earlier ones on the same server.
 */
package com.callelin.app6;

import static com.callelin.app6.TestSupport.TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.activity.MainActivity;
import com.callelin.app6.activity.MessageDetailActivity;
import com.callelin.app6.activity.MessagesActivity;
import com.callelin.app6.activity.WebViewActivity;
import com.callelin.app6.activity.ui.login.EditItemActivity;
import com.callelin.app6.activity.ui.login.EditUserActivity;
import com.callelin.app6.activity.ui.login.ForgotPasswordActivity;
import com.callelin.app6.activity.ui.login.LoginActivity;
import com.callelin.app6.activity.ui.login.RegisterActivity;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.fragment.MineFragment;
import com.callelin.app6.model.CategoryModel;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Scanner;

/** Mine tab, login, register, forgot password, profile edits, messages and the about page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Nickname, signature, an empty edit-button label and the menu title, as header() joins them
     * when nobody is logged in.
     */
    private static final String LOGGED_OUT = "Nickname|No signature yet||Log in";
    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() {
        // Each test starts from a newly started server.
        TestSupport.startServer();
    }

    private void openMine() {
        // setup() runs the activity through create, start and resume; after selecting tab 4, the
        // main looper is idled so the fragment transaction runs before the lookup by tag "tab4".
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        ShadowLooper.idleMainLooper();
        mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
    }

    /** The row at a position counted after an LRecyclerView's refresh header. */
    private static View item(RecyclerView list, int position) {
        // Measuring and laying out at 1080x5000 lets the list bind its rows; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Only an LRecyclerView is shifted by TOP, so an ordinary RecyclerView such as the profile
        // rows uses the position as given.
        return list.findViewHolderForAdapterPosition(list instanceof LRecyclerView ? TOP + position : position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // A null expected class accepts any intent. getNextStartedActivity removes the intent it
        // returns, so each call sees the next one started.
        assertTrue(expected == null || expected.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private RecyclerView mineList() {
        return mine.getView().findViewById(R.id.mine_recycler_view);
    }

    /** The Mine header's nickname|signature|edit button, then the menu item's title. */
    private String header() {
        View h = item(mineList(), 0);
        return text(h, R.id.tv_kid_nickname) + "|" + text(h, R.id.tv_kid_age) + "|" + text(h, R.id.btn_eidt_mine) + "|"
                + ((Toolbar) mine.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.iv_login_logout).getTitle();
    }

    private static void clickMenu(View root, int id) {
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void clickSheetItem(String label) {
        // The latest dialog is the sheet just opened; found.get(0) throws if no view carries the
        // label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void type(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.et_email)).setText(email);
        // A null password suits the forgot-password screen, which is typed into through the email
        // field only.
        if (password != null) {
            ((EditText) a.findViewById(R.id.et_password)).setText(password);
        }
    }

    /** Taps the button; waits until the activity closes or shows a new toast. */
    private static void submit(Activity a, int button) {
        // Counting toasts before the click stops a toast shown earlier from ending the wait.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(button).performClick();
        TestSupport.await(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logged out: the Mine menu item opens LoginActivity. */
    private LoginActivity openLogin() {
        clickMenu(mine.getView(), R.id.iv_login_logout);
        return open(LoginActivity.class, next(main, LoginActivity.class));
    }

    private RegisterActivity register(LoginActivity login, String email, String password) {
        login.findViewById(R.id.btn_goto_register).performClick();
        RegisterActivity reg = open(RegisterActivity.class, next(login, RegisterActivity.class));
        type(reg, email, password);
        submit(reg, R.id.btn_register);
        return reg;
    }

    private static void login(LoginActivity login, String email, String password) {
        type(login, email, password);
        submit(login, R.id.btn_login);
    }

    private static String newEmail() {
        // nanoTime makes each email unique, so register never hits an address already taken on the
        // server.
        return "acc" + System.nanoTime() + "@t.com";
    }

    @Test
    public void mineTabLoggedOutRowsAndAboutPage() throws Exception {
        openMine();
        assertEquals(LOGGED_OUT, header());

        String path = main.getString(R.string.mineitem_json_path);
        JSONArray asset;
        try (Scanner s = new Scanner(main.getAssets().open(path), "UTF-8")) {
            asset = new JSONArray(s.useDelimiter("\\A").next());
        }
        // Six asset rows plus the header row make the seven items after TOP checked next.
        assertEquals(6, asset.length());
        assertEquals(TOP + 7, mineList().getAdapter().getItemCount());
        Intent[] started = new Intent[6];
        StringBuilder keys = new StringBuilder();
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // i + 1 skips the header row at position 0.
            View row = item(mineList(), i + 1);
            assertEquals(asset.getJSONObject(i).getString("name"), text(row, R.id.tv_item_name));
            keys.append(asset.getJSONObject(i).getString("key")).append(' ');
            row.performClick();
            started[i] = next(main, null);
            // The rate and feedback rows start intents with no component, so their action is
            // recorded instead.
            opened.append(started[i].getComponent() != null ? started[i].getComponent().getShortClassName() : started[i].getAction()).append(' ');
        }
        assertEquals("production uploadImage evaluate feedback message about ", keys.toString());
        assertEquals(".activity.ImagesActivity .activity.MyUploadImagesActivity " + Intent.ACTION_VIEW + " " + Intent.ACTION_CHOOSER
                + " .activity.MessagesActivity .activity.WebViewActivity ", opened.toString());
        // The production row opens ImagesActivity with category id -1.
        assertEquals(-1, (int) ((CategoryModel) started[0].getSerializableExtra("categorymodel")).getCategoryId());
        assertEquals("market://details?id=" + main.getPackageName(), started[2].getDataString());
        assertEquals(Intent.ACTION_SEND, ((Intent) started[3].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        WebViewActivity web = open(WebViewActivity.class, started[5]);
        assertEquals("About", text(web, R.id.toolbar_title_id));
        assertEquals(Constant.ABOUT_URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // Logged out, the edit button asks for a login too.
        item(mineList(), 0).findViewById(R.id.btn_eidt_mine).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void refusalsShowTheServersMessage() {
        openMine();
        LoginActivity login = openLogin();
        String email = newEmail();
        // A first registration finishes the activity and shows a toast.
        assertTrue(register(login, email, "pw1").isFinishing());
        assertEquals("Registered, you can log in now", ShadowToast.getTextOfLatestToast());

        // The same email a second time is refused: the activity stays open and shows the server's
        // message.
        RegisterActivity again = register(login, email, "other");
        assertFalse(again.isFinishing());
        assertEquals("Registration refused", text(again, R.id.tv_register_message));

        // A wrong password shows the message both in the view and as a toast, and leaves nobody
        // logged in.
        login(login, email, "wrong");
        assertFalse(login.isFinishing());
        assertEquals("Wrong email or password", text(login, R.id.tv_login_message));
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance(login).isLogin());

        login.findViewById(R.id.btn_goto_forgot_password).performClick();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, next(login, ForgotPasswordActivity.class));
        // A fresh unregistered email is reported unknown; the registered one gets the reset-mail
        // message.
        type(forgot, newEmail(), null);
        submit(forgot, R.id.btn_send);
        assertEquals("Unknown email", text(forgot, R.id.tv_forgot_message));
        type(forgot, email, null);
        submit(forgot, R.id.btn_send);
        assertEquals("A reset mail was sent to " + email, text(forgot, R.id.tv_forgot_message));
    }

    @Test
    public void loginAutoLoginAfterRestartAndLogout() {
        openMine();
        LoginActivity login = openLogin();
        String email = newEmail();
        register(login, email, "pw");
        login(login, email, "pw");
        assertTrue(login.isFinishing());
        String name = email.substring(0, email.indexOf('@'));
        assertEquals(name + "||Edit profile|Log out", header());
        // Relaunched while the process (and LoginManager) lives on.
        openMine();
        assertEquals(name + "||Edit profile|Log out", header());

        // A restart: new singletons, a new MainActivity; the saved user comes back at start.
        TestSupport.startServer();
        // isLogin is checked through a freshly built MainActivity, before the Mine tab is opened.
        assertTrue(LoginManager.getInstance(Robolectric.buildActivity(MainActivity.class).setup().get()).isLogin());
        openMine();
        assertTrue(LoginManager.getInstance(main).isLogin());
        assertEquals(name + "||Edit profile|Log out", header());

        // Logging out removes the saved user, so after the next restart the header is still the
        // logged-out one.
        clickMenu(mine.getView(), R.id.iv_login_logout);
        assertFalse(LoginManager.getInstance(main).isLogin());
        assertEquals(LOGGED_OUT, header());

        TestSupport.startServer();
        openMine();
        assertFalse(LoginManager.getInstance(main).isLogin());
        assertEquals(LOGGED_OUT, header());
    }

    private static void editRow(EditUserActivity edit, int row, String value) {
        item(edit.findViewById(R.id.rc_edit_user), row).performClick();
        // Each profile row opens EditItemActivity; waiting for it to finish waits for the save
        // round trip.
        EditItemActivity item = open(EditItemActivity.class, next(edit, EditItemActivity.class));
        ((EditText) item.findViewById(R.id.edit_value)).setText(value);
        item.findViewById(R.id.btn_save).performClick();
        TestSupport.await(item::isFinishing);
    }

    @Test
    public void profileEditsReachServerAndMineHeader() throws Exception {
        openMine();
        LoginActivity login = openLogin();
        String email = newEmail();
        register(login, email, "pw");
        login(login, email, "pw");
        // The uid is kept to build the avatar URL checked later.
        int uid = LoginManager.getInstance(main).getCurUid();

        item(mineList(), 0).findViewById(R.id.btn_eidt_mine).performClick();
        EditUserActivity edit = open(EditUserActivity.class, next(main, EditUserActivity.class));
        RecyclerView rows = edit.findViewById(R.id.rc_edit_user);
        // Rows 0 to 4 are edited below as nickname, phone, sex, signature and password.
        assertEquals(5, rows.getAdapter().getItemCount());

        editRow(edit, 0, "Neo");
        assertEquals("Neo||Edit profile|Log out", header());
        editRow(edit, 1, "555");
        assertEquals("555", text(item(rows, 1), R.id.tv_item_value));
        editRow(edit, 3, "Hello");
        assertEquals("Neo|Hello|Edit profile|Log out", header());
        item(rows, 2).performClick();
        clickSheetItem("Male");
        // Picking "Male" in the sheet shows "男" in row 2 once the update returns, so the test
        // polls for that text.
        TestSupport.await(() -> "男".equals(text(item(rows, 2), R.id.tv_item_value)));
        editRow(edit, 4, "pw2");

        File picked = new File(edit.getCacheDir(), "picked.png");
        // A small file in the cache dir serves as the picked image handed back to the activity.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        edit.findViewById(R.id.iv_avatar).performClick();
        Intent pick = next(edit, null);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult delivers the pick to the activity as if the picker had returned it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        URL avatar = new URL(Constant.BASE_URL_USER_AVATAR + uid);
        // Polling until the avatar URL answers 200 waits for the upload to reach the server.
        TestSupport.await(() -> ((HttpURLConnection) avatar.openConnection()).getResponseCode() == 200);
        assertEquals(String.valueOf(uid), LoginManager.getInstance(main).getUserInfo().getAvatar());

        // Out and in again with the new password: the server kept every field.
        clickMenu(mine.getView(), R.id.iv_login_logout);
        login = openLogin();
        // Logging in with pw2 proves the password change was saved on the server.
        login(login, email, "pw2");
        assertTrue(login.isFinishing());
        assertEquals("Neo|Hello|Edit profile|Log out", header());
        UserInfo u = LoginManager.getInstance(main).getUserInfo();
        assertEquals("555", u.getPhone());
        // isSex is true after the "Male" choice.
        assertTrue(u.isSex());
        assertEquals(String.valueOf(uid), u.getAvatar());
    }

    @Test
    public void messagesListDetailAndClear() throws Exception {
        openMine();
        // Position 5 is the messages row, the fifth asset row after the header.
        item(mineList(), 5).performClick();
        MessagesActivity messages = open(MessagesActivity.class, next(main, MessagesActivity.class));
        assertEquals("Messages", text(messages, R.id.toolbar_title_id));
        LRecyclerView list = messages.findViewById(R.id.rc_message_list);
        // The server holds three messages.
        TestSupport.await(() -> list.getAdapter().getItemCount() == TOP + 3);
        assertEquals("Welcome", text(item(list, 0), R.id.tv_item_name));

        item(list, 0).performClick();
        MessageDetailActivity detail = open(MessageDetailActivity.class, next(messages, MessageDetailActivity.class));
        assertEquals("Welcome", text(detail, R.id.tv_message_title));
        assertTrue(text(detail, R.id.tv_message_content).startsWith("Welcome to the colouring app."));

        clickMenu(messages.getWindow().getDecorView(), R.id.iv_clear);
        // Deleting from the sheet empties the list, leaving only the TOP rows.
        clickSheetItem("Delete");
        assertEquals(TOP, list.getAdapter().getItemCount());
        // Pull-to-refresh loads the first page again; with pages of 2, a failed load-more asks for
        // page 2 again.
        Field size = MessagesActivity.class.getDeclaredField("REQUEST_COUNT");
        size.setAccessible(true);
        // The field is set through reflection so that three messages span two pages.
        size.setInt(messages, 2);
        list.refresh();
        TestSupport.await(() -> list.getAdapter().getItemCount() == TOP + 2);
        TestSupport.loadMoreAfterFailure(list);
        // TOP + 3 shows that the retried page 2 added the one remaining message, with none lost or
        // repeated.
        assertEquals(TOP + 3, list.getAdapter().getItemCount());
    }
}
