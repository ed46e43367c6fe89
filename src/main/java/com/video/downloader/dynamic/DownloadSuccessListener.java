/*
 * Handles completion of a split install request. Each module named in the request that has an
 * entry in the provider's downloaders map gets the task's result stored as its session id. A
 * split_download_success event is then logged to Firebase Analytics.
 */
package com.video.downloader.dynamic;

import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * 下载成功的回调
 */
public final class DownloadSuccessListener implements OnCompleteListener<Integer> {
    public final SplitProvider provider;
    public final SplitInstallRequest request;

    public DownloadSuccessListener(SplitProvider provider, SplitInstallRequest request) {
        this.provider = provider;
        this.request = request;
    }

    @Override
    public void onComplete(Task<Integer> task) {
        // 记录各模块在当前 session 的 id
        for (String moduleName : request.getModuleNames()) {
            SplitInfo info = provider.downloaders.get(moduleName);
            // Modules with no entry in the map are skipped, so only tracked modules receive the
            // id.
            if (info != null) {
                info.sessionId = task.getResult();
            }
        }

        // ga: split_download_success
        try {
            com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(com.google.firebase.ktx.Firebase.INSTANCE).logEvent("split_download_success", null);
        } catch (Throwable e) {}
    }
}
