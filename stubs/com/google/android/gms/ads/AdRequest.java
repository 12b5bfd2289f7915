/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads, not served here): an
 * empty request built by its Builder.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * Error code reported by the stand-in ad views: the ad service has no ad to serve.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
