package com.callelin.app6.base;

import android.os.Bundle;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callelin.app6.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the content view, binds the views and the presenter, then runs the init steps in order:
 * initData, initToolbar, initWidget, initClick, processLogic.
 */
public abstract class BaseMVPActivity<T extends BaseContract.BasePresenter> extends AppCompatActivity
        implements BaseContract.BaseView {

    protected T mPresenter;
    private Unbinder unbinder;

    protected abstract int getContentId();

    protected abstract T bindPresenter();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initToolbar() {
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        unbinder = ButterKnife.bind(this);
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
        initData(savedInstanceState);
        initToolbar();
        initWidget();
        initClick();
        processLogic();
    }

    /**
     * Makes the layout's toolbar the action bar, with a back arrow that closes the screen, and
     * shows the title in toolbar_title_id.
     */
    protected void setUpToolbar(CharSequence title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_title_id)).setText(title);
    }

    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        unbinder.unbind();
    }
}
