/*
 * Carries out a confirmed action when a dialog button is clicked, and type picks the action. Type
 * 0 removes a media item from the repository, type 1 first stops and releases that item's running
 * download task and then removes it, and any other type asks a HomeFragment for storage write
 * permission. The payload is cast according to type, so the MediaInfo constructor must be given 0
 * or 1, while the HomeFragment constructor always sets 2.
 */
package com.video.downloader.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;

import com.video.downloader.DownloadManager;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.fragment.HomeFragment;
import com.video.downloader.task.DownloadTask;

public final class MediaActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object payload;

    public MediaActionClickListener(MediaInfo mediaInfo, int type) {
        this.type = type;
        this.payload = mediaInfo;
    }

    public MediaActionClickListener(HomeFragment homeFragment) {
        this.type = 2;
        this.payload = homeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                MediaInfo mediaInfo = (MediaInfo) this.payload;
                dialog.dismiss();
                VideoDownloaderApplication.getInstance().getRepository().removeMedia(mediaInfo);
                return;
            }
            case 1: {
                MediaInfo mediaInfo = (MediaInfo) this.payload;
                dialog.dismiss();
                DownloadManager downloadManager = VideoDownloaderApplication.getInstance().getRepository();
                // Only a task still registered under the media key is stopped, and stop comes
                // before release; the media is removed whether or not a task was found.
                DownloadTask downloadTask = downloadManager.activeTasks.get(mediaInfo.key);
                if (downloadTask != null) {
                    downloadTask.stop();
                    downloadTask.release();
                }
                downloadManager.removeMedia(mediaInfo);
                return;
            }
            default:
                HomeFragment homeFragment = (HomeFragment) this.payload;
                Context context = homeFragment.getContext();
                // A detached fragment has no context, so the click is ignored and the dialog stays
                // open.
                if (context != null) {
                    dialog.dismiss();
                    ActivityResultLauncher<String> permissionLauncher = homeFragment.permissionLauncher;
                    if (permissionLauncher != null) {
                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                    }
                }
        }
    }

}
