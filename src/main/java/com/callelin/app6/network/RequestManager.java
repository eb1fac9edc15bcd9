package com.callelin.app6.network;

import com.callelin.app6.constant.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily created singleton that builds the Retrofit service for Constant.BASE_URL once.
 */
public class RequestManager {

    /**
     * volatile is required for double-checked locking, so no thread sees a partly built instance.
     */
    private static volatile RequestManager sInstance;

    private RequestService mRequestService;

    public RequestService getRequestService() {
        return mRequestService;
    }

    private RequestManager() {

        // Connects time out after 20 seconds, and OkHttp retries failed connections.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        mRequestService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestService.class);
    }

    public static RequestManager getInstance() {
        // The second check inside the lock stops two threads that both saw null from each building
        // an instance.
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }


}
