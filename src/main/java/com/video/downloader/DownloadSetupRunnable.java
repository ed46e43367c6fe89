package com.video.downloader;

import android.os.Build;

import androidx.preference.PreferenceManager;

import com.video.downloader.data.MediaInfo;
import com.video.downloader.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * kind 0 prepares the download folder. Any other kind restores saved media entries and restarts
 * unfinished downloads.
 */
public final class DownloadSetupRunnable implements Runnable {
    public final int kind;
    public final DownloadManager owner;

    public DownloadSetupRunnable(DownloadManager downloadManager, int kind) {
        this.kind = kind;
        this.owner = downloadManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DownloadManager manager = this.owner;
                try {
                    // Below API 29 files go to a plain directory. A .nomedia file keeps the media
                    // scanner from indexing it.
                    if (Build.VERSION.SDK_INT < 29) {
                        File file = new File(manager.fullDownloadDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File noMediaFile = new File(file, ".nomedia");
                        if (!noMediaFile.exists()) {
                            noMediaFile.createNewFile();
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // the marker file is optional, failures are ignored
                    return;
                }
            default:
                DownloadManager downloadManager = this.owner;
                // Assumes the list LiveData already holds a non-null ArrayList.
                Object value = downloadManager.mediaListLiveData.getValue();
                Iterable iterable = (ArrayList) value;
                ArrayList candidates = new ArrayList();
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    MediaInfo mediaInfo = (MediaInfo) next;
                    // Entries missing either a local uri or a file name are dropped from the
                    // restored list.
                    boolean hasLocalUri = mediaInfo.localUri.length() > 0;
                    boolean hasFileName = mediaInfo.fileName.length() > 0;
                    // completed entries are kept only while their key is still pending
                    if (hasLocalUri && hasFileName
                            && !(mediaInfo.isCompleted() && !downloadManager.pendingKeys.contains(mediaInfo.key))) {
                        candidates.add(next);
                    }
                }
                ArrayList resumed = new ArrayList();
                ArrayList failed = new ArrayList();
                boolean wifiOnly = PreferenceManager.getDefaultSharedPreferences(VideoDownloaderApplication.getInstance())
                        .getBoolean("pref_download_with_wifi_only", true);
                Iterator candidateIterator = candidates.iterator();
                while (candidateIterator.hasNext()) {
                    Object candidate = candidateIterator.next();
                    MediaInfo candidateInfo = (MediaInfo) candidate;
                    // Finished entries are kept without starting a task. An existing task for the
                    // same key is reused, so no download runs twice.
                    if (!candidateInfo.isCompleted()) {
                        try {
                            DownloadTask downloadTask = downloadManager.activeTasks.get(candidateInfo.key);
                            if (downloadTask == null) {
                                downloadTask = new DownloadTask(candidateInfo, downloadManager, wifiOnly);
                                downloadManager.activeTasks.put(candidateInfo.key, downloadTask);
                            }
                            downloadTask.start();
                            resumed.add(candidate);
                        } catch (Exception e) {
                            failed.add(candidate);
                        }
                    } else {
                        resumed.add(candidate);
                    }
                }
                // Every pending key is consumed here, so a completed entry survives a restore only
                // once.
                downloadManager.pendingKeys.clear();
                downloadManager.savePendingKeys();
                downloadManager.mediaLiveData.postValue(resumed);
                Iterator failedIterator = failed.iterator();
                while (failedIterator.hasNext()) {
                    Object failedItem = failedIterator.next();
                    downloadManager.removeMedia((MediaInfo) failedItem);
                }
                return;
        }
    }
}
