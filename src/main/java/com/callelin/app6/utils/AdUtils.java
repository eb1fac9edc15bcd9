package com.callelin.app6.utils;

import android.content.Context;

/**
 * Says which ads the app shows. Banners are on; the ad service itself decides whether one comes.
 */
public class AdUtils {
    private static AdUtils sInstance;
    private boolean showBanner = true;

    public static synchronized AdUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdUtils();
        }
        return sInstance;
    }

    public boolean isShowBanner() {
        return showBanner;
    }
}
