// Stand-in for the AppLovin MAX SDK's internal ad object (not rebuilt here): the plain
// placeholder ad that every load of the stand-in completes with.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;

public final class PlaceholderMaxAd implements MaxAd {
    private final MaxNativeAd nativeAd;

    public PlaceholderMaxAd(final MaxNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
