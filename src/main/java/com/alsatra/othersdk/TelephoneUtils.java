/*
 * Looks up one manifest meta-data entry by key and returns it as text, so a numeric or boolean
 * setting comes back in its string form.
 */
package com.alsatra.othersdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's settings, the {@code <meta-data>} of the manifest's {@code <application>}.
 */
public class TelephoneUtils {

    /**
     * Returns the setting as text, or null when it is missing or the package cannot be read.
     */
    public static String getStrValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application element has no meta-data at all, so that case
            // and a missing key both give null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
