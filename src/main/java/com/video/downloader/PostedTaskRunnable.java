package com.video.downloader;

import android.widget.TextView;

import com.video.downloader.activity.MainActivity;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.utils.DurationUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * App runnables that callers post to an executor or a view.
 * (List, DownloadManager): the rows of a "delete all" are gone from the database, so their files
 * go and the saved list is told (the caller already told the visible one).
 * (TextView, MediaInfo): shows the media's duration.
 * (MainActivity, action): runs a screen change the activity posted.
 */
public final class PostedTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostedTaskRunnable(List<MediaInfo> deleted, DownloadManager downloadManager) {
        this.kind = 0;
        this.first = deleted;
        this.second = downloadManager;
    }

    public PostedTaskRunnable(TextView textView, MediaInfo mediaInfo) {
        this.kind = 1;
        this.first = textView;
        this.second = mediaInfo;
    }

    public PostedTaskRunnable(MainActivity activity, Function0<Unit> action) {
        this.kind = 2;
        this.first = activity;
        this.second = action;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        // Kind 0 takes the default branch. Each branch casts first and second to the types its
        // constructor stored.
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
                // The rows are removed from the live list in place. If the list is null, the files
                // are still deleted and null is posted.
                ArrayList<MediaInfo> list = downloadManager.mediaListLiveData.getValue();
                for (MediaInfo mediaInfo : deleted) {
                    if (list != null) {
                        list.remove(mediaInfo);
                    }
                    // The file is deleted for every row, whether or not it was found in the list.
                    downloadManager.deleteMedia(mediaInfo);
                }
                downloadManager.mediaListLiveData.postValue(list);
            }
        }
    }
}
