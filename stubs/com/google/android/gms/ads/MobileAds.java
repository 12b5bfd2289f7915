/*
 * Stand-in for Google Mobile Ads' MobileAds entry point (com.google.android.gms.ads, not served
 * here): initialisation does nothing and the rewarded video ad is the stand-in that never loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
