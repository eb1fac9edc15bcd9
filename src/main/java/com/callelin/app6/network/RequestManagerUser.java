/*
 * Lazily builds one shared Retrofit client for the user API base URL and hands out its
 * RequestServiceUser proxy. getInstance uses double-checked locking on the volatile instance
 * field, so the service is created once and then read without locking.
 */
package com.callelin.app6.network;

import com.callelin.app6.constant.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManagerUser {

    private static volatile RequestManagerUser sInstance;

    private RequestServiceUser mRequestService;

    public RequestServiceUser getRequestService() {
        return mRequestService;
    }

    private RequestManagerUser() {
        mRequestService = createService(Constant.BASE_URL_USER, RequestServiceUser.class);
    }

    /**
     * Builds a Retrofit service for baseUrl; RequestManager builds its service here too.
     */
    static <T> T createService(String baseUrl, Class<T> service) {

        // Each call makes a new OkHttpClient that retries failed connections and waits up to 20
        // seconds to connect; other timeouts keep OkHttp defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        // Gson converts bodies, and the RxJava2 adapter lets interface methods return Observable.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static RequestManagerUser getInstance() {
        if (sInstance == null) {
            synchronized (RequestManagerUser.class) {
                if (sInstance == null) {
                    sInstance = new RequestManagerUser();
                }
            }
        }
        return sInstance;
    }


}
