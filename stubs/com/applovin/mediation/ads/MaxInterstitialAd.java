// Stand-in for AppLovin MAX's MaxInterstitialAd (an ad service that is not rebuilt here): a load
// completes on the main thread with a placeholder ad; showing it reports it displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.mediation.PlaceholderMaxAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad = new PlaceholderMaxAd(null);
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(final String adUnitId, final Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(final MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            handler.post(() -> {
                if (listener != null) listener.onAdHidden(ad);
            });
        });
    }
}
