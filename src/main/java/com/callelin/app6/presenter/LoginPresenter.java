/*
 * Starts a login through LoginManager and, acting as its CallBackLogin, forwards the login result
 * to the view.
 */
package com.callelin.app6.presenter;

import android.content.Context;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.presenter.contract.LoginContract;
import com.callelin.app6.utils.CallBackLogin;
import com.callelin.app6.utils.LoginManager;

public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter, CallBackLogin {

    @Override
    public void login(String account, String password, Context context) {
        // Passes itself as the callback, so the result comes back through updateUserInfo.
        LoginManager.getInstance(context).login(account, password, this);
    }

    @Override
    public void updateUserInfo(Result<UserInfo> userInfoResult) {
        getView().updateLogin(userInfoResult);
    }
}
