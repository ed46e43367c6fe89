/*
 * Runs a deferred ad load for an AdmobManager, chosen by mode: 0 loads an interstitial, 1 reloads
 * the banner, and any other value loads the full-screen ads. Each branch reads the manager's
 * adsDisabled flag and its main activity at run time. A task queued earlier therefore does nothing
 * once ads are disabled or no activity is set.
 */
package com.video.downloader.ads;

import android.app.Activity;
import android.content.Context;

import com.video.downloader.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdmobDelayedTask implements Runnable {
    /**
     * Fixed at construction; any value other than 0 or 1 falls through to the full-screen load.
     */
    public final int mode;
    public final AdmobManager admobManager;

    public AdmobDelayedTask (final AdmobManager admobManager,
                             final int mode) {
        super();

        this.mode = mode;
        this.admobManager = admobManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final AdmobManager admobManager = this.admobManager;

                // Throws if the task was built with a null manager, before any flag is read.
                Intrinsics.checkNotNullParameter(admobManager, "this$0");
                if (!admobManager.adsDisabled.get()) {
                    final Activity activity = admobManager.mainActivity;
                    if (activity != null) {
                        final Context applicationContext = activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "mCurrentActivity!!.applicationContext");

                        // The interstitial and banner loads take the activity's application
                        // context, while the full-screen load takes the MainActivity itself.
                        admobManager.loadInterstitialAd(applicationContext);
                    }
                }
                break;
            }
            case 1: {
                final AdmobManager admobManager = this.admobManager;

                Intrinsics.checkNotNullParameter(admobManager, "this$0");
                if (!admobManager.adsDisabled.get()) {
                    final Activity activity = admobManager.mainActivity;
                    if (activity != null) {
                        final Context applicationContext = activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "mCurrentActivity!!.applicationContext");

                        // No container and forceReload true, the same call as the banner branch of
                        // AdManagerTask.
                        admobManager.loadBannerAd(applicationContext, null, true);
                    }
                }
                break;
            }
            default: {
                final AdmobManager admobManager = this.admobManager;

                Intrinsics.checkNotNullParameter(admobManager, "this$0");
                if (!admobManager.adsDisabled.get()) {
                    final MainActivity activity = admobManager.mainActivity;
                    if (activity != null) {
                        admobManager.loadFullScreenAds(activity);
                    }
                }
                break;
            }
        }
    }
}
