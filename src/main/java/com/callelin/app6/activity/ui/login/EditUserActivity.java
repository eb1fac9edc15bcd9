/*
 * Profile screen that keeps its avatar and its rows in step with LoginManager. It registers on the
 * default EventBus in initData and unregisters in onDestroy. Any Result<UserInfo> posted in
 * between redraws the rows and reloads the avatar on the main thread. Tapping the avatar opens a
 * content picker for images; the chosen URI is copied into the cache directory, and the presenter
 * uploads that file's path. updateUserView, called by the presenter, refreshes only the rows, with
 * the user it is given.
 */
package com.callelin.app6.activity.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.callelin.app6.R;
import com.callelin.app6.adapter.EditUserAdapter;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.presenter.EditUserPresenter;
import com.callelin.app6.presenter.contract.EditUserContract;
import com.callelin.app6.utils.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The signed-in user's profile: the avatar, which is replaced by a picked image, above
 * EditUserAdapter's five rows. Any Result&lt;UserInfo&gt; event redraws both from LoginManager.
 */
public class EditUserActivity extends BaseMVPActivity<EditUserContract.Presenter> implements EditUserContract.View {

    /**
     * Matched in onActivityResult to tell the avatar pick apart from any other result this
     * activity receives.
     */
    static final int REQUEST_AVATAR = 1;

    ImageView imvAvatar;
    RecyclerView mRecyclerView;
    EditUserAdapter mAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_edit_user;
    }

    @Override
    protected EditUserContract.Presenter bindPresenter() {
        return new EditUserPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Paired with the unregister in onDestroy; without that pairing the bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(getString(R.string.edit_Profile));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        imvAvatar = findViewById(R.id.iv_avatar);
        mRecyclerView = findViewById(R.id.rc_edit_user);
        // The adapter starts from the user LoginManager holds at creation; later changes reach it
        // only through refreshUserInfo.
        mAdapter = new EditUserAdapter(this, LoginManager.getInstance(this).getUserInfo());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        loadAvatar();
    }

    @Override
    protected void initClick() {
        super.initClick();
        imvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_AVATAR);
            }
        });
    }

    /**
     * The picked image is copied to a file of this app, which the presenter uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes, and results without a URI all return here, so
        // updateAvatar is called only for a real selection.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The file name in the cache directory never changes, so each pick overwrites the previous
        // copy.
        File file = new File(getCacheDir(), "avatar");
        try {
            copy(data.getData(), file);
        } catch (IOException e) {
            // When the copy fails nothing is uploaded, and the stack trace is the only sign of the
            // failure.
            e.printStackTrace();
            return;
        }
        mPresenter.updateAvatar(file.getPath());
    }

    /**
     * Streams the content URI into the file in 8192-byte chunks, and try-with-resources closes
     * both streams even if a read or write throws. A 20000-byte image is written as 8192, 8192 and
     * 3616 bytes, then read returns -1 and the loop ends.
     */
    private void copy(Uri uri, File file) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Both Glide caches are skipped, as in the Mine header, so a new avatar under the same name
     * shows.
     */
    private void loadAvatar() {
        UserInfo userInfo = LoginManager.getInstance(this).getUserInfo();
        // With no signed-in user the launcher icon is shown and Glide is not called.
        if (userInfo == null) {
            imvAvatar.setImageResource(R.mipmap.ic_launcher);
            return;
        }
        // The URL is BASE_URL_USER_AVATAR with the user's avatar value appended. Using the
        // application context ties the request to the app rather than to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(Constant.BASE_URL_USER_AVATAR + userInfo.getAvatar())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.ic_launcher).into(imvAvatar);
    }

    /**
     * The user is read from LoginManager, not from the event, so only the arrival of an event
     * matters, not its payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Result<UserInfo> result) {
        mAdapter.refreshUserInfo(LoginManager.getInstance(this).getUserInfo());
        loadAvatar();
    }

    /**
     * Unlike the event handler, this leaves the avatar untouched.
     */
    @Override
    public void updateUserView(UserInfo userInfo) {
        mAdapter.refreshUserInfo(userInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
