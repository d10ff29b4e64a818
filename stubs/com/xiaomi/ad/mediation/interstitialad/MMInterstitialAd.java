/* Stand-in for the mediation SDK's interstitial: a full-screen placeholder (see AdPlaceholder). */
package com.xiaomi.ad.mediation.interstitialad;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;

public class MMInterstitialAd {
    private final Activity mActivity;

    MMInterstitialAd(Activity activity) {
        mActivity = activity;
    }

    public void show(final AdInsertActionListener listener) {
        AdPlaceholder.full(mActivity, false, new AdPlaceholder.Listener() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onClose() {
                listener.onAdDismissed();
            }
        });
    }

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
