// Stand-in for Google Mobile Ads' AdLoadCallback (not rebuilt here): the result of a full-screen
// ad load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(final AdT ad) {
    }

    public void onAdFailedToLoad(final LoadAdError error) {
    }
}
