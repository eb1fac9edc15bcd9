/*
 * Generic single-field editor for the signed-in user. buildIntent packs a title, a layout resource
 * and the current value into extras. initWidget inflates that layout into edit_container and
 * prefills its edit_value. The save button maps the same layout id back to one UserInfo setter,
 * hands the user to LoginManager.updateUser, and closes the screen when the callback fires. The
 * layout id is kept in a field because save needs it long after initWidget read it.
 */
package com.callelin.app6.activity.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.presenter.SimplePresenter;
import com.callelin.app6.presenter.contract.SimpleContract;
import com.callelin.app6.utils.CallBackLogin;
import com.callelin.app6.utils.LoginManager;

/**
 * Edits one profile field. The layout it is given (edit_personname, edit_phone,
 * edit_regexp_signature or edit_regexp_password, each with an EditText edit_value) names the
 * field; save writes it into LoginManager's user, sends it with updateUser and closes.
 */
public class EditItemActivity extends BaseMVPActivity<SimpleContract.Presenter> implements SimpleContract.View {

    /**
     * The layout passed here must contain an EditText with id edit_value, because initWidget looks
     * up that id inside the inflated view; value is the text the field starts with.
     */
    public static Intent buildIntent(Context context, String title, int layout, String value) {
        Intent intent = new Intent(context, EditItemActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("layout", layout);
        intent.putExtra("value", value);
        return intent;
    }

    EditText editValue;
    int layout;

    @Override
    protected int getContentId() {
        return R.layout.activity_edit_item;
    }

    @Override
    protected SimpleContract.Presenter bindPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        layout = getIntent().getIntExtra("layout", 0);
        ViewGroup container = findViewById(R.id.edit_container);
        // attachToRoot is true, so the inflated field is added to edit_container and the next
        // findViewById on the container can reach edit_value.
        LayoutInflater.from(this).inflate(layout, container, true);
        editValue = container.findViewById(R.id.edit_value);
        editValue.setText(getIntent().getStringExtra("value"));
    }

    @Override
    protected void initClick() {
        super.initClick();
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The setter is chosen by comparing layout with four resource ids, and only one of them runs.
     * With any other layout no field changes, but the user is still sent to updateUser.
     */
    private void save() {
        UserInfo u = LoginManager.getInstance(this).getUserInfo();
        String value = editValue.getText().toString();
        if (layout == R.layout.edit_personname) {
            u.setUser_name(value);
        } else if (layout == R.layout.edit_phone) {
            u.setPhone(value);
        } else if (layout == R.layout.edit_regexp_signature) {
            u.setSignature(value);
        } else if (layout == R.layout.edit_regexp_password) {
            u.setPassword(value);
        }
        // finish waits for the callback, so the screen stays open until updateUser answers. The
        // Result passed in is not inspected.
        LoginManager.getInstance(this).updateUser(u, this, new CallBackLogin() {
            @Override
            public void updateUserInfo(Result<UserInfo> userInfo) {
                finish();
            }
        });
    }
}
