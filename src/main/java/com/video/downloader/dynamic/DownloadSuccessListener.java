package com.video.downloader.dynamic;

import com.google.android.play.core.tasks.l;

/**
 * 下载成功的回调
 */
public final class DownloadSuccessListener implements com.google.android.play.core.tasks.a<Integer> {
    public final SplitProvider provider;
    public final com.google.android.play.core.splitinstall.c state;

    public DownloadSuccessListener(SplitProvider provider, com.google.android.play.core.splitinstall.c state) {
        this.provider = provider;
        this.state = state;
    }

    /**
     * Every module named in the request gets the same session id, read from the finished task's
     * result as a number.
     */
    @Override
    public void a(l task) {
        // 记录各模块在当前 session 的 id
        for (String moduleName : state.a) {
            SplitInfo info = provider.downloaders.get(moduleName);
            if (info != null) {
                Object result = task.e();
                info.sessionId = ((Number) result).intValue();
            }
        }

        // ga: split_download_success
        try {
            // Analytics failures are swallowed so they never break the download callback.
            com.google.firebase.analytics.ktx.a.a(com.google.firebase.ktx.a.a).a.zzx("split_download_success", null);
        } catch (Throwable e) {}
    }
}
