/*
 * The presenter loads a page of inspirations given a count and a page number, and the view
 * receives the list still wrapped in its Result.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.model.Result;

import java.util.List;

/**
 * 浏览灵感的契约类
 */
public interface InspirationsContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateInspirationModels(Result<List<InspirationModel>> list);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadInspirationModels(Integer loadCount,Integer page);

    }
}
