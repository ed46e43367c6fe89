// Stand-in for Google Mobile Ads' FullScreenContentCallback (not rebuilt here): show and dismiss
// events of a full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(final AdError error) {
    }
}
