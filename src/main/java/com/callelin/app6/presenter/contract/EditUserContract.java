/*
 * Pairs a presenter that updates a user's avatar from a file path, or the whole user record with a
 * Context, with a view that redraws from a UserInfo.
 */
package com.callelin.app6.presenter.contract;

import android.content.Context;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.UserInfo;

public interface EditUserContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateUserView(UserInfo userInfo);

    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void updateAvatar(String filePath);

        void updateUser(UserInfo userInfo, Context context);
    }
}
