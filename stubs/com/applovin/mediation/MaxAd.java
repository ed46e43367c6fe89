// Stand-in for AppLovin MAX's MaxAd (an ad service that is not rebuilt here): a loaded ad.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    /** The native ad's assets, or null for other formats. */
    MaxNativeAd getNativeAd();
}
