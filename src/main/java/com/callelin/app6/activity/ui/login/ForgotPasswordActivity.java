/*
 * One-field form for password recovery. The send button passes the trimmed email to the
 * presenter's getForgotPassword. The presenter answers through updateView with the server's
 * Result, whose message is written both into tv_forgot_message and into a short toast. The screen
 * stays open whatever the answer, so another address can be tried.
 */
package com.callelin.app6.activity.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.model.Result;
import com.callelin.app6.presenter.ForgotPasswordPresenter;
import com.callelin.app6.presenter.contract.ForgotPasswordContract;

/**
 * Asks the server to handle a forgotten password for an email and shows the server's answer.
 */
public class ForgotPasswordActivity extends BaseMVPActivity<ForgotPasswordContract.Presenter> implements ForgotPasswordContract.View {

    EditText etEmail;
    TextView tvMessage;

    @Override
    protected int getContentId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected ForgotPasswordContract.Presenter bindPresenter() {
        return new ForgotPasswordPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(getString(R.string.account_forgot_password));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        etEmail = findViewById(R.id.et_email);
        tvMessage = findViewById(R.id.tv_forgot_message);
    }

    @Override
    protected void initClick() {
        super.initClick();
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops surrounding spaces. An empty field is still sent, as an empty
                // string.
                mPresenter.getForgotPassword(etEmail.getText().toString().trim());
            }
        });
    }

    /**
     * Accepted or refused, the server's message is shown.
     */
    @Override
    public void updateView(Result result) {
        // The message stays in tv_forgot_message after the toast fades, until the next answer
        // overwrites it.
        tvMessage.setText(result.getMessage());
        Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
