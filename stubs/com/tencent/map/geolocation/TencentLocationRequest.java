/* Stand-in for the Tencent location SDK's request (see TencentLocationManager). */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * The level is ignored in this stub, while the Tencent SDK uses it to decide which address
     * fields a fix carries.
     */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
