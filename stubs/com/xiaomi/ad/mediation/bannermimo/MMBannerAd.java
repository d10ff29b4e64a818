/* Stand-in for the mediation SDK's banner: a placeholder bar in its container (see AdPlaceholder). */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;

public class MMBannerAd {
    private final ViewGroup mContainer;
    private View mView;

    MMBannerAd(ViewGroup container) {
        mContainer = container;
    }

    public void show(final AdBannerActionListener listener) {
        mView = AdPlaceholder.banner(mContainer.getContext(), new AdPlaceholder.Listener() {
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
        mContainer.addView(mView);
    }

    public void destroy() {
        mContainer.removeView(mView);
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
