/*
 * Reports a failed split module download to Firebase Analytics as the split_download_failure
 * event, attaching the exception text when one is given.
 */
package com.video.downloader.dynamic;

import android.os.Bundle;

/**
 * 下载失败的回调
 */
public final class DownloadFailureListener implements com.google.android.play.core.tasks.OnFailureListener {
    public DownloadFailureListener(SplitProvider provider) {}

    @Override
    public void onFailure(Exception e) {
        // ga: split_download_failure
        Bundle bundle = new Bundle();
        if (e != null) {
            bundle.putString("exception", e.toString());
        }
        // Any error from the analytics call is swallowed, so reporting cannot throw back into the
        // task listener.
        try {
            com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(com.google.firebase.ktx.Firebase.INSTANCE).logEvent("split_download_failure", bundle);
        } catch (Throwable t) {}
    }
}
