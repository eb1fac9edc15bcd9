/*
 * Registration form. The button passes the trimmed email and the untrimmed password to the
 * presenter, which reports back a Boolean through updateRegister. Success shows a fixed toast and
 * closes, returning to whatever started the screen, such as LoginActivity. Refusal writes a fixed
 * refusal string into tv_register_message and a toast, leaving the form filled for another try.
 */
package com.callelin.app6.activity.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.presenter.RegisterPresenter;
import com.callelin.app6.presenter.contract.RegisterContract;

import org.json.JSONException;

/**
 * Registers an email and password. Success toasts and closes; a refusal stays with a notice.
 */
public class RegisterActivity extends BaseMVPActivity<RegisterContract.Presenter> implements RegisterContract.View {

    EditText etEmail;
    EditText etPassword;
    TextView tvMessage;

    @Override
    protected int getContentId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterContract.Presenter bindPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(getString(R.string.account_register));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        tvMessage = findViewById(R.id.tv_register_message);
    }

    @Override
    protected void initClick() {
        super.initClick();
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // register is declared to throw JSONException. The exception is only logged, so
                // the user sees no message for it.
                try {
                    mPresenter.register(etEmail.getText().toString().trim(), etPassword.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void updateRegister(Boolean registerSuccess) {
        // Both outcomes show string resources rather than text from the server, so a refusal
        // cannot say why it happened.
        if (registerSuccess) {
            Toast.makeText(this, R.string.account_register_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            tvMessage.setText(R.string.account_register_refused);
            Toast.makeText(this, R.string.account_register_refused, Toast.LENGTH_SHORT).show();
        }
    }
}
