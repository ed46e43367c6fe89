/*
 * Does one of two things with a media entry. Kind 0 passes it to the manager's mediaListener when
 * one is set. Any other kind removes it from the live list, posts the list again and deletes it
 * through the manager.
 */
package com.video.downloader;

import com.video.downloader.data.MediaInfo;

import kotlin.jvm.functions.Function1;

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
                Function1 listener = owner.mediaListener;
                if (listener != null) {
                    listener.invoke(mediaInfo);
                    return;
                }
                return;
            default:
                // remove finds the entry by equals and changes the list in place; the list is then
                // reposted so observers see the change.
                owner.mediaListLiveData.getValue().remove(mediaInfo);
                owner.mediaListLiveData.postValue(owner.mediaListLiveData.getValue());
                owner.deleteMedia(mediaInfo);
                return;
        }
    }
}
