package com.video.downloader.ffmpeg;

import android.content.Context;
import android.net.Uri;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The merge of the dynamic_ffmpeg module, found by FFmpegLoader through reflection: FFmpegKit
 * copies the video stream of one file and the audio stream of the other into a Matroska file,
 * which is then written to the target uri.
 */
public final class FFmpegFeatureModuleImpl implements FFmpegMerger {
    @Override
    public MergeResult merge(Context context, String videoPath, String audioPath, Uri targetUri) {
        // The nanoTime name gives each merge its own temporary file.
        File merged = new File(context.getCacheDir(), "merge_" + System.nanoTime() + ".mkv");
        try {
            // This copies the first video stream of the first input and the first audio stream of
            // the second without re-encoding. The -y flag overwrites the output file.
            FFmpegSession session = FFmpegKit.executeWithArguments(new String[]{
                    "-y", "-i", videoPath, "-i", audioPath,
                    "-map", "0:v:0", "-map", "1:a:0", "-c", "copy", merged.getAbsolutePath()});
            if (!ReturnCode.isSuccess(session.getReturnCode())) {
                return new MergeResult(false, session.getDuration(), "ffmpeg_" + session.getReturnCode());
            }
            // A file uri is written directly. Other uris go through the ContentResolver, whose "w"
            // mode truncates.
            OutputStream out = "file".equals(targetUri.getScheme())
                    ? new FileOutputStream(targetUri.getPath())
                    : context.getContentResolver().openOutputStream(targetUri, "w");
            try (InputStream in = new FileInputStream(merged); OutputStream target = out) {
                in.transferTo(target);
            }
            return new MergeResult(true, session.getDuration(), null);
        } catch (Exception e) {
            // Any exception, including one from FFmpegKit, reports write_failed with duration 0.
            return new MergeResult(false, 0L, "write_failed");
        } finally {
            // The temporary file is removed on every path.
            merged.delete();
        }
    }

    @Override
    public void cancel() {
        // This cancels every running FFmpegKit session, not just one merge.
        FFmpegKit.cancel();
    }
}
