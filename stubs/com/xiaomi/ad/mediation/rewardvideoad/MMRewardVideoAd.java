/*
 * Stand-in for the mediation SDK's rewarded video: a full-screen placeholder that completes once
 * watched for AdPlaceholder.WATCH_MILLIS. Its events reach the listener set after showAd.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener mListener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd ad = this;
        AdPlaceholder.full(activity, true, new AdPlaceholder.Listener() {
            @Override
            public void onShow() {
                mListener.onAdShown(ad);
            }

            @Override
            public void onClick() {
                mListener.onAdClicked(ad);
            }

            @Override
            public void onComplete() {
                mListener.onAdVideoComplete(ad);
                mListener.onAdReward(ad, new MMAdReward());
            }

            @Override
            public void onClose() {
                mListener.onAdClosed(ad);
            }
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
