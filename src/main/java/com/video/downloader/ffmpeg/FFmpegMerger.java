/*
 * Contract for merging a video file and an audio file into a target Uri; cancel stops a merge.
 */
package com.video.downloader.ffmpeg;

import android.content.Context;
import android.net.Uri;

public interface FFmpegMerger {
    MergeResult merge(Context context, String videoPath, String audioPath, Uri targetUri);

    void cancel();
}
