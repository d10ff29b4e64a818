/* Stand-in for the Tencent location SDK's fix (see TencentLocationManager). */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    /** The platform's location provider was switched off. */
    int ERROR_PROVIDER_DISABLED = 1;

    double getAltitude();

    double getLatitude();

    double getLongitude();

    String getAddress();

    String getCity();

    String getCityCode();

    String getDistrict();

    String getProvince();

    String getStreet();
}
