package com.callelin.app6.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.network.RequestManagerUser;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.HttpException;

/**
 * The client of the user API and the keeper of the signed-in user, who is saved on the device so
 * that autoLogin can restore it. A login, logout or profile change posts Result&lt;UserInfo&gt; on
 * EventBus.
 */
public class LoginManager {
    private static final String PREFS = "login";
    private static final String KEY_USER = "userInfo";
    private static LoginManager sInstance;

    private final Context context;
    private final SharedPreferences prefs;
    private UserInfo userInfo;

    private LoginManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginManager(context);
        }
        return sInstance;
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    /**
     * 0 when nobody is logged in.
     */
    public int getCurUid() {
        return userInfo == null ? 0 : userInfo.getUid();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the user as the signed-in one and tells the screens.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        prefs.edit().putString(KEY_USER, new Gson().toJson(userInfo)).apply();
        Result<UserInfo> result = new Result<>();
        result.setData(userInfo);
        EventBus.getDefault().post(result);
    }

    /**
     * Restores the user saved by the last login, if any, and tells the screens.
     */
    public void autoLogin() {
        String json = prefs.getString(KEY_USER, null);
        if (json != null) {
            setUserInfo(new Gson().fromJson(json, UserInfo.class));
        }
    }

    public void logout() {
        userInfo = null;
        prefs.edit().remove(KEY_USER).apply();
        EventBus.getDefault().post(new Result<UserInfo>());
    }

    public void login(String email, String password, final CallBackLogin callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("app_id", Constant.APP_ID);
        call(RequestManagerUser.getInstance().getRequestService().login(json(map)), new Consumer<Result<UserInfo>>() {
            @Override
            public void accept(Result<UserInfo> result) {
                if (result.getData() != null) {
                    setUserInfo(result.getData());
                }
                callBack.updateUserInfo(result);
            }
        });
    }

    /**
     * Sends the whole profile; the user the server returns becomes the signed-in one.
     */
    public void updateUser(UserInfo user, Context context, final CallBackLogin callBack) {
        RequestManagerUser.getInstance().getRequestService()
                .uploadUserInfo(json(user.toMap()), user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo updated) {
                        setUserInfo(updated);
                        Result<UserInfo> result = new Result<>();
                        result.setData(updated);
                        callBack.updateUserInfo(result);
                    }
                }, Throwable::printStackTrace);
    }

    public void upToImage(int uid, int uploadImageId, final CallBackUpToImage callBack) {
        call(RequestManagerUser.getInstance().getRequestService().uptoUploadImage(uid, uploadImageId), new Consumer<Result<UploadImage>>() {
            @Override
            public void accept(Result<UploadImage> result) {
                if (!showIfRefused(result)) {
                    callBack.upToImage(result);
                }
            }
        });
    }

    /**
     * A parentId of 0 adds a comment on the upload newsId; another names the comment replied to.
     */
    public void addComment(String title, String content, int uid, int newsId, int parentId, final CallBackComment callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("user_uid", uid);
        map.put("news_id", newsId);
        map.put("parent_id", parentId);
        call(RequestManagerUser.getInstance().getRequestService().addComment(json(map)), new Consumer<Result<CommentInfo>>() {
            @Override
            public void accept(Result<CommentInfo> result) {
                if (!showIfRefused(result)) {
                    callBack.updateComment(result);
                }
            }
        });
    }

    public void deleteComment(int commentId, final CallBackCommon callBack) {
        call(RequestManagerUser.getInstance().getRequestService().deleteComment(commentId), new Consumer<Result>() {
            @Override
            public void accept(Result result) {
                callBack.updateCommon(result);
            }
        });
    }

    public void deleteUploadImage(int uploadImageId, final CallBackCommon callBack) {
        call(RequestManagerUser.getInstance().getRequestService().deleteUploadImage(uploadImageId), new Consumer<Result>() {
            @Override
            public void accept(Result result) {
                callBack.updateCommon(result);
            }
        });
    }

    /**
     * A refused or failed like or comment holds no data: its message is shown, and the callback,
     * which handles a success only, is not called.
     */
    private boolean showIfRefused(Result<?> result) {
        if (result.getData() != null) {
            return false;
        }
        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
        return true;
    }

    private static RequestBody json(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
    }

    /**
     * Runs the request off the main thread and hands its Result to the callback on the main
     * thread. A refusal (an HTTP error with a Result body) reaches the callback too, with data null
     * and the server's message; likes and comments stop it in showIfRefused.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Result> void call(Observable<T> request, final Consumer<T> onResult) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Result refused = new Result();
                        refused.setCode(-1);
                        refused.setMessage(e.getMessage());
                        if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
                            Result body = new Gson().fromJson(((HttpException) e).response().errorBody().string(), Result.class);
                            if (body != null) {
                                refused = body;
                            }
                        }
                        onResult.accept((T) refused);
                    }
                });
    }
}
