/*
 * Stand-in for the Tencent location SDK, which no registry here serves: it hands on to the
 * platform's LocationManager. A platform fix becomes a TencentLocation with ERROR_OK, its address
 * fields from the platform's Geocoder where it answers; the provider going off is reported as
 * ERROR_PROVIDER_DISABLED.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    public static final int OK = 0;
    public static final int NO_PERMISSION = 1;
    private static TencentLocationManager instance;
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;
    private final Map<TencentLocationListener, LocationListener> mListeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(mContext);
    }

    /** One instance for the app, made anew when the host gives a new app. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new Fix(location, address(location)), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onLocationChanged(null, TencentLocation.ERROR_PROVIDER_DISABLED, provider + " disabled");
            }
        };
        try {
            // Only the platform's GPS provider is used, with the request's interval and no minimum
            // distance; the Tencent SDK also locates by network.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0,
                    platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            return NO_PERMISSION;
        }
        mListeners.put(listener, platformListener);
        return OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            mLocationManager.removeUpdates(platformListener);
        }
    }

    private Address address(Location location) {
        try {
            List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static class Fix implements TencentLocation {
        private final Location mLocation;
        private final Address mAddress;

        Fix(Location location, Address address) {
            mLocation = location;
            mAddress = address;
        }

        public double getAltitude() {
            return mLocation.getAltitude();
        }

        public double getLatitude() {
            return mLocation.getLatitude();
        }

        public double getLongitude() {
            return mLocation.getLongitude();
        }

        public String getAddress() {
            return mAddress == null ? null : mAddress.getAddressLine(0);
        }

        public String getCity() {
            return mAddress == null ? null : mAddress.getLocality();
        }

        public String getCityCode() {
            return mAddress == null ? null : mAddress.getPostalCode();
        }

        public String getDistrict() {
            return mAddress == null ? null : mAddress.getSubLocality();
        }

        public String getProvince() {
            return mAddress == null ? null : mAddress.getAdminArea();
        }

        public String getStreet() {
            return mAddress == null ? null : mAddress.getThoroughfare();
        }
    }
}
