package com.callelin.app6.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.presenter.SimplePresenter;
import com.callelin.app6.presenter.contract.SimpleContract;

/**
 * Shows the "title" extra in the toolbar and loads the "url" extra in the WebView.
 */
public class WebViewActivity extends BaseMVPActivity<SimpleContract.Presenter> implements SimpleContract.View {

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
        setUpToolbar(getIntent().getStringExtra("title"));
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
