/*
 * Sets the static Mi_SDK.isInit flag, which the Mi login started by Vf and the tests check.
 */
package a.b.c;

import android.app.Application;

import com.alsatra.othersdk.Mi_SDK;

/**
 * Readies the game center for the app; login, pay and onDestroy of Mi_SDK wait for it.
 */
public class MiddleApplication {

    public static void onCreate(Application application) {
        Mi_SDK.isInit = true;
    }
}
