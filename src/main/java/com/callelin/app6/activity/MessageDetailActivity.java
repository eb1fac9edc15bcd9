package com.callelin.app6.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.model.MessageInfo;
import com.callelin.app6.presenter.SimplePresenter;
import com.callelin.app6.presenter.contract.SimpleContract;

import java.util.Objects;

/**
 * Shows one message, passed as the "messageInfo" extra: its title and its content.
 */
public class MessageDetailActivity extends BaseMVPActivity<SimpleContract.Presenter> implements SimpleContract.View {

    Toolbar mToolbar;

    @Override
    protected int getContentId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected SimpleContract.Presenter bindPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mToolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title_id)).setText(R.string.account_message);
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        MessageInfo messageInfo = (MessageInfo) getIntent().getSerializableExtra("messageInfo");
        ((TextView) findViewById(R.id.tv_message_title)).setText(messageInfo.getTitle());
        ((TextView) findViewById(R.id.tv_message_content)).setText(messageInfo.getContent());
    }
}
