package com.video.downloader;

import androidx.lifecycle.MutableLiveData;

import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * kind 0 notifies the media listener. Any other kind removes the entry from the list and deletes
 * it.
 */
public final class MediaUpdateRunnable implements Runnable {
    public final int kind;
    public final MediaInfo mediaInfo;
    public final DownloadManager owner;

    public MediaUpdateRunnable(DownloadManager downloadManager, MediaInfo mediaInfo, int kind) {
        this.kind = kind;
        this.owner = downloadManager;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DownloadManager manager = this.owner;
                MediaInfo mediaInfo = this.mediaInfo;
                Function1 listener = manager.mediaListener;
                // With no listener set, the update is dropped.
                if (listener != null) {
                    listener.invoke(mediaInfo);
                    return;
                }
                return;
            default:
                DownloadManager downloadManager = this.owner;
                MediaInfo removedInfo = this.mediaInfo;
                Object value = downloadManager.mediaListLiveData.getValue();
                ((ArrayList) value).remove(removedInfo);
                MutableLiveData<ArrayList<MediaInfo>> liveData = downloadManager.mediaListLiveData;
                // The list is changed in place, so the same value is set again to make observers
                // fire.
                liveData.postValue(liveData.getValue());
                // Stored data is deleted only after the entry has left the visible list.
                downloadManager.deleteMedia(removedInfo);
                return;
        }
    }
}
