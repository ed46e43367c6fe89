/*
 * Dismisses the dialog and then removes every media item whose isCompleted is true. It cancels
 * each item's task, drops the item from the manager's active task map and from the list in
 * mediaLiveData, and republishes that list. It then deletes the items from the database and, when
 * that deletion finishes, runs a PostedTaskRunnable on the manager's dispatcher. All state lives
 * in the DownloadManager taken from the application instance.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

import androidx.lifecycle.LiveData;

import com.video.downloader.DownloadManager;
import com.video.downloader.PostedTaskRunnable;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.task.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DeleteSelectedClickListener implements DialogInterface.OnClickListener {
    public static final DeleteSelectedClickListener instance = new DeleteSelectedClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first closes the dialog before the removal work runs on this thread.
        dialog.dismiss();
        DownloadManager downloadManager = VideoDownloaderApplication.getInstance().getRepository();
        // The candidates come from mediaListLiveData, while the removals below act on
        // mediaLiveData; a null value here means nothing is deleted.
        List<MediaInfo> currentList = downloadManager.mediaListLiveData.getValue();
        ArrayList<MediaInfo> completedMedia;
        if (currentList != null) {
            completedMedia = new ArrayList<>();
            for (MediaInfo element : currentList) {
                if (element.isCompleted()) {
                    completedMedia.add(element);
                }
            }
        } else {
            completedMedia = null;
        }
        // A null or empty selection skips everything, including the database call.
        if (completedMedia != null && !completedMedia.isEmpty()) {
            // All matching tasks are cancelled before any item leaves the lists.
            for (MediaInfo media : completedMedia) {
                DownloadTask task = downloadManager.getTask(media);
                if (task != null) {
                    task.cancel();
                }
            }
            for (MediaInfo media : completedMedia) {
                downloadManager.activeTasks.remove(media.key);
                LiveData<? extends List<MediaInfo>> liveData = downloadManager.mediaLiveData;
                List<MediaInfo> list = liveData != null ? liveData.getValue() : null;
                Integer num = null;
                if (list != null) {
                    // Linear search by Objects.equals: if the item is third in the list, i stops
                    // at 2; if it is absent, i becomes -1.
                    int i = 0;
                    Iterator<MediaInfo> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            i = -1;
                            break;
                        } else if (Objects.equals(it.next(), media)) {
                            break;
                        } else {
                            i++;
                        }
                    }
                    num = Integer.valueOf(i);
                }
                // A null list or no match leaves the list as it is for this item.
                if (num != null && num.intValue() >= 0) {
                    int index = num.intValue();
                    List<MediaInfo> currentList2 = downloadManager.mediaLiveData.getValue();
                    // Removal by index mutates the list held inside the LiveData, so observers are
                    // not told until the setValue below.
                    MediaInfo removedMedia = currentList2 != null ? currentList2.remove(index) : null;
                }
            }
            // Reassigning the same list makes LiveData notify observers of the in-place removals.
            downloadManager.mediaLiveData.setValue(downloadManager.mediaLiveData.getValue());
            // The runnable receives the removed items and the manager, and it runs only after
            // deleteAll's result completes.
            downloadManager.database.mediaInfoDao().deleteAll(completedMedia).addListener(new PostedTaskRunnable(completedMedia, downloadManager), downloadManager.dispatcher);
        }
    }
}
