/* Stand-in for the mediation SDK's reward (see MMRewardVideoAd); nothing reads it here. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
