/*
 * Tests the game screen's helpers by simulating system events. Connectivity and home-key events
 * are produced by setting shadow state, then broadcasting the matching action and flushing the
 * looper. The other checks cover the brand-dependent permission request, first-line asset reading,
 * and recommend responses that forward to a callback and drop their folder id.
 */
package com.gu123;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.alsatra.othersdk.OtherAd;
import com.market.internal.DesktopRecommendManager;
import com.pelvotix.PermissionUtils;
import com.pelvotix.StartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import b.b.c.f;
import b.b.c.g;

/** NetworkWatcher, the home key, PermissionUtils, getAsets and DesktopRecommendManager. */
public class HelpersTest extends GameTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    private void network(boolean connected) {
        // A null active network stands for no connection, and the connected case is a Wi-Fi
        // network.
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast makes registered receivers read the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(0);
    }

    @Test
    public void lostNetworkShowsDialogUntilItIsBack() {
        MainActivity game = startGame();
        network(false);
        // Nothing shows 1999 ms after the loss, and the dialog appears at exactly 2000 ms.
        advance(1999);
        assertNull(latestAlert());
        advance(1);
        AlertDialog dialog = latestAlert();
        assertEquals("提示", title(dialog));
        assertEquals("请检查您的网络连接", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button opens system settings but leaves the dialog up; only a returning
        // connection hides it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());
        network(true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void networkBackWithinTwoSecondsShowsNoDialog() {
        startGame();
        network(false);
        // The network returns at 1000 ms, within the 2000 ms delay, then 2000 ms more pass to show
        // the pending dialog was dropped.
        advance(1000);
        network(true);
        advance(2000);
        assertNull(latestAlert());
    }

    @Test
    public void onlyTheHomeKeyIsNoted() {
        startGame();
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The same intent is reused, and putExtra replaces reason, so the second broadcast carries
        // only homekey.
        app.sendBroadcast(close.putExtra("reason", "recentapps"));
        advance(0);
        assertFalse(OtherAd.isHomePress);
        app.sendBroadcast(close.putExtra("reason", "homekey"));
        advance(0);
        assertTrue(OtherAd.isHomePress);
    }

    @Test
    public void permissionUtilsAsksLocationUnlessGoogle() {
        MainActivity game = startGame();
        ShadowBuild.setBrand("google");
        PermissionUtils.getInstance().requestPermission(game, game);
        // On the google brand no request is made at all.
        assertNull(shadowOf(game).getLastRequestedPermission());
        ShadowBuild.setBrand("Xiaomi");
        PermissionUtils.getInstance().requestPermission(game, game);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Other brands get request code 200 with fine location first.
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    }

    @Test
    public void getAsetsReadsTheFirstLine() {
        MainActivity game = startGame();
        // lines.txt gives its first line, while an empty or absent asset gives null.
        assertEquals("第一行", StartActivity.getAsets(game, "lines.txt"));
        assertNull(StartActivity.getAsets(game, "empty.txt"));
        assertNull(StartActivity.getAsets(game, "missing.txt"));
    }

    @Test
    public void recommendResponseClearsItsFolderAndForwards() throws Exception {
        final StringBuilder log = new StringBuilder();
        f callback = new f() {
            public void onLoadSuccess(g item) {
                log.append("success;");
            }

            public void onLoadFailed() {
                log.append("failed;");
            }
        };
        // Three ids let each response below remove its own, and the collection must be empty at
        // the end.
        DesktopRecommendManager.folderIds.add(1L);
        DesktopRecommendManager.folderIds.add(2L);
        DesktopRecommendManager.folderIds.add(3L);
        new DesktopRecommendManager.DesktopRecomendResponse(1, callback).onLoadSuccess(new g());
        new DesktopRecommendManager.DesktopRecomendResponse(2, callback).onLoadFailed();
        // A null callback must not throw, and its id is still removed.
        new DesktopRecommendManager.DesktopRecomendResponse(3, null).onLoadFailed();
        assertEquals("success;failed;", log.toString());
        assertTrue(DesktopRecommendManager.getFolderIds().isEmpty());
    }
}
