package com.callelin.app6.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
