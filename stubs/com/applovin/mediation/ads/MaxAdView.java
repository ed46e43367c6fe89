// Stand-in for AppLovin MAX's MaxAdView (a banner view; an ad service that is not rebuilt here): a
// load completes on the main thread with a blank placeholder ad that is loaded and then displayed.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.PlaceholderMaxAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(final String adUnitId, final Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(final MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(final String key, final String value) {
        extraParameters.put(key, value);
    }

    public MaxAdFormat getAdFormat() {
        return MaxAdFormat.BANNER;
    }

    /**
     * Requests nothing over a network, unlike the SDK: it posts a blank placeholder ad, reported
     * loaded then displayed.
     */
    public void loadAd() {
        handler.post(() -> {
            if (destroyed || listener == null) return;
            final MaxAd ad = new PlaceholderMaxAd(null);
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
        });
    }

    /**
     * Only a stored flag; nothing refreshes here, unlike the SDK.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
