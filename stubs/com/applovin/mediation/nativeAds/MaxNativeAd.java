// Stand-in for AppLovin MAX's MaxNativeAd (not rebuilt here): the assets of a loaded native ad;
// the placeholder ad has none.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
