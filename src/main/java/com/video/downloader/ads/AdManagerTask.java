/*
 * Runs a deferred ad load for a MaxAdsManager. The mode chosen at construction decides whether
 * running it reloads the banner or loads the full-screen ads. In both cases it does nothing if the
 * manager reports released or has no main activity at the moment it runs.
 */
package com.video.downloader.ads;

import android.app.Activity;
import android.content.Context;

import com.video.downloader.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdManagerTask implements Runnable {
    /**
     * 0 selects the banner reload; any other value selects the full-screen load.
     */
    public final int mode;
    public final MaxAdsManager adManager;

    public AdManagerTask (final MaxAdsManager adManager,
                          final int mode) {
        super();

        this.mode = mode;
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        // The released flag and the activity are read when the task runs, not when it is built, so
        // a task posted before the manager was released becomes a no-op.
        switch (mode) {
            case 0: {
                final MaxAdsManager adManager = this.adManager;

                Intrinsics.checkNotNullParameter(adManager, "this$0");
                if (!adManager.released.get()) {
                    final Activity activity = adManager.mainActivity;
                    if (activity != null) {
                        final Context applicationContext = activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "mCurrentActivity!!.applicationContext");

                        // Passes the application context rather than the activity, with no
                        // container and forceReload set to true.
                        adManager.loadBannerAd(applicationContext, null, true);
                    }
                }
            } break;
            default: {
                final MaxAdsManager adManager = this.adManager;

                Intrinsics.checkNotNullParameter(adManager, "this$0");
                if (!adManager.released.get()) {
                    final MainActivity activity = adManager.mainActivity;
                    if (activity != null) {
                        adManager.loadFullScreenAds(activity);
                    }
                }
            } break;
        }
    }
}
