// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): synchronous, no network.
package com.google.android.gms.ads;

/**
 * Lacks the real onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
