package com.gu123;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsatra.othersdk.Mi_AD;
import com.alsatra.othersdk.Mi_SDK;
import com.alsatra.othersdk.NetworkWatcher;
import com.alsatra.othersdk.OtherAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Runs each test on a fresh app: statics of the project live on across the tests of one sandbox,
 * so they are put back once the app's own black-switch lookup has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    @Before
    public void resetAfterAppLookup() throws InterruptedException {
        awaitBlackAnswer();
        resetStatics();
    }

    @After
    public void resetStatics() {
        OtherAd.black = -2;
        OtherAd.isClickAd = false;
        OtherAd.isHomePress = false;
        for (String flag : new String[]{"isInsideLoginDirect", "isInsideOtherAdMethod", "isRequest", "isReward"}) {
            ReflectionHelpers.setStaticField(OtherAd.class, flag, false);
        }
        Mi_SDK.isInit = false;
        ReflectionHelpers.setStaticField(Mi_SDK.class, "instance", null);
        ReflectionHelpers.setStaticField(Mi_AD.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkWatcher.class, "instance", null);
        ReflectionHelpers.setStaticField(MiCommplatform.class, "instance", null);
    }

    /** Waits until the lookup thread has set `black`. */
    protected static void awaitBlackAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && OtherAd.black == -2; i++) {
            Thread.sleep(10);
        }
    }

    protected static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs what is due on the main looper, then lets the clock run on by millis. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static CharSequence title(Dialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    /** The shown dialogs that are ad placeholders, still on screen. */
    protected static int adsShowing() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "广告") != null) {
                count++;
            }
        }
        return count;
    }

    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
