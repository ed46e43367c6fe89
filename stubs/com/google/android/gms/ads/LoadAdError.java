// Stand-in for Google Mobile Ads' LoadAdError (not rebuilt here): why an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(final int code, final String message) {
        super(code, message);
    }
}
