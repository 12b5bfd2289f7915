/*
 * Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.reward, not served here):
 * the reward a watched video grants.
 */
package com.google.android.gms.ads.reward;

/**
 * Unlike the real interface, it has no getType or getAmount.
 */
public interface RewardItem {
}
