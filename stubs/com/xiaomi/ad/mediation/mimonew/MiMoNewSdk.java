/*
 * Stand-in for the start of the Xiaomi ad mediation SDK, which is not rebuilt here: it reports
 * success for a set app id and failure for an empty one. Its ads are placeholders (AdPlaceholder).
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        AdPlaceholder.load(appId, new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailed(MMAdError.NO_SLOT);
            }
        });
    }

    public static void setDebugLog(boolean debug) {
    }
}
