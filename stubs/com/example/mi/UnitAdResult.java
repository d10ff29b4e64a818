/* Stand-in for the ad-unite SDK's ad events (see AdUnite). */
package com.example.mi;

public enum UnitAdResult {
    OPEN, CLICK, CLOSE, REWARD, SHIELD, ERROR, TIME_OUT, UN_INIT
}
