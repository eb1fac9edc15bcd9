/*
 * Handles the signed-in user's account data. updateAvatar uploads an image file and stores the uid
 * as the user's avatar in LoginManager. updateUser sends the user's fields as JSON and, on
 * success, refreshes the view and LoginManager. register posts an email, a password and the app id
 * as JSON. The network calls run on an io thread and report back on the main thread, where a
 * failure reaches the view as showError. LoginManager, reached through a context, holds the
 * current user that these methods read and write.
 */
package com.callelin.app6.presenter;

import android.content.Context;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.contract.EditUserContract;
import com.callelin.app6.utils.FileUtils;
import com.callelin.app6.utils.LoginManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserPresenter extends RxPresenter<EditUserContract.View> implements EditUserContract.Presenter {

    /**
     * Taken from Constant.APP_ID and sent as app_id in the registration body.
     */
    private final int app_id = Constant.APP_ID; //CalleLin 为 1

    private final Context context;

    public EditUserPresenter(Context context) {
        this.context = context;
    }

    /**
     * Uploads the picked image as the signed-in user's avatar, under the uid as its file name,
     * then posts the user with that avatar so the screens reload it.
     */
    @Override
    public void updateAvatar(String filePath) {
        int uid = LoginManager.getInstance(context).getCurUid();
        // The uid names the upload and is also stored as the avatar below, as text. For example,
        // uid 42 gives the avatar value "42".
        FileUtils.uploadAvatar(new File(filePath), uid);
        UserInfo user = LoginManager.getInstance(context).getUserInfo();
        user.setAvatar(String.valueOf(uid));
        // Writing the user back puts the new avatar value into the stored user that later
        // getUserInfo calls return.
        LoginManager.getInstance(context).setUserInfo(user);
    }

    @Override
    public void updateUser(UserInfo userInfo, Context context) {

        // The body is the JSON form of userInfo.toMap(), and the uid goes to the service as a
        // separate second argument.
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(userInfo.toMap()).toString());

        RequestManagerUser.getInstance().getRequestService().uploadUserInfo(rb,userInfo.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfo userInfoResult) {

                        // Because of observeOn this runs on the main thread, so the view can be
                        // touched directly. Both the view and LoginManager receive the userInfo
                        // that was sent.
                        getView().updateUserView(userInfo);
                        // This uses the context parameter of updateUser, which shadows the field
                        // of the same name.
                        LoginManager.getInstance(context).setUserInfo(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void register(String email, String password) throws JSONException {

        Map<String, Object> map = new HashMap<String, Object>();//新建一个的map
        map.put("email", email);//在map中添加数据
        map.put("password", password);//在map中添加数据
        map.put("app_id", app_id);//在map中添加数据
        // The map becomes one JSON object with the keys email, password and app_id.
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());

        RequestManagerUser.getInstance()
                .getRequestService().register(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<UserInfo> userInfoResult) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed registration request is reported to the view through showError
                        // on the main thread.
                        getView().showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
