/* Stand-in for the ad-unite SDK's callback (see AdUnite). */
package com.example.mi;

public interface UniteCallBack {
    void callResult(UnitAdResult status);
}
