/*
 * Handles the retry action of a failed-download notification by reading its tag and id and
 * dismissing it. It then waits for the repository's init task and restarts the download for the
 * media found under that tag. The tag therefore doubles as the lookup key for findMedia.
 */
package com.video.downloader.noti5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.tasks.Task
import com.video.downloader.CallbackListener
import com.video.downloader.DownloadManager
import com.video.downloader.VideoDownloaderApplication

class RetryBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Handle retry download notification here
        if (context == null || intent == null) return
        // runCatching swallows any exception from this chain, so a bad extra or a failed lookup
        // just ends the broadcast quietly.
        runCatching {
            intent.getStringExtra("android.intent.extra.NOTIFICATION_TAG")
                ?.let { tag ->
                    if (tag.isNotEmpty()) {
                        // A missing id yields the default -1 and is rejected, as is 0;
                        // failed-download notices carry id 2.
                        intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", -1)
                            .takeIf { id ->
                                id > 0
                            }
                            ?.also { id ->
                                NotificationManagerCompat.from(context)
                                    .cancel(tag, id)
                                // The retry is attached to initTask, so it runs only once that
                                // task completes, or immediately if it already has.
                                VideoDownloaderApplication.instance.repository
                                    .also { repository ->
                                        RetryTaskListener(repository, tag)
                                            .also { listener ->
                                                repository.initTask.task
                                                    .addOnCompleteListener(
                                                        CallbackListener(
                                                            listener,
                                                            0
                                                        )
                                                    )
                                            }
                                    }
                            }
                    }
                }
        }
    }

    internal class RetryTaskListener(
        private val downloadManager: DownloadManager,
        private val taskKey: String?
    ) : (Task<*>) -> Unit {

        override fun invoke(task: Task<*>) {
            // Proceeds only when the init task finished with a true result. A media already in
            // activeTasks is retried in place; otherwise a new download starts with false.
            if (task.isComplete && task.result as Boolean) {
                // The key is non-null here because onReceive passes only non-empty tags.
                downloadManager.findMedia(taskKey!!)
                    ?.also { mediaInfo ->
                        downloadManager.activeTasks[mediaInfo.key]
                            ?.also { it.retry() }
                            ?: downloadManager.startDownload(mediaInfo, false)
                    }
            }
        }
    }

}
