// Stand-in for the ad mediation SDK's reward (an ad service, not served here).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
