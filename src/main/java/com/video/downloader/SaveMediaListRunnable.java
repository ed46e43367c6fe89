/*
 * Runs once the database update behind saveMediaList has finished. It waits for the update's
 * future and passes the changed-row count to the optional listener.
 */
package com.video.downloader;

import com.google.common.util.concurrent.ListenableFuture;
import com.video.downloader.data.MediaInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports how many rows a saveMediaList update changed; a failed update counts as none.
 */
public final class SaveMediaListRunnable implements Runnable {
    public final ListenableFuture<Integer> future;
    public final List<MediaInfo> mediaInfos;
    public final DownloadManager owner;
    public final Function1<Integer, Unit> listener;

    public SaveMediaListRunnable(ListenableFuture<Integer> future, List<MediaInfo> mediaInfos, DownloadManager downloadManager, Function1<Integer, Unit> listener) {
        this.future = future;
        this.mediaInfos = mediaInfos;
        this.owner = downloadManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int rows;
        try {
            // get() blocks until the update ends. Any exception, including interruption, gives 0
            // rows.
            rows = future.get();
        } catch (Exception e) {
            rows = 0;
        }
        // With no listener, the count is dropped.
        if (listener != null) {
            listener.invoke(rows);
        }
    }
}
