/*
 * A shared base for the Robolectric tests. It resets the project's static flags and singletons
 * before and after each test. It also offers helpers to start the game screen, run the main
 * looper's clock, and find dialogs and ad placeholders by their 广告 text. Subclasses combine
 * startGame, advance and these finders to drive the app the way a user would.
 */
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
import com.alsatra.othersdk.VideoADCallBack;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test on a fresh app: statics of the project live on across the tests of one sandbox,
 * so they are put back once the app's own black-switch lookup has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    @Before
    public void resetAfterAppLookup() throws InterruptedException {
        // The app's own startup lookup may set black late, so waiting first stops that answer from
        // landing after the reset.
        awaitBlackAnswer();
        resetStatics();
    }

    @After
    public void resetStatics() {
        // -2 is the not-yet-answered value that awaitBlackAnswer and awaitLogin wait on.
        OtherAd.black = -2;
        OtherAd.isClickAd = false;
        OtherAd.isHomePress = false;
        // These fields are set by name through reflection, so renaming one in OtherAd makes this
        // fail at run time.
        for (String flag : new String[]{"isInsideLoginDirect", "isInsideOtherAdMethod", "isRequest", "isReward"}) {
            ReflectionHelpers.setStaticField(OtherAd.class, flag, false);
        }
        Mi_SDK.isInit = false;
        // Clearing each instance field makes the next getInstance build a fresh singleton.
        ReflectionHelpers.setStaticField(Mi_SDK.class, "instance", null);
        ReflectionHelpers.setStaticField(Mi_AD.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkWatcher.class, "instance", null);
        ReflectionHelpers.setStaticField(MiCommplatform.class, "instance", null);
    }

    /** Waits until the lookup thread has set `black`. */
    protected static void awaitBlackAnswer() throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about 5 s, without failing, and the caller's asserts
        // then see -2.
        for (int i = 0; i < 500 && OtherAd.black == -2; i++) {
            Thread.sleep(10);
        }
    }

    protected static MainActivity startGame() {
        // setup runs create, start, postCreate, resume and visible, so both onCreate and onResume
        // have reached otherClass.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs what is due on the main looper, then lets the clock run on by millis. */
    protected static void advance(long millis) {
        // idle runs tasks that are already due, so advance(0) only flushes posted work; idleFor
        // then runs whatever falls due within millis.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static CharSequence title(Dialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    /** The ad placeholders (views with the word 广告) under view. */
    protected static List<TextView> ads(View view) {
        List<TextView> found = new ArrayList<>();
        // contentEquals compares the text whatever CharSequence type holds it, for example a
        // SpannedString.
        if (view instanceof TextView && "广告".contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            // The search is depth-first, so placeholders come out in view order, and a matching
            // TextView is not searched below.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(ads(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The close control beside a placeholder's word. */
    protected static void close(TextView ad) {
        ViewGroup placeholder = (ViewGroup) ad.getParent();
        // The close control is taken to be the placeholder's last child.
        placeholder.getChildAt(placeholder.getChildCount() - 1).performClick();
        advance(0);
    }

    /** The full-screen ads on screen, latest last. */
    protected static List<TextView> fullAds() {
        List<TextView> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dismissed dialogs too, so only those still showing are
            // counted.
            if (dialog.isShowing()) {
                found.addAll(ads(dialog.getWindow().getDecorView()));
            }
        }
        return found;
    }

    /** Writes down what a video or interstitial reports to the game. */
    protected static class Recorder implements VideoADCallBack {
        /**
         * Entries are appended in call order, for example "reward;" after one reward.
         */
        final StringBuilder log = new StringBuilder();

        public void ADerror() {
            log.append("error;");
        }

        public void ADreward() {
            log.append("reward;");
        }
    }
}
