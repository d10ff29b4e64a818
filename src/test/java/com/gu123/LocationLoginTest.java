/*
 * Tests the location step taken when black is 0 on a Xiaomi device. The game asks for fine
 * location and stamps the time of the ask in "locationTime". On a GPS fix it stores the latitude,
 * longitude and geocoded city through ParamTool before the Mi login. Denial, a second provider
 * failure, or an ask within ten minutes goes straight to the login.
 */
package com.gu123;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alsatra.othersdk.Mi_SDK;
import com.alsatra.othersdk.OtherAd;
import com.pelvotix.ParamTool;
import com.tencent.map.geolocation.TencentLocationManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class LocationLoginTest extends GameTestBase {
    /**
     * These are the extra keys of the platform's permission request intent; the test reads them
     * and fills them in to answer the request.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowLocationManager gps;

    @Before
    public void xiaomiWithBlackZero() {
        ShadowBuild.setBrand("Xiaomi");
        // This runs after GameTestBase's reset, since a superclass @Before runs first, so the 0 is
        // not wiped.
        OtherAd.black = 0;
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private SharedPreferences locationTime() {
        return app.getSharedPreferences("locationTime", Context.MODE_PRIVATE);
    }

    /** Starts the game and gives the system's answer to its location request. */
    private MainActivity startGameAnswering(boolean granted) {
        MainActivity game = startGame();
        advance(0);
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertArrayEquals(new String[]{FINE}, request.intent.getStringArrayExtra(NAMES));
        if (granted) {
            // The grant is made before the result is delivered, so any later permission check
            // already sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        }
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, new String[]{FINE}).putExtra(RESULTS, new int[]{granted ? 0 : -1}));
        advance(0);
        // Whatever the answer, the time of the ask is stored.
        assertTrue(locationTime().getLong("locationTime", 0) > 0);
        return game;
    }

    @Test
    public void grantedFixIsKeptThenMiLoginShows() throws Exception {
        Address beijing = new Address(Locale.CHINA);
        beijing.setLocality("北京市");
        // The Geocoder inside TencentLocationManager is reached by field name to feed it the
        // Beijing address.
        Geocoder geocoder = ReflectionHelpers.getField(TencentLocationManager.getInstance(app), "mGeocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(beijing));
        startGameAnswering(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        gps.simulateLocation(fix);
        advance(0);

        JSONObject kept = new JSONObject(app.getSharedPreferences(ParamTool.PREFS, Context.MODE_PRIVATE).getString(ParamTool.KEY_LOCATION, null));
        assertEquals(39.9042, kept.getDouble("latitude"), 1e-9);
        assertEquals(116.4074, kept.getDouble("longitude"), 1e-9);
        assertEquals("北京市", kept.getString("city"));
        // After one fix the app removes its GPS listener.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        advance(2000);
        assertEquals("小米账号登录", title(latestAlert()));
    }

    @Test
    public void secondFailedFixGivesUpAndLogsIn() {
        startGameAnswering(true);
        // A disabled provider counts as one failed fix, which keeps listening and does not log in
        // yet.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        advance(0);
        assertFalse(Mi_SDK.isInit);
        assertFalse(gps.getLocationUpdateListeners().isEmpty());
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enabling and then disabling gives a second failure, after which the app gives up, stops
        // listening and logs in.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        advance(0);
        assertTrue(Mi_SDK.isInit);
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deniedLogsInDirect() {
        startGameAnswering(false);
        assertTrue(Mi_SDK.isInit);
        assertEquals(2, MiCommplatform.getInstance().userAgreedCount);
    }

    @Test
    public void askedWithinTenMinutesLogsInDirectWithoutAsking() {
        // The stored time is 5 × 60 × 1000 = 300000 ms ago, inside the ten-minute window, so no
        // request is made.
        locationTime().edit().putLong("locationTime", new Date().getTime() - 5 * 60 * 1000).commit();
        MainActivity game = startGame();
        advance(0);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertTrue(Mi_SDK.isInit);
    }
}
