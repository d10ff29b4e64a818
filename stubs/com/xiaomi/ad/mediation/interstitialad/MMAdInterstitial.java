/* Stand-in for the mediation SDK's interstitial slot; its ad is a placeholder (see AdPlaceholder). */
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial {
    private final String mSlotId;

    public MMAdInterstitial(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final InsertAdListener listener) {
        AdPlaceholder.load(mSlotId, new Runnable() {
            @Override
            public void run() {
                listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(config.insertActivity)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInsertAdLoadError(new MMAdError(MMAdError.NO_SLOT));
            }
        });
    }

    public interface InsertAdListener {
        void onInsertAdLoaded(List<MMInterstitialAd> list);

        void onInsertAdLoadError(MMAdError error);
    }
}
