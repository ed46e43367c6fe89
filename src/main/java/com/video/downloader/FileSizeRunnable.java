/*
 * Runs one of two lookups for a media entry and passes the result to a Kotlin callback. The
 * constructor picks the job: the one whose first argument is the listener computes a total byte
 * size, and the other reports owner.getDuration. The size job caches lengths per URL in
 * owner.knownSizes, so repeated lookups skip the network.
 */
package com.video.downloader;

import com.video.downloader.data.MediaInfo;
import com.video.downloader.utils.NetworkUtils;

import kotlin.jvm.functions.Function1;

public final class FileSizeRunnable implements Runnable {
    public final MediaInfo mediaInfo;
    public final DownloadManager owner;
    public final Function1 listener;
    public final int kind;

    public FileSizeRunnable(Function1 listener, DownloadManager downloadManager, MediaInfo mediaInfo) {
        this.kind = 1;
        this.listener = listener;
        this.owner = downloadManager;
        this.mediaInfo = mediaInfo;
    }

    public FileSizeRunnable(DownloadManager downloadManager, MediaInfo mediaInfo, Function1 listener) {
        this.kind = 0;
        this.owner = downloadManager;
        this.mediaInfo = mediaInfo;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    listener.invoke(owner.getDuration(mediaInfo));
                    return;
                }
            default:
                {
                    // The total is the video length plus the audio length. For example, 10,000,000
                    // video bytes and 500,000 audio bytes give 10,500,000. With no video URL the
                    // total starts at 0 and becomes just the audio length. A video length of 0 or
                    // less gives -1, and the audio is never checked.
                    long total;
                    if (mediaInfo.videoUrl.length() > 0) {
                        String videoUrl = mediaInfo.videoUrl;
                        Long size = owner.knownSizes.get(videoUrl);
                        if (size == null) {
                            size = NetworkUtils.getContentLength(videoUrl);
                            // Only positive lengths are cached, so an unknown length is fetched
                            // again on the next lookup.
                            if (size > 0L) {
                                owner.knownSizes.put(videoUrl, size);
                            }
                        }
                        // an unknown video size makes the total unknown
                        if (size <= 0L) {
                            total = -1L;
                            listener.invoke(total);
                            return;
                        }
                        total = size;
                    } else {
                        total = 0L;
                    }
                    if (mediaInfo.audioUrl.length() > 0) {
                        String audioUrl = mediaInfo.audioUrl;
                        Long size = owner.knownSizes.get(audioUrl);
                        if (size == null) {
                            size = NetworkUtils.getContentLength(audioUrl);
                            if (size > 0L) {
                                owner.knownSizes.put(audioUrl, size);
                            }
                        }
                        // Unlike an unknown video length, an unknown audio length leaves the total
                        // unchanged instead of making it -1.
                        if (size > 0L) {
                            total = size + total;
                        }
                    }
                    listener.invoke(total);
                    return;
                }
        }
    }
}
