// Stand-in for AppLovin MAX's MaxAdFormat (not rebuilt here): the banner formats and their sizes
// in dp.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat(728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat(300, 250);
    public static final MaxAdFormat CROSS_PROMO = new MaxAdFormat(320, 50);

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(final int width, final int height) {
        size = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    /** A negative width stands for the full screen width; wide screens get the leader height. */
    public AppLovinSdkUtils.Size getAdaptiveSize(final int widthDp, final Context context) {
        final android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int width = widthDp < 0 ? Math.round(metrics.widthPixels / metrics.density) : widthDp;
        return new AppLovinSdkUtils.Size(width, width >= LEADER.size.getWidth() ? 90 : 50);
    }
}
