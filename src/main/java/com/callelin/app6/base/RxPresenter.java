/*
 * Base presenter that remembers its view and gathers RxJava subscriptions in one
 * CompositeDisposable. The container is created on the first addDisposable, and detachView
 * disposes every subscription in it at once.
 */
package com.callelin.app6.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the subscriptions made for it, which are disposed on detach.
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mDisposable;

    protected T getView() {
        return mView;
    }

    protected void addDisposable(Disposable subscription) {
        // Created lazily, so a presenter that never subscribes never allocates the container.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // mView is not cleared, so getView still returns the old view after detach. A disposed
        // CompositeDisposable also disposes anything added to it later.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
