/*
 * Runs one of two setup jobs for a DownloadManager, chosen by kind. Kind 0 prepares the download
 * folder below API 29, creating the folder and an empty .nomedia file inside it. Any other kind
 * walks the manager's media list, starts or reuses download tasks for unfinished entries, posts
 * the kept entries and removes the entries whose task failed to start. It reads and writes the
 * manager's mediaListLiveData, pendingKeys and activeTasks directly.
 */
package com.video.downloader;

import android.os.Build;

import androidx.preference.PreferenceManager;

import com.video.downloader.data.MediaInfo;
import com.video.downloader.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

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
                try {
                    if (Build.VERSION.SDK_INT < 29) {
                        File file = new File(owner.fullDownloadDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // An empty .nomedia file makes the Android media scanner skip the folder.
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
                ArrayList<MediaInfo> candidates = new ArrayList<>();
                // getValue is dereferenced directly, so the LiveData must already hold a list when
                // this kind runs.
                Iterator<MediaInfo> iterator = owner.mediaListLiveData.getValue().iterator();
                while (iterator.hasNext()) {
                    MediaInfo mediaInfo = iterator.next();
                    // Entries with an empty localUri or fileName are dropped; an unfinished entry
                    // that has both is always kept.
                    boolean hasLocalUri = mediaInfo.localUri.length() > 0;
                    boolean hasFileName = mediaInfo.fileName.length() > 0;
                    // completed entries are kept only while their key is still pending
                    if (hasLocalUri && hasFileName
                            && !(mediaInfo.isCompleted() && !owner.pendingKeys.contains(mediaInfo.key))) {
                        candidates.add(mediaInfo);
                    }
                }
                ArrayList<MediaInfo> resumed = new ArrayList<>();
                ArrayList<MediaInfo> failed = new ArrayList<>();
                // The Wi-Fi-only preference defaults to true when it was never set, and it is read
                // once for the whole batch.
                boolean wifiOnly = PreferenceManager.getDefaultSharedPreferences(VideoDownloaderApplication.getInstance())
                        .getBoolean("pref_download_with_wifi_only", true);
                Iterator<MediaInfo> candidateIterator = candidates.iterator();
                while (candidateIterator.hasNext()) {
                    MediaInfo candidate = candidateIterator.next();
                    if (!candidate.isCompleted()) {
                        try {
                            // An existing task for the key is reused, so running this twice
                            // creates no second task for an entry, but start is called again.
                            DownloadTask downloadTask = owner.activeTasks.get(candidate.key);
                            if (downloadTask == null) {
                                downloadTask = new DownloadTask(candidate, owner, wifiOnly);
                                owner.activeTasks.put(candidate.key, downloadTask);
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
                // pendingKeys is cleared and saved only after the filter above has read it.
                owner.pendingKeys.clear();
                owner.savePendingKeys();
                // The posted list holds only the started and completed candidates, in their
                // original order.
                owner.mediaLiveData.postValue(resumed);
                Iterator<MediaInfo> failedIterator = failed.iterator();
                while (failedIterator.hasNext()) {
                    owner.removeMedia(failedIterator.next());
                }
                return;
        }
    }
}
