/*
 * Saves one location JSON as text in the private preferences file "location", overwriting the
 * previous one.
 */
package com.pelvotix;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the latest location report of the app.
 */
public class ParamTool {
    public static final String PREFS = "location";
    public static final String KEY_LOCATION = "location";

    /**
     * Stores the location JSON in the app's shared preferences, replacing the one before.
     */
    public static void saveLocation(Activity activity, JSONObject location, ClassLoader classLoader) {
        // commit writes before returning, and toString gives compact JSON that new JSONObject can
        // parse back.
        activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOCATION, location.toString()).commit();
    }
}
