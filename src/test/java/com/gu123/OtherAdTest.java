/*
 * Checks the ads the game asks of otherClass as they appear in the window: the loop banner at
 * start, a splash only in landscape, interstitials and rewarded videos. Each ad is a view or a
 * full-screen dialog found through ads or fullAds. A Recorder logs the callbacks as names ending
 * in ';', and advance moves the clock so posted events and the watch time come due.
 */
package com.gu123;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alsatra.othersdk.OtherAd;
import com.alsatra.othersdk.otherClass;
import com.xiaomi.ad.mediation.AdPlaceholder;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The ads that the game asks of otherClass, through the ad-unite stand-in. */
public class OtherAdTest extends GameTestBase {

    @Test
    public void activityInitStartsLoopBannerWhoseClickIsNoted() {
        MainActivity game = startGame();
        advance(0);
        List<TextView> banners = ads(game.getWindow().getDecorView());
        assertEquals(1, banners.size());
        // Clicking the one banner must set OtherAd.isClickAd.
        banners.get(0).performClick();
        assertTrue(OtherAd.isClickAd);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsSplashAfterThreeSeconds() {
        startGame(); // its start moves the clock on a few frames
        // The splash is absent at 2900 ms of advance and present at 3000 ms, which pins its delay
        // between the two.
        advance(2900);
        assertEquals(0, fullAds().size());
        advance(100);
        assertEquals(1, fullAds().size());
    }

    @Test
    public void portraitShowsNoSplash() {
        startGame();
        advance(3000);
        assertEquals(0, fullAds().size());
    }

    @Test
    public void interstitialReportsOpenAsRewardAndCloseAsError() {
        startGame();
        // Without a callback the interstitial still shows.
        otherClass.getInstance().showChaAd();
        advance(0);
        assertEquals(1, fullAds().size());

        Recorder recorder = new Recorder();
        otherClass.getInstance().showChaAd(recorder);
        advance(0);
        assertEquals("reward;", recorder.log.toString());
        // Index 1 is the second interstitial, because the first is still open.
        close(fullAds().get(1));
        assertEquals("reward;error;", recorder.log.toString());
    }

    @Test
    public void videoWatchedToEndRewardsOnceAndSwallowsClose() {
        startGame();
        Recorder recorder = new Recorder();
        otherClass.getInstance().VideoAD(true, recorder);
        advance(0);
        AlertDialog prompt = latestAlert();
        assertEquals("广告奖励提示", title(prompt));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting and then waiting WATCH_MILLIS lets the video complete, which the game reports
        // as the one reward. The later close adds nothing to the log.
        advance(AdPlaceholder.WATCH_MILLIS);
        assertEquals("reward;", recorder.log.toString());
        close(fullAds().get(0));
        assertEquals("reward;", recorder.log.toString());
    }

    @Test
    public void videoPromptShowsOnTheGameWindowWhenInitGotTheAppContext() {
        MainActivity game = startGame();
        // Init is repeated with the application context, yet the prompt must still attach to the
        // activity's window.
        otherClass.getInstance().init(game.getApplicationContext(), game, false, false);
        otherClass.getInstance().VideoAD(true, new Recorder());
        advance(0);
        // A dialog without the game window's token can't be added to a device's screen.
        assertNotNull(latestAlert().getWindow().getAttributes().token);
    }

    @Test
    public void videoCancelledOrClosedEarlyReportsError() {
        startGame();
        Recorder recorder = new Recorder();
        otherClass.getInstance().VideoAD(true, recorder);
        advance(0);
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertEquals("error;", recorder.log.toString());

        otherClass.getInstance().VideoAD(false, recorder);
        // Closing at half the watch time cancels completion. The later wait therefore brings no
        // reward, only the error of the early close.
        advance(AdPlaceholder.WATCH_MILLIS / 2);
        close(fullAds().get(0));
        advance(AdPlaceholder.WATCH_MILLIS);
        assertEquals("error;error;", recorder.log.toString());
    }
}
