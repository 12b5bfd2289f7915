/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (com.google.android.gms.ads.reward, not served
 * here). There is no ad service here: no video ever loads, so isLoaded() is always false, show()
 * shows nothing and no reward is ever granted by this class.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        // This fails at once, inside loadAd, unlike the real ad.
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
    }
}
