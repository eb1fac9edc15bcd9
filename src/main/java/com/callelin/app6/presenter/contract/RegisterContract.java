/*
 * The presenter registers with an email and a password and may throw JSONException while building
 * the request; the view only learns success or failure as a Boolean.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;

import org.json.JSONException;

public interface RegisterContract {
    interface View extends BaseContract.BaseView{

        // 更新用户界面
        void updateRegister(Boolean registerSuccess);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void register(String email,String password) throws JSONException;
    }
}
