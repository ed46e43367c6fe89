/*
 * Serves four callback roles, and the constructor chooses one through kind: 0 for a
 * DownloadManager, 1 for MainActivity, 2 for HomeFragment and 3 for SocialTabsAdapter. target
 * holds that one object, and each callback casts it to the type its role expects. A handler must
 * therefore be registered only for the callback that matches its constructor. A completed task
 * with kind 0 schedules the media-list job on the manager's dispatcher, and any other kind loads
 * full-screen ads.
 */
package com.video.downloader;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.adapter.SocialTabsAdapter;
import com.video.downloader.ads.AdsManager;
import com.video.downloader.factory.facebook.FacebookCookies;
import com.video.downloader.fragment.HomeFragment;

public final class TaskResultHandler implements OnCompleteListener<Boolean>, ActivityResultCallback<ActivityResult>,
        TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final Object target;

    public TaskResultHandler(SocialTabsAdapter target) {
        this.kind = 3;
        this.target = target;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        switch (this.kind) {
            case 0:
                DownloadManager manager = (DownloadManager) this.target;
                // Kind 1 selects the media-list job of DownloadSetupRunnable, not the folder
                // setup.
                manager.dispatcher.execute(new DownloadSetupRunnable(manager, 1));
                return;
            default:
                // Any kind other than 0 lands here, so this cast succeeds only when the handler
                // was built with a MainActivity.
                MainActivity activity = (MainActivity) this.target;
                AdsManager.INSTANCE.loadFullScreenAds(activity);
                return;
        }
    }

    public TaskResultHandler(DownloadManager target) {
        this.kind = 0;
        this.target = target;
    }

    public TaskResultHandler(MainActivity target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        HomeFragment fragment = (HomeFragment) this.target;
        // Only RESULT_OK resubmits the URL, while the login check below runs whatever the result
        // code is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            fragment.submitUrl();
        }
        boolean isLoggedIn = FacebookCookies.isLoggedIn();
        // An analytics event is logged only when the login state differs from fragment.wasLoggedIn.
        if (isLoggedIn != fragment.wasLoggedIn) {
            if (isLoggedIn) {
                try {
                    AnalyticsKt.getAnalytics(Firebase.INSTANCE)
                            .logEvent("login_facebook_popup_succeed", null);
                    return;
                } catch (Throwable ignored) {
                    // analytics failures are ignored
                    return;
                }
            } else {
                try {
                    AnalyticsKt.getAnalytics(Firebase.INSTANCE)
                            .logEvent("logout_facebook_popup_succeed", null);
                    return;
                } catch (Throwable ignored) {
                    // analytics failures are ignored
                    return;
                }
            }
        }
    }

    public TaskResultHandler(HomeFragment target) {
        this.kind = 2;
        this.target = target;
    }

    /**
     * Kind 3: the tutorial's tabs are titled by the platform of their page.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Positions index SocialPlatform.values() directly, so the adapter's page order must
        // follow the enum order and its page count must not exceed the number of enum values.
        tab.setText(SocialTabsAdapter.SocialPlatform.values()[position].titleRes);
    }
}
