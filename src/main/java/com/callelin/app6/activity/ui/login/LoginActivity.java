/*
 * Login form that also links to registration and password recovery. The login button passes the
 * trimmed email, the untrimmed password and this activity to the presenter, which answers through
 * updateLogin. The two other buttons start RegisterActivity and ForgotPasswordActivity on top of
 * this screen without finishing it, so leaving either one returns to the form.
 */
package com.callelin.app6.activity.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.presenter.LoginPresenter;
import com.callelin.app6.presenter.contract.LoginContract;

/**
 * Email and password login. Success closes the screen (LoginManager has already stored the user
 * and told the other screens); a refusal shows the server's message.
 */
public class LoginActivity extends BaseMVPActivity<LoginContract.Presenter> implements LoginContract.View {

    EditText etEmail;
    EditText etPassword;
    TextView tvMessage;

    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginContract.Presenter bindPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(getString(R.string.login));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        tvMessage = findViewById(R.id.tv_login_message);
    }

    @Override
    protected void initClick() {
        super.initClick();
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed, so spaces at either end of the password are sent as
                // typed. The activity itself is passed as the third argument, besides being the
                // attached view.
                mPresenter.login(etEmail.getText().toString().trim(), etPassword.getText().toString(), LoginActivity.this);
            }
        });
        findViewById(R.id.btn_goto_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so coming back from registration shows the
                // login form again.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.btn_goto_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * Data is null when the server refused; its message says why.
     */
    @Override
    public void updateLogin(Result<UserInfo> userInfoResult) {
        // A non-null data field is the only success test; on success the server's message is not
        // shown.
        if (userInfoResult.getData() != null) {
            finish();
        } else {
            tvMessage.setText(userInfoResult.getMessage());
            Toast.makeText(this, userInfoResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
