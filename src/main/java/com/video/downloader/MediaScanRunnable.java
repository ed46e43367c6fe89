/*
 * Runs on an executor. It reads the media's saved address and, for a plain file, asks
 * MediaScannerConnection to scan that path with the media's MIME type. When the scan finishes, the
 * share is handed to the manager's callbackExecutor. The send Intent carries the address as a
 * stream and grants read permission, so the receiving app can open a content URI.
 */
package com.video.downloader;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.video.downloader.data.MediaInfo;

/**
 * Shares a downloaded file. A plain file is scanned first, so that it is shared by its media
 * store URI; a media store entry is shared as it is.
 */
public final class MediaScanRunnable implements Runnable {
    public final MediaInfo mediaInfo;
    public final Context context;
    public final DownloadManager owner;

    public MediaScanRunnable(MediaInfo mediaInfo, Context context, DownloadManager downloadManager) {
        this.mediaInfo = mediaInfo;
        this.context = context;
        this.owner = downloadManager;
    }

    @Override
    public final void run() {
        Uri uri = Uri.parse(mediaInfo.localUri);
        if (DownloadManager.getUriHelper().isFileUri(uri)) {
            MediaScannerConnection.scanFile(context, new String[]{uri.getPath()}, new String[]{mediaInfo.type},
                    (path, scannedUri) -> owner.callbackExecutor.execute(() -> share(scannedUri != null ? scannedUri : uri)));
        } else {
            share(uri);
        }
    }

    private void share(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mediaInfo.type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK is needed because context is not known to be an Activity, and starting an
        // activity from any other context requires it.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
