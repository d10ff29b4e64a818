/*
 * Sets Mi_SDK's init flag through MiddleApplication before asking Mi_SDK for a login, so the login
 * sees the SDK as ready.
 */
package com.gu.verify;

import android.app.Activity;

import com.alsatra.othersdk.Mi_SDK;

import a.b.c.MiddleApplication;

/**
 * The step after the location report: readies the game center and starts the Mi login.
 */
public class Vf {

    public void ac(Activity activity) {
        MiddleApplication.onCreate(activity.getApplication());
        Mi_SDK.getInstance().login(activity);
    }
}
