/* Stand-in for the mediation SDK's banner slot; its ad is a placeholder (see AdPlaceholder). */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String mSlotId;

    public MMAdBanner(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    /**
     * Any non-empty slot id loads here without a request to the ad network, which the mediation
     * SDK makes.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        AdPlaceholder.load(mSlotId, new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.bannerContainer)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoadError(new MMAdError(MMAdError.NO_SLOT));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }
}
