/*
 * Registers a user by posting the email, the password and the app id as a JSON body to the
 * user-side request service, then reports the outcome to the view as a single boolean. The JSON is
 * built on the calling thread, the request runs on an IO thread, and the result is delivered on
 * the Android main thread.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.contract.RegisterContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册Activity Presenter
 */
public class RegisterPresenter extends RxPresenter<RegisterContract.View> implements RegisterContract.Presenter {
    /**
     * Copied from Constant.APP_ID and sent as the app_id field of every registration body.
     */
    private final int app_id = Constant.APP_ID;

    public void register(String email,String password) throws JSONException {

        // Values are typed as Object, so app_id goes into the JSON as a number and not as a
        // string; since this is a HashMap, the key order in the JSON is not fixed.
        HashMap<String, Object> params = new HashMap<>();
        params.put("email",email);
        params.put("password",password);
        params.put("app_id",app_id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new JSONObject(params)).toString());
        RequestManagerUser.getInstance().getRequestService().register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(Result<UserInfo> userInfoResult) {
                        // Only a Result with code 0 counts as success.
                        getView().updateRegister(userInfoResult.getCode() == 0);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported the same way as a non-zero code, so the
                        // view cannot tell the two apart.
                        getView().updateRegister(false);
                    }
                    @Override
                    public void onComplete() { }
                });
    }
}
