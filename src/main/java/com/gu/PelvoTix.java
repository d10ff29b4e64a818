/*
 * An Application subclass that keeps its class loader in a public static for other code, then
 * hands itself to otherClass for startup.
 */
package com.gu;

import android.app.Application;

import com.alsatra.othersdk.otherClass;

/**
 * The app's Application: it starts otherClass, as otherClass asks of Application.onCreate.
 */
public class PelvoTix extends Application {
    public static ClassLoader mClassLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mClassLoader = getClassLoader();
        otherClass.getInstance().init(this);
    }
}
