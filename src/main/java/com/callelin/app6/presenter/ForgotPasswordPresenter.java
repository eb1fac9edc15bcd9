/*
 * Sends a forgot-password request for one email and always hands the view a single Result, whether
 * the call succeeds or fails. The request runs on the IO scheduler and every updateView call lands
 * on the main thread. On failure, the Result is read from the HTTP error body when there is one.
 * Otherwise it falls back to code -1 with the throwable's own message.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.contract.ForgotPasswordContract;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 忘记密码Presenter
 */
public class ForgotPasswordPresenter extends RxPresenter<ForgotPasswordContract.View> implements ForgotPasswordContract.Presenter {

    @Override
    public void getForgotPassword(String email) {
        // The body is a JSON object holding just the email and the app id; its key order is
        // whatever HashMap yields, which JSON does not care about.
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("app_id", Constant.APP_ID);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(params)).toString());
        RequestManagerUser.getInstance().getRequestService().forgotPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(Result result) {
                        getView().updateView(result);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A refusal is an HTTP error whose body is a Result with the server's
                        // message; any other error is reported with its own message.
                        Result refused = new Result();
                        // -1 marks the fallback Result built when no readable error body exists.
                        refused.setCode(-1);
                        refused.setMessage(e.getMessage());
                        try {
                            // Reading errorBody().string() or parsing it can throw; the catch
                            // below swallows that, so the fallback Result is still delivered
                            // instead of the error escaping.
                            if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
                                Result parsed = new Gson().fromJson(((HttpException) e).response().errorBody().string(), Result.class);
                                // Gson returns null for an empty body, so an empty error body
                                // keeps the fallback Result rather than passing null to the view.
                                if (parsed != null) {
                                    refused = parsed;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // Both onNext and onError end in exactly one updateView, so the view sees
                        // one Result per request.
                        getView().updateView(refused);
                    }
                    @Override
                    public void onComplete() { }
                });
    }
}
