/*
 * The presenter starts the forgot-password request for an email, and the view receives the Result
 * untyped, with no type argument.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.Result;

public interface ForgotPasswordContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateView(Result result);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void getForgotPassword(String email);
    }
}
