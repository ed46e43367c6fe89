package com.video.downloader.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.video.downloader.activity.MainActivity;
import com.video.downloader.configs.ConfigListener;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Common contract for ad providers; mainActivity is the activity that ad loading and showing act
 * on, and it may be null.
 */
public abstract class BaseAdManager implements ConfigListener {
    public MainActivity mainActivity;

    public abstract void loadInterstitialAd(final Context context);
    public abstract void loadBannerAd(final Context context,
                                      final ViewGroup container,
                                      final boolean immediate);

    // Bit 4 of mask makes immediate default to true
    public static void loadBannerAdWithDefaults (final BaseAdManager baseAdManager,
                                                 final Context context,
                                                 final ViewGroup container,
                                                 boolean immediate,
                                                 int mask,
                                                 Object o) {
        // Example: mask 4 or 6 forces true; mask 2 keeps the caller's value.
        if ((mask &= 4) != 0) immediate = true;

        baseAdManager.loadBannerAd(context, container, immediate);
    }

    public abstract void showInterstitialAd(final Activity activity);
    public abstract void loadNativeAd(final Context context, final int index);
    public abstract void observeAdLoaded(final LifecycleOwner lifecycleOwner, final Observer<? super Boolean> observer);
    public abstract void observeAdStates(final LifecycleOwner lifecycleOwner, final Observer<? super HashMap<Integer, ValueHolder>> observer);
    public abstract void preloadAds();
    public abstract void clearAds();
    public abstract void showRewardedAd(final Activity activity, final Function0<Unit> onReward, final Function0<Unit> onClose);
    public abstract void showRewardedInterstitialAd(final Activity activity, final Function0<Unit> onReward, final Function0<Unit> onClose);
    public abstract void loadAds();
    public abstract void onResume();
    public abstract void onPause();
    public abstract boolean isEnabled();
    public abstract boolean isLoaded();
    public abstract boolean isShowing();
    public abstract void setAdFrequency(final int frequency);
    // App open gates (AdsManager.onActivityResumed): getMaxRetries is the minimum app open count,
    // getAdCount the enter interval, getTimeout the time interval and getLastShownTime the
    // cool-down after an interstitial, in ms.
    public abstract long getLastShownTime();
    public abstract int getAdType(final Context context);
    public abstract int getAdCount();
    public abstract void initialize(final Application application, final Function0<Unit> onComplete);
    public abstract int getPriority();
    public abstract int getMinInterval();
    public abstract int getMaxRetries();
    public abstract long getRetryDelay();
    public abstract long getTimeout();
    public abstract long getLoadTime();
}
