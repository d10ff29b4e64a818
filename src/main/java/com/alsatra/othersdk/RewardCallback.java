/*
 * Receives a bare reward notice through onReward, carrying no payload.
 */
package com.alsatra.othersdk;

public interface RewardCallback {
    void onReward();
}
