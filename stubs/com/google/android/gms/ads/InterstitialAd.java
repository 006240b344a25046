// Stand-in for the ads SDK's InterstitialAd (no ad server here): a load never succeeds, so it
// tells its listener onAdFailedToLoad and is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** The SDK's "no fill" error code. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded here, so there is nothing to show. */
    public void show() {
    }
}
