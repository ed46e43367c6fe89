package com.video.downloader;

import com.google.common.util.concurrent.ListenableFuture;
import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the saved media rows into the manager's list once the database has read them, then
 * completes initTask, which the restore and the retry paths wait for.
 */
public final class FutureLoadRunnable implements Runnable {
    public final ListenableFuture<List<MediaInfo>> future;
    public final DownloadManager owner;

    public FutureLoadRunnable(ListenableFuture<List<MediaInfo>> future, DownloadManager downloadManager) {
        this.future = future;
        this.owner = downloadManager;
    }

    @Override
    public final void run() {
        try {
            // get() blocks until the read is done. Any exception, including an interruption,
            // completes initTask with false.
            List<MediaInfo> rows = future.get();
            // Filled in place, so readers on this thread see the rows before observers are told.
            ArrayList<MediaInfo> list = owner.mediaListLiveData.getValue();
            list.clear();
            list.addAll(rows);
            owner.mediaListLiveData.postValue(list);
            // trySetResult keeps only the first completion, so a source that is already complete
            // is left unchanged.
            owner.initTask.trySetResult(true);
        } catch (Exception e) {
            owner.initTask.trySetResult(false);
        }
    }
}
