// Stand-in for Google Mobile Ads' AdListener (not rebuilt here): banner and native load events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(final LoadAdError error) {
    }
}
