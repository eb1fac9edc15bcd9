/*
 * The presenter logs in with an account and a password and also takes a Context, and the view
 * receives the full Result that holds the UserInfo.
 */
package com.callelin.app6.presenter.contract;

import android.content.Context;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;

public interface LoginContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateLogin(Result<UserInfo> userInfoResult);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void login(String account, String password, Context context);
    }
}
