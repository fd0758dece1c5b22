// Stand-in for AdMob's RewardItem (the ad service is not served here): the reward a watched video
// earns; the code reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
