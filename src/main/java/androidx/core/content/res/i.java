package androidx.core.content.res;

import android.widget.TextView;

import com.video.downloader.DownloadManager;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.utils.DurationUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * App runnables kept under this name by their callers.
 * (List, DownloadManager): the rows of a "delete all" are gone from the database, so their files
 * go and the saved list is told (the caller already told the visible one).
 * (TextView, MediaInfo): shows the media's duration.
 * (MainActivity, action): runs a screen change the activity posted.
 */
public final class i implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public i(List<MediaInfo> deleted, DownloadManager downloadManager) {
        this.kind = 0;
        this.first = deleted;
        this.second = downloadManager;
    }

    public i(TextView textView, MediaInfo mediaInfo) {
        this.kind = 1;
        this.first = textView;
        this.second = mediaInfo;
    }

    public i(MainActivity activity, Function0<Unit> action) {
        this.kind = 2;
        this.first = activity;
        this.second = action;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (this.kind) {
            case 1: {
                ((TextView) this.first).setText(DurationUtil.formatDuration(((MediaInfo) this.second).duration));
                return;
            }
            case 2: {
                ((Function0<Unit>) this.second).invoke();
                return;
            }
            default: {
                List<MediaInfo> deleted = (List<MediaInfo>) this.first;
                DownloadManager downloadManager = (DownloadManager) this.second;
                ArrayList<MediaInfo> list = downloadManager.mediaListLiveData.getValue();
                for (MediaInfo mediaInfo : deleted) {
                    if (list != null) {
                        list.remove(mediaInfo);
                    }
                    downloadManager.deleteMedia(mediaInfo);
                }
                downloadManager.mediaListLiveData.postValue(list);
            }
        }
    }
}
