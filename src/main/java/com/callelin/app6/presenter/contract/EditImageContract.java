/*
 * Pairs a presenter that saves an image with a view that is told to refresh, with no data passed
 * either way.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;

public interface EditImageContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateImage();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void saveImage();

    }
}
