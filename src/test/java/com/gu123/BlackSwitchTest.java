/*
 * Tests how the lookup's reply, stored in OtherAd.black, steers the game's start. Each test builds
 * a GudaServer on the port of the manifest's gudaUrl, reruns PelvoTix.onCreate so the lookup runs
 * again, and waits for black to leave -2. A reply of -1 leads to a direct Mi login, and so do a
 * failed lookup and an empty reply. A reply of 0 leads to a location permission request, and 1
 * lets a video show without a prompt.
 */
package com.gu123;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alsatra.othersdk.Mi_SDK;
import com.alsatra.othersdk.OtherAd;
import com.alsatra.othersdk.TelephoneUtils;
import com.alsatra.othersdk.otherClass;
import com.android.support.sdk.Guda;
import com.android.support.sdk.GudaServer;
import com.gu.PelvoTix;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.net.URL;

public class BlackSwitchTest extends GameTestBase {
    private GudaServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The server stand-in answers N (or {} for null); the Application's init asks it. */
    private void appLooksUp(Integer black) throws Exception {
        PelvoTix app = (PelvoTix) RuntimeEnvironment.getApplication();
        // Only the port of the manifest address is used, so the server listens exactly where Guda
        // will ask.
        server = new GudaServer(new URL(TelephoneUtils.getStrValue(app, Guda.KEY_URL)).getPort(), black);
        // Calling onCreate again starts a new lookup thread against the fresh server.
        app.onCreate();
    }

    /** Lets the lookup thread answer and the main looper run what it posted. */
    private static void awaitLogin() throws InterruptedException {
        awaitBlackAnswer();
        // Polls up to 500 times at 10 ms, running the main looper each round, because the login is
        // posted to the main thread after the answer arrives.
        for (int i = 0; i < 500 && !Mi_SDK.isInit; i++) {
            Thread.sleep(10);
            advance(0);
        }
    }

    private static void assertLoggedInDirectOnce() {
        assertTrue(Mi_SDK.isInit);
        assertEquals(2, MiCommplatform.getInstance().userAgreedCount);
        // The Mi login dialog appears only after 2000 ms on the main looper's clock.
        advance(2000);
        assertEquals("小米账号登录", title(latestAlert()));
    }

    @Test
    public void answerBeforeActivityInitLetsItLogIn() throws Exception {
        appLooksUp(-1);
        awaitBlackAnswer();
        assertEquals(-1, OtherAd.black);
        startGame();
        assertLoggedInDirectOnce();
    }

    @Test
    public void answerAfterActivityInitStillLogsIn() throws Exception {
        startGame();
        appLooksUp(-1);
        awaitLogin();
        assertLoggedInDirectOnce();
    }

    @Test
    public void failedLookupCountsAsMinusOne() throws Exception {
        startGame();
        ((PelvoTix) RuntimeEnvironment.getApplication()).onCreate(); // nothing answers on the port
        awaitLogin();
        assertEquals(-1, OtherAd.black);
        assertLoggedInDirectOnce();
    }

    @Test
    public void emptyAnswerIsAskedAgainThenCountsAsMinusOne() throws Exception {
        startGame();
        appLooksUp(null);
        awaitLogin();
        // The empty {} reply is asked once more, giving two requests, before -1 is settled.
        assertEquals(2, server.requests.get());
        assertEquals(-1, OtherAd.black);
        assertLoggedInDirectOnce();
    }

    @Test
    public void zeroTakesTheLocationLogin() throws Exception {
        // The location step is taken only on this brand, which LocationLoginTest also sets.
        ShadowBuild.setBrand("Xiaomi");
        appLooksUp(0);
        awaitBlackAnswer();
        MainActivity game = startGame();
        advance(0);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(game).getNextStartedActivityForResult().intent.getStringArrayExtra(LocationLoginTest.NAMES)[0]);
    }

    @Test
    public void oneLetsVideoPlayWithoutPrompt() throws Exception {
        appLooksUp(1);
        awaitBlackAnswer();
        startGame();
        otherClass.getInstance().VideoAD(true, new Recorder());
        advance(0);
        assertEquals(1, fullAds().size());
    }
}
