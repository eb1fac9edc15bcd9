/*
 * Shows a single message whose title and content come from the "messageInfo" extra, under a
 * toolbar labelled with the account-message string. Nothing is loaded or changed, so
 * SimplePresenter is bound only to meet the BaseMVPActivity contract.
 */
package com.callelin.app6.activity;

import android.widget.TextView;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.model.MessageInfo;
import com.callelin.app6.presenter.SimplePresenter;
import com.callelin.app6.presenter.contract.SimpleContract;

/**
 * Shows one message, passed as the "messageInfo" extra: its title and its content.
 */
public class MessageDetailActivity extends BaseMVPActivity<SimpleContract.Presenter> implements SimpleContract.View {

    @Override
    protected int getContentId() {
        // This layout must hold tv_message_title and tv_message_content, which initWidget fills.
        return R.layout.activity_message_detail;
    }

    @Override
    protected SimpleContract.Presenter bindPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(getString(R.string.account_message));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The starter must put a MessageInfo under "messageInfo"; without it the cast gives null
        // and the two setText calls cannot run.
        MessageInfo messageInfo = (MessageInfo) getIntent().getSerializableExtra("messageInfo");
        ((TextView) findViewById(R.id.tv_message_title)).setText(messageInfo.getTitle());
        ((TextView) findViewById(R.id.tv_message_content)).setText(messageInfo.getContent());
    }
}
