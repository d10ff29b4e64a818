/* Stand-in for the mediation SDK's load error (see AdPlaceholder). */
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** The slot id is empty, so no ad can be had for it. */
    public static final int NO_SLOT = -300;
    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + "}";
    }
}
