// Stand-in for Google Mobile Ads' InterstitialAd (an ad service that is not rebuilt here): a load
// completes on the main thread with a placeholder ad that shows and is dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.PlaceholderFullScreenAd;

public class InterstitialAd {
    private final PlaceholderFullScreenAd presenter = new PlaceholderFullScreenAd();

    private InterstitialAd() {
    }

    public static void load(final Context context, final String adUnitId, final AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        // Every load succeeds, whatever the ad unit id; onAdFailedToLoad is never called here.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return presenter.getFullScreenContentCallback();
    }

    public void setFullScreenContentCallback(final FullScreenContentCallback callback) {
        presenter.setFullScreenContentCallback(callback);
    }

    public void show(final Activity activity) {
        presenter.show();
    }
}
