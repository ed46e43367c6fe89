/*
 * Defines the contract every ad back end fulfils: loading and showing banner, interstitial,
 * native, app-open and full-screen ads, and reporting the counts and intervals that decide when an
 * ad may appear. It implements ConfigListener, so each subclass receives remote config changes and
 * supplies default values for them. The mainActivity field is state shared with the delayed load
 * tasks, which skip their work while it is null.
 */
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

public abstract class BaseAdManager implements ConfigListener {
    /**
     * Null means no activity is available; delayed load tasks check this before using it.
     */
    public MainActivity mainActivity;

    public abstract void loadInterstitialAd(final Context context);
    public abstract void loadBannerAd(final Context context,
                                      final ViewGroup container,
                                      final boolean forceReload);

    // Bit 4 of mask makes forceReload default to true
    public static void loadBannerAdWithDefaults (final BaseAdManager baseAdManager,
                                                 final Context context,
                                                 final ViewGroup container,
                                                 boolean forceReload,
                                                 int mask,
                                                 Object o) {
        // The &= keeps only bit 4. A mask of 5 leaves 4, so forceReload becomes true whatever was
        // passed. A mask of 3 leaves 0, and the passed value is kept.
        if ((mask &= 4) != 0) forceReload = true;

        baseAdManager.loadBannerAd(context, container, forceReload);
    }

    public abstract void loadFullScreenAds(final Activity activity);
    public abstract void loadNativeAd(final Context context, final int index);
    public abstract void observeBannerVisible(final LifecycleOwner lifecycleOwner, final Observer<? super Boolean> observer);
    /**
     * Native ads arrive as a map keyed by an integer index, each value wrapped in a ValueHolder,
     * so observers see every slot at once.
     */
    public abstract void observeNativeAds(final LifecycleOwner lifecycleOwner, final Observer<? super HashMap<Integer, ValueHolder>> observer);
    public abstract void pauseBanner();
    public abstract void resumeBanner();
    public abstract void showAppOpenAd(final Activity activity, final Function0<Unit> onShown, final Function0<Unit> onShownToo);
    public abstract void showInterstitialAd(final Activity activity, final Function0<Unit> onShown, final Function0<Unit> onClosed);
    // loadAds releases every native ad slot; onResume removes and destroys the banner.
    public abstract void loadAds();
    public abstract void onResume();
    public abstract void releaseInterstitial();
    public abstract boolean isEnabled();
    public abstract boolean isBannerEnabled();
    public abstract boolean isInterstitialReady();
    public abstract void releaseNativeAd(final int index);
    // Gates for showing ads (AdsManager); the intervals are in ms, except the enter interval,
    // which counts MainActivity resumes.
    public abstract long getAppOpenIntervalAfterInterstitial();
    public abstract int getBannerHeight(final Context context);
    public abstract int getAppOpenEnterInterval();
    public abstract void initialize(final Application application, final Function0<Unit> onComplete);
    public abstract int getInterstitialMinDownloadCount();
    public abstract int getInterstitialMinOpenCount();
    public abstract int getAppOpenMinOpenCount();
    public abstract long getInterstitialInterval();
    public abstract long getAppOpenInterval();
    public abstract long getInterstitialIntervalAfterAppOpen();
}
