// Stand-in for the MiMo ad SDK's BannerAd (com.miui.zeus.mimo.sdk), written for this project.
// Only the members the app's code calls are declared here. It serves no ads: every load fails.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A banner ad that never has an ad to serve.
 * <ul>
 *   <li>{@link #loadAd} calls {@link BannerLoadListener#onAdLoadFailed} right away.</li>
 *   <li>{@link #showAd} calls {@link BannerInteractionListener#onRenderFail} and leaves the
 *       container untouched, since nothing was loaded.</li>
 *   <li>{@link #destroy} releases the banner; later loads fail as well.</li>
 * </ul>
 */
public class BannerAd {

    private static final int ERROR_NO_AD = -1;
    private static final int ERROR_NOT_LOADED = -2;
    private static final int ERROR_DESTROYED = -3;

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }

    private Context mContext;
    private boolean mDestroyed;

    public BannerAd(Context context) {
        mContext = context;
    }

    public void loadAd(String adId, BannerLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (mDestroyed) {
            listener.onAdLoadFailed(ERROR_DESTROYED, "banner destroyed");
        } else {
            listener.onAdLoadFailed(ERROR_NO_AD, "no ads for " + adId);
        }
    }

    public void showAd(ViewGroup container, BannerInteractionListener listener) {
        if (listener == null) {
            return;
        }
        listener.onRenderFail(mDestroyed ? ERROR_DESTROYED : ERROR_NOT_LOADED, "no ad loaded");
    }

    public void destroy() {
        mDestroyed = true;
        mContext = null;
    }
}
