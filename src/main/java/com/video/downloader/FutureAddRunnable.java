package com.video.downloader;

import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;
import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Waits on the future and, when it yields a non-empty list, puts the media at the head of the list
 * and starts its task.
 */
public final class FutureAddRunnable implements Runnable {
    public final boolean autoStart;
    public final MediaInfo mediaInfo;
    public final ListenableFuture future;
    public final DownloadManager owner;

    public FutureAddRunnable(ListenableFuture future, DownloadManager downloadManager, MediaInfo mediaInfo, boolean autoStart) {
        this.future = future;
        this.owner = downloadManager;
        this.mediaInfo = mediaInfo;
        this.autoStart = autoStart;
    }

    @Override
    public final void run() {
        try {
            Future future = this.future;
            DownloadManager owner = this.owner;
            MediaInfo mediaInfo = this.mediaInfo;
            boolean autoStart = this.autoStart;
            // Blocks until the future finishes, so this must not run on the main thread.
            Collection collection = (List) future.get();
            if (collection != null && !collection.isEmpty()) {
                ArrayList<MediaInfo> list = owner.mediaListLiveData.getValue();
                // With a null list the entry is not stored, but observers are still notified and
                // the task still starts.
                if (list != null) {
                    list.add(0, mediaInfo);
                }
                MutableLiveData<ArrayList<MediaInfo>> liveData = owner.mediaListLiveData;
                liveData.postValue(liveData.getValue());
                owner.startTask(mediaInfo, autoStart);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from get are rethrown unwrapped.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions from Future.get() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
