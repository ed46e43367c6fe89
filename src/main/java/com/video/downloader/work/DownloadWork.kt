package com.video.downloader.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.video.downloader.VideoDownloaderApplication
import java.util.concurrent.TimeUnit

/**
 * A download that waited for an unmetered network (DownloadManager.scheduleWork): its task is
 * resumed, or the download started again, once WorkManager runs this.
 */
class DownloadWork(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val key = inputData.getString("key") ?: return Result.failure()
        val repository = VideoDownloaderApplication.getInstance().repository
        // The saved list must be loaded before the media can be found
        val loaded = runCatching { Tasks.await(repository.initTask.task, 30, TimeUnit.SECONDS) }.getOrNull()
        if (loaded != true) {
            return Result.retry()
        }
        // A key that is no longer in the list fails the work for good.
        val mediaInfo = repository.findMedia(key) ?: return Result.failure()
        repository.callbackExecutor.execute {
            // Success means only that the start was posted, not that the download has ended.
            repository.activeTasks[key]?.resume() ?: repository.startDownload(mediaInfo, true)
        }
        return Result.success()
    }
}
