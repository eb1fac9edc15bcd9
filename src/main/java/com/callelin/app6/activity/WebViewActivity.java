package com.callelin.app6.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.presenter.SimplePresenter;
import com.callelin.app6.presenter.contract.SimpleContract;

import java.util.Objects;

/**
 * Shows the "title" extra in the toolbar and loads the "url" extra in the WebView.
 */
public class WebViewActivity extends BaseMVPActivity<SimpleContract.Presenter> implements SimpleContract.View {

    Toolbar mToolbar;
    WebView mWebView;

    @Override
    protected int getContentId() {
        return R.layout.activity_webview;
    }

    @Override
    protected SimpleContract.Presenter bindPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mToolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title_id)).setText(getIntent().getStringExtra("title"));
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
        mWebView = findViewById(R.id.webview);
        // Links open inside this WebView rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
