/*
 * Stand-in for the ad-unite SDK, which is not rebuilt here: its ads are the placeholders of
 * com.xiaomi.ad.mediation.AdPlaceholder, reported as UnitAdResult. Without an activity it
 * answers UN_INIT.
 */
package com.example.mi;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.AdPlaceholder;

public class AdUnite {
    private static AdUnite instance;
    private Activity mActivity;

    /** One instance; each call with an activity binds it to that activity. */
    public static synchronized AdUnite getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdUnite();
        }
        if (activity != null) {
            instance.mActivity = activity;
        }
        return instance;
    }

    /** A banner at the bottom of the screen. */
    public void showAdByLoop(UniteCallBack callBack) {
        if (!notReady(callBack)) {
            mActivity.addContentView(AdPlaceholder.banner(mActivity, new Relay(callBack)),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void showAdForInsert(UniteCallBack callBack) {
        showFull(false, callBack);
    }

    public void showAdForReward(UniteCallBack callBack) {
        showFull(true, callBack);
    }

    public void showSplash(UniteCallBack callBack) {
        showFull(false, callBack);
    }

    private void showFull(boolean rewarded, UniteCallBack callBack) {
        if (!notReady(callBack)) {
            AdPlaceholder.full(mActivity, rewarded, new Relay(callBack));
        }
    }

    private boolean notReady(final UniteCallBack callBack) {
        if (mActivity != null) {
            return false;
        }
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                callBack.callResult(UnitAdResult.UN_INIT);
            }
        });
        return true;
    }

    private static class Relay extends AdPlaceholder.Listener {
        private final UniteCallBack mCallBack;

        Relay(UniteCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void onShow() {
            mCallBack.callResult(UnitAdResult.OPEN);
        }

        @Override
        public void onClick() {
            mCallBack.callResult(UnitAdResult.CLICK);
        }

        @Override
        public void onClose() {
            mCallBack.callResult(UnitAdResult.CLOSE);
        }

        @Override
        public void onComplete() {
            mCallBack.callResult(UnitAdResult.REWARD);
        }
    }
}
