/* Stand-in for the mediation SDK's init callback (see MiMoNewSdk). */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
