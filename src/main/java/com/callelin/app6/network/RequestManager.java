/*
 * Keeps one RequestService for Constant.BASE_URL, built through RequestManagerUser.createService
 * on the first getInstance call; callers reach it through getRequestService.
 */
package com.callelin.app6.network;

import com.callelin.app6.constant.Constant;

/**
 * Lazily created singleton that builds the Retrofit service for Constant.BASE_URL once, as
 * RequestManagerUser does for Constant.BASE_URL_USER.
 */
public class RequestManager {

    /**
     * Volatile so that another thread never sees this reference before construction has finished.
     */
    private static volatile RequestManager sInstance;

    private RequestService mRequestService;

    public RequestService getRequestService() {
        return mRequestService;
    }

    private RequestManager() {
        mRequestService = RequestManagerUser.createService(Constant.BASE_URL, RequestService.class);
    }

    public static RequestManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                // Checked again under the lock, so a thread that waited here does not build a
                // second instance.
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }


}
