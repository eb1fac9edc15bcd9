package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.InspirationModel;

/**
 * 画板契约类
 */
public interface PaintContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateInspirationById(InspirationModel inspirationModel);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * Loads one inspiration by id. The view gets the unwrapped model through
         * updateInspirationById.
         */
        void loadInspirationsById(Integer id);
    }
}
