/* Stand-in for the Tencent location SDK's options; the stand-in has no native library to load. */
package com.tencent.map.geolocation;

public class TencentLocationManagerOptions {

    public static void setLoadLibraryEnabled(boolean enabled) {
    }
}
