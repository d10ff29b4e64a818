package com.pelvotix;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationManagerOptions;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.json.JSONObject;

public class AlsaTra {

    /**
     * Starts continuous location updates. Each successful fix is turned into JSON and passed to
     * ParamTool.saveLocation, and then message 1 is sent if a handler was given. The handler may be null.
     */
    public static void init(final Activity activity, final ClassLoader classLoader, final Handler handler) {
        /**
         * 禁止加载so库
         */
        TencentLocationManagerOptions.setLoadLibraryEnabled(false);
        /**
         * 加载已集成的so库
         */
        try {
            // The SDK's own native loading is switched off above, so the bundled library is loaded
            // here. A load failure is ignored and setup continues.
            System.loadLibrary("tencentloc");
        } catch (Throwable throwable) {

        }
        // 创建定位管理器单例
        final TencentLocationManager mLocationManager = TencentLocationManager.getInstance(activity);

        // 创建定位请求
        final TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        // A fix is requested every 5000 ms (5 s) until the listener is removed.
        request.setInterval(5000);
        mLocationManager.requestLocationUpdates(request, new TencentLocationListener() {

            // With TRY_COUNT = 1, the first failed fix is only counted. The second failure sends
            // message 1 and stops updates.
            private static final int TRY_COUNT = 1;
            private int count;

            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                // A success does not reset count, so failures add up over the listener's whole
                // life.
                if (error == TencentLocation.ERROR_OK) {
                    // 定位成功
                    JSONObject locationJson = toJson(mLocationManager, tencentLocation, this);
                    ParamTool.saveLocation(activity, locationJson, classLoader);
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // 定位失败
                    count++;
                    try {
                        if (count > TRY_COUNT) {
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                            mLocationManager.removeUpdates(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        });


    }

    /**
     * Returns an empty object for a null location. If a put throws, the fields written so far are
     * kept. The listener is also removed once a fix carries a non-empty city.
     */
    private static JSONObject toJson(TencentLocationManager mLocationManager, TencentLocation tencentLocation, TencentLocationListener listener) {
        JSONObject locationJson = new JSONObject();
        if (tencentLocation == null) {
            return locationJson;
        }

        try {
            locationJson.put("altitude", tencentLocation.getAltitude());
            locationJson.put("latitude", tencentLocation.getLatitude());
            locationJson.put("longitude", tencentLocation.getLongitude());
            locationJson.put("addrStr", tencentLocation.getAddress());
            if (!TextUtils.isEmpty(tencentLocation.getCity())) {
                // Removing the listener does not end this call, so the remaining fields are still
                // filled in.
                mLocationManager.removeUpdates(listener);
            }
            locationJson.put("city", tencentLocation.getCity());
            locationJson.put("cityCode", tencentLocation.getCityCode());
            locationJson.put("district", tencentLocation.getDistrict());
            locationJson.put("province", tencentLocation.getProvince());
            locationJson.put("street", tencentLocation.getStreet());

        } catch (Exception e) {

        }

        return locationJson;
    }
}
