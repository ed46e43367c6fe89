// Stand-in for AppLovin MAX's MaxNativeAdListener (not rebuilt here): native ad load events.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener {
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
    }

    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
    }
}
