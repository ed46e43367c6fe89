// Stand-in for AppLovin MAX's MaxNativeAdLoader (an ad service that is not rebuilt here): a load
// into a view completes on the main thread with a placeholder ad, leaving the view's assets blank.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.mediation.PlaceholderMaxAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxNativeAdLoader(final String adUnitId, final Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(final MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * This is stored but never called here, while MAX reports each paid impression to it.
     */
    public void setRevenueListener(final MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd(final MaxNativeAdView nativeAdView) {
        handler.post(() -> {
            if (destroyed || listener == null) return;
            listener.onNativeAdLoaded(nativeAdView, new PlaceholderMaxAd(new MaxNativeAd()));
        });
    }

    public void destroy(final MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
