/*
 * Tests the launch path. The launcher intent opens StartActivity, which shows the privacy dialog
 * and, once agreed, starts MainActivity and finishes itself. Refusal finishes without starting
 * anything. On the Xiaomi and SHARK brands, phone and storage permissions are requested with code
 * 100 at most once a day.
 */
package com.gu123;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.pelvotix.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

public class LaunchTest extends GameTestBase {

    private static StartActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.gu123");
        // Checks that the manifest's launcher entry points at StartActivity.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Flushes posted work so the privacy dialog is already showing.
        advance(0);
        return start;
    }

    private static void answerPrivacy(int button) {
        AlertDialog privacy = latestAlert();
        assertEquals("用户协议与隐私政策", title(privacy));
        privacy.getButton(button).performClick();
        advance(0);
    }

    private static void assertOpensGame(StartActivity start) {
        Intent game = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Building the started screen checks that the intent really brings the game up.
        Robolectric.buildActivity(MainActivity.class, game).setup();
    }

    /** The app's start: the launcher's activity, the privacy dialog, then the game screen. */
    @Test
    public void launcherShowsPrivacyThenOpensGameScreen() {
        StartActivity start = launch();
        answerPrivacy(AlertDialog.BUTTON_POSITIVE);
        assertOpensGame(start);
    }

    @Test
    public void refusingPrivacyClosesTheLaunchScreen() {
        StartActivity start = launch();
        answerPrivacy(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** MI and SHARK brands ask for phone and storage once a day; any answer opens the game. */
    @Test
    public void miBrandAsksPermissionsOncePerDay() {
        ShadowBuild.setBrand("Xiaomi");
        StartActivity start = launch();
        answerPrivacy(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(start).getNextStartedActivity().getAction());
        // -1 is PERMISSION_DENIED for both, and denial still opens the game.
        start.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{-1, -1});
        assertOpensGame(start);

        ShadowBuild.setBrand("SHARK");
        // A second launch on the same day, with another listed brand, asks for nothing.
        StartActivity again = launch();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertOpensGame(again);
    }
}
