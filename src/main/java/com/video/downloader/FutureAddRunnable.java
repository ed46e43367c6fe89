/*
 * Waits for a future of row ids. If at least one id comes back, it puts the entry at the head of
 * the manager's media list, posts the list again and starts the entry's download.
 */
package com.video.downloader;

import com.google.common.util.concurrent.ListenableFuture;
import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public final class FutureAddRunnable implements Runnable {
    public final boolean autoStart;
    public final MediaInfo mediaInfo;
    public final ListenableFuture<List<Long>> future;
    public final DownloadManager owner;

    public FutureAddRunnable(ListenableFuture<List<Long>> future, DownloadManager downloadManager, MediaInfo mediaInfo, boolean autoStart) {
        this.future = future;
        this.owner = downloadManager;
        this.mediaInfo = mediaInfo;
        this.autoStart = autoStart;
    }

    @Override
    public final void run() {
        try {
            // get blocks the calling thread until the future finishes, so this must run off the
            // main thread.
            List<Long> rowIds = future.get();
            if (rowIds != null && !rowIds.isEmpty()) {
                ArrayList<MediaInfo> list = owner.mediaListLiveData.getValue();
                if (list != null) {
                    // Index 0 puts the newest entry first. If the list is null, nothing is
                    // inserted, but the value is still reposted and startTask still runs.
                    list.add(0, mediaInfo);
                }
                owner.mediaListLiveData.postValue(owner.mediaListLiveData.getValue());
                owner.startTask(mediaInfo, autoStart);
            }
        } catch (Throwable thrown) {
            // Any throwable, including the checked exceptions from get, leaves run unchanged
            // through the helper below.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions from Future.get() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
