package com.callelin.app6.base;

/**
 * The view and presenter types every screen's contract extends.
 */
public interface BaseContract {

    interface BaseView {
        void showError();

        void complete();
    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }
}
