package com.gu123;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsatra.othersdk.Mi_AD;
import com.alsatra.othersdk.OtherAd;
import com.xiaomi.ad.mediation.AdPlaceholder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Mi_AD's ads through the Xiaomi mediation stand-in, after the game screen's init. */
public class MiAdTest extends GameTestBase {

    /** Blanks a slot id of the manifest before the game starts. */
    private static void emptySlot(String name) {
        // This edits the package info Robolectric serves, so it must run before startGame reads
        // the ids.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.gu123").applicationInfo.metaData.putString(name, "");
    }

    /** The containers that showBannerAd added, each with its banner if one shows. */
    private static List<FrameLayout> bannerContainers(MainActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        List<FrameLayout> containers = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FrameLayout) {
                containers.add((FrameLayout) child);
            }
        }
        // subList returns a view of the list, and starting at index 1 skips MainActivity's own
        // FrameLayout.
        return containers.subList(1, containers.size()); // the first is the game's own view
    }

    private static FrameLayout.LayoutParams showBanner(MainActivity game, boolean isBottom) {
        Mi_AD.getInstance().showBannerAd(isBottom);
        advance(0);
        List<FrameLayout> containers = bannerContainers(game);
        // Exactly one container must exist, holding one placeholder.
        assertEquals(1, containers.size());
        assertEquals(1, ads(containers.get(0)).size());
        return (FrameLayout.LayoutParams) containers.get(0).getLayoutParams();
    }

    @Test
    public void bannerShowsAtTheBottomWrappedInPortrait() {
        MainActivity game = startGame();
        FrameLayout.LayoutParams params = showBanner(game, true);
        // Portrait with isBottom gives a bottom-centred banner of wrap_content width.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.width);
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerTakesElevenTwentiethsOfLandscapeWidthAtTheTop() {
        MainActivity game = startGame();
        FrameLayout.LayoutParams params = showBanner(game, false);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        // Integer math: a 800 px wide screen gives 8800 / 20 = 440 px.
        assertEquals(11 * metrics.widthPixels / 20, params.width);
    }

    @Test
    public void gameWithoutListedPackageGetsNoBannerOfItsOwn() {
        // With black at -1 the screen's own banner never appears, even after 10 s.
        OtherAd.black = -1;
        MainActivity game = startGame();
        advance(10000);
        assertEquals(0, bannerContainers(game).size());
    }

    @Test
    public void dismissedBannerComesBackAfterAMinuteThreeTimes() {
        MainActivity game = startGame();
        showBanner(game, true);
        // Each close brings a new container one minute later; after three comebacks the fourth
        // close brings none, so the count stays at 4.
        for (int shown = 1; shown <= 4; shown++) {
            List<FrameLayout> containers = bannerContainers(game);
            assertEquals(shown, containers.size());
            close(ads(containers.get(shown - 1)).get(0));
            advance(60000);
        }
        assertEquals(4, bannerContainers(game).size());
        assertEquals(0, ads(bannerContainers(game).get(3)).size());
    }

    /** The banner load errors that Mi_AD has logged. */
    private static int bannerLoadErrors() {
        int errors = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jacob")) {
            // Only log lines that start with onBannerAdLoadError are counted.
            errors += item.msg.startsWith("onBannerAdLoadError") ? 1 : 0;
        }
        return errors;
    }

    @Test
    public void bannerLoadErrorRetriesAfterThirtySecondsWithoutPilingUpContainers() {
        emptySlot("BannerId");
        MainActivity game = startGame();
        Mi_AD.getInstance().showBannerAd(true);
        // The first error comes at once, and the retry lands at 30000 ms, not by 29000.
        advance(29000);
        assertEquals(1, bannerLoadErrors());
        advance(1000);
        assertEquals(2, bannerLoadErrors());
        // Failed loads leave no container behind, even after the retry.
        assertEquals(0, bannerContainers(game).size());
    }

    @Test
    public void interstitialLoadsAndShows() {
        startGame();
        Mi_AD.getInstance().showInserAd();
        advance(0);
        assertEquals(1, fullAds().size());
    }

    @Test
    public void rewardVideoWatchedRewardsOnceAndSwallowsClose() {
        startGame();
        Recorder recorder = new Recorder();
        Mi_AD.getInstance().showRewardVideo(recorder);
        advance(AdPlaceholder.WATCH_MILLIS);
        assertEquals("reward;", recorder.log.toString());
        assertEquals("获取奖励成功", ShadowToast.getTextOfLatestToast());
        TextView video = fullAds().get(0);
        // Closing after the reward adds nothing more to the log.
        close(video);
        assertEquals("reward;", recorder.log.toString());
    }

    @Test
    public void rewardVideoWithoutSlotReportsError() {
        emptySlot("VideoId");
        startGame();
        Recorder recorder = new Recorder();
        Mi_AD.getInstance().showRewardVideo(recorder);
        advance(0);
        // A blank VideoId reports an error and shows the failure toast.
        assertEquals("error;", recorder.log.toString());
        assertEquals("暂无广告，获取奖励失败", ShadowToast.getTextOfLatestToast());
    }
}
