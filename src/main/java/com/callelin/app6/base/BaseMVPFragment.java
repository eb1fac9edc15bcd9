/*
 * Fragment version of the activity base. onCreateView only inflates getContentId, and setup waits
 * for onViewCreated. There the views are bound, a fresh presenter from bindPresenter is attached,
 * and initData, initWidget, initClick and processLogic run in that order. onDestroyView detaches
 * the presenter and unbinds, so each view lifecycle gets its own presenter and its own bindings.
 */
package com.callelin.app6.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getContentId, binds the views and the presenter, then runs initData, initWidget,
 * initClick and processLogic.
 */
public abstract class BaseMVPFragment<T extends BaseContract.BasePresenter> extends Fragment
        implements BaseContract.BaseView {

    protected T mPresenter;
    private Unbinder unbinder;

    protected abstract int getContentId();

    protected abstract T bindPresenter();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made on each view creation. When the view is rebuilt from the back
        // stack, the previous presenter was already detached in onDestroyView.
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
        initData(savedInstanceState);
        // Unlike the activity's initWidget, this one receives the saved state.
        initWidget(savedInstanceState);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here, rather than in onDestroy, stops presenter work when the view goes, since
        // the fragment can outlive its view; in RxPresenter, detachView disposes the
        // subscriptions.
        mPresenter.detachView();
        unbinder.unbind();
    }
}
