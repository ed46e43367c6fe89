package com.video.downloader.activity;

import androidx.fragment.app.Fragment;

import com.all.social.video.downloader.R;
import com.google.android.gms.tasks.Tasks;
import com.video.downloader.DownloadManager;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.view.MediaInfoDetailSheet;
import com.video.downloader.view.MediaInfoUpdater;

import java.util.concurrent.TimeUnit;

/**
 * App runnables that change what a screen shows.
 * (MainActivity, Fragment, tag): shows the fragment in the container and records its tag on the
 * activity's screen stack, unless that screen is already on top (a screen shown again by Back).
 * (MediaInfoDetailSheet, DownloadManager, key): reloads the sheet's media by its saved key.
 */
public final class ScreenUpdateRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final String third;

    public ScreenUpdateRunnable(MainActivity activity, Fragment fragment, String tag) {
        this.kind = 0;
        this.first = activity;
        this.second = fragment;
        this.third = tag;
    }

    public ScreenUpdateRunnable(MediaInfoDetailSheet sheet, DownloadManager downloadManager, String key) {
        this.kind = 1;
        this.first = sheet;
        this.second = downloadManager;
        this.third = key;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.first;
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, (Fragment) this.second, this.third)
                        .commitAllowingStateLoss();
                // Only the top of the stack is compared. With [A, B], showing A gives [A, B, A],
                // while showing B leaves the stack unchanged.
                if (activity.fragmentTags.isEmpty()
                        || !this.third.equals(activity.fragmentTags.get(activity.fragmentTags.size() - 1))) {
                    activity.fragmentTags.add(this.third);
                }
                return;
            }
            default: {
                DownloadManager downloadManager = (DownloadManager) this.second;
                try {
                    // The saved list is loaded before the media can be found
                    Tasks.await(downloadManager.initTask.getTask(), 10, TimeUnit.SECONDS);
                } catch (Exception e) {
                    return;
                }
                // An unknown key leaves the sheet unchanged.
                MediaInfo mediaInfo = downloadManager.findMedia(this.third);
                if (mediaInfo != null) {
                    new MediaInfoUpdater((MediaInfoDetailSheet) this.first).invoke(mediaInfo);
                }
            }
        }
    }
}
