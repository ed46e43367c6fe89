package com.video.downloader.task

import android.net.Uri
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.exception.NetworkPolicyException
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo
import com.video.downloader.dynamic.SplitProvider
import com.video.downloader.ffmpeg.FFmpegLoader
import java.io.File
import java.io.FileInputStream
import com.liulishuo.okdownload.DownloadTask as OkDownloadTask

/**
 * Downloads one MediaInfo: a part for its video URL and one for its audio URL, each fetched with
 * OkDownload into the app's cache. One part is then copied to the media's local URI; a video and
 * an audio part are merged into it (MERGING) first. Every state change goes to
 * DownloadManager.onStatusChanged, progress to its listener.
 */
class DownloadTask(
    val mediaInfo: MediaInfo,
    private val downloadManager: DownloadManager,
    private val startPaused: Boolean
) {
    @Volatile
    var state: TaskState = TaskState.QUEUED
        private set

    /**
     * The hash is taken unsigned so the folder name has no minus sign: a hash of -1 gives
     * "downloads/4294967295". Keys with the same hash share one folder.
     */
    private val workDir = File(downloadManager.application.cacheDir, "downloads/" + mediaInfo.key.hashCode().toUInt())

    /**
     * An empty URL gives no part. The order matters: merge reads parts[0] as the video and
     * parts[1] as the audio.
     */
    val parts: List<Part> = listOfNotNull(
        mediaInfo.videoUrl.takeIf { it.isNotEmpty() }?.let { Part(it, "video") },
        mediaInfo.audioUrl.takeIf { it.isNotEmpty() }?.let { Part(it, "audio") }
    )

    /** True once every part knows its length. */
    val isSizeKnown: Boolean
        get() = parts.isNotEmpty() && parts.all { it.totalBytes() > 0 }

    /** A failed or paused task can be started again. */
    val isResumable: Boolean
        get() = state == TaskState.FAILED || state == TaskState.PAUSED

    /**
     * Until every part has reported its length, this falls back to the stored length, for example
     * for a task that has not connected yet.
     */
    val totalSize: Long
        get() = if (isSizeKnown) parts.sumOf { it.totalBytes() } else mediaInfo.totalLength

    fun start() {
        // A task started paused makes no request until resume() is called.
        if (startPaused) {
            changeState(TaskState.PAUSED, null)
        } else {
            changeState(TaskState.QUEUED, null)
            enqueue()
        }
    }

    fun pause() {
        // Parts are cancelled before PAUSED is set. Their CANCELED ends are ignored in taskEnd, so
        // PAUSED stays.
        if (state == TaskState.QUEUED || state == TaskState.DOWNLOADING) {
            stop()
            changeState(TaskState.PAUSED, null)
        }
    }

    fun resume() {
        if (state == TaskState.PAUSED || state == TaskState.FAILED) {
            changeState(TaskState.QUEUED, null)
            enqueue()
        }
    }

    /**
     * A retry keeps what the parts already fetched, just like a resume.
     */
    fun retry() = resume()

    /** Stops the transfers; what was fetched stays for a later resume. */
    fun stop() {
        parts.forEach { it.okTask.cancel() }
    }

    /** Forgets what was fetched: the part files and their breakpoints. */
    fun release() {
        parts.forEach { OkDownload.with().breakpointStore().remove(it.okTask.id) }
        workDir.deleteRecursively()
    }

    fun cancel() {
        stop()
        release()
    }

    private fun enqueue() {
        // Only unfinished parts are requested again, so a resume after the video part ended
        // fetches just the audio. With every part done, the result is written at once.
        parts.filter { !it.done }.forEach { it.okTask.enqueue(listener) }
        if (parts.all { it.done }) {
            finish()
        }
    }

    /**
     * Every state goes to the manager before its listener hears of it. A QUEUED state also clears
     * endCause.
     */
    private fun changeState(newState: TaskState, errorKey: String?) {
        state = newState
        // A (re)queued task has not ended: an earlier failure no longer shows on its row
        if (newState == TaskState.QUEUED) mediaInfo.endCause = -1
        downloadManager.onStatusChanged(mediaInfo, newState, errorKey)
        downloadManager.notifyListener(mediaInfo)
    }

    // Runs on the main thread (OkDownload's callbacks).
    private fun finish() {
        // A single part is copied off the callback thread. Its result comes back on
        // callbackExecutor, where states are changed.
        if (parts.size < 2) {
            downloadManager.executor.execute {
                val result = runCatching { writeTarget(parts[0].file) }
                downloadManager.callbackExecutor.execute { complete(result.exceptionOrNull()) }
            }
        } else {
            changeState(TaskState.MERGING, null)
            merge()
        }
    }

    /** Merges the video and the audio part into the media's URI, once the merge module is there. */
    fun merge() {
        downloadManager.executor.execute {
            val context = downloadManager.application
            // Without the module the task stays in MERGING and its part files stay in the cache.
            if (!FFmpegLoader.loadFFmpeg(context)) {
                // Waits in MERGING; TaskHelper.onFfmpegModuleInstalled merges again
                SplitProvider.init(context).requestInstall(TaskHelper.FFMPEG_MODULE)
                return@execute
            }
            val result = FFmpegLoader.loadedFeature.merge(
                context, parts[0].file.absolutePath, parts[1].file.absolutePath, Uri.parse(mediaInfo.localUri)
            )
            downloadManager.callbackExecutor.execute {
                // A failed merge is reported as "merge_" followed by the merge's error code.
                complete(if (result.success) null else IllegalStateException("merge_" + result.errorCode))
            }
        }
    }

    private fun complete(error: Throwable?) {
        if (error == null) {
            // The stored length becomes the sum of the parts. The cache is released only on
            // success, so a failed write can be retried without fetching again.
            mediaInfo.totalLength = parts.sumOf { it.totalBytes() }
            release()
            changeState(TaskState.COMPLETED, null)
        } else {
            // A failure with no message is reported as "write_failed".
            changeState(TaskState.FAILED, error.message ?: "write_failed")
        }
    }

    private fun writeTarget(source: File) {
        val uri = Uri.parse(mediaInfo.localUri)
        val output = if (DownloadManager.uriHelper.isFileUri(uri)) {
            // A file URI gets its parent folders made. A content URI is opened in "w" mode through
            // the resolver.
            File(uri.path!!).also { it.parentFile?.mkdirs() }.outputStream()
        } else {
            downloadManager.application.contentResolver.openOutputStream(uri, "w")
                ?: throw IllegalStateException("no_output_stream")
        }
        output.use { out -> FileInputStream(source).use { it.copyTo(out) } }
    }

    private val listener = object : DownloadListener1() {
        override fun taskStart(task: OkDownloadTask, model: Listener1Assist.Listener1Model) {
            partOf(task)?.active = true
            // Only QUEUED moves to DOWNLOADING, so the second part's start does not announce it
            // again.
            if (state == TaskState.QUEUED) {
                changeState(TaskState.DOWNLOADING, null)
            }
        }

        // OkDownload's own retries are not reported.
        override fun retry(task: OkDownloadTask, cause: ResumeFailedCause) {}

        override fun connected(task: OkDownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            partOf(task)?.update(currentOffset, totalLength)
            downloadManager.notifyListener(mediaInfo)
        }

        override fun progress(task: OkDownloadTask, currentOffset: Long, totalLength: Long) {
            partOf(task)?.update(currentOffset, totalLength)
            downloadManager.notifyListener(mediaInfo)
        }

        override fun taskEnd(
            task: OkDownloadTask,
            cause: EndCause,
            realCause: Exception?,
            model: Listener1Assist.Listener1Model
        ) {
            // An end from a task that is not one of these parts is ignored.
            val part = partOf(task) ?: return
            when (cause) {
                // A pause or a cancel: the state was set by the caller
                EndCause.CANCELED -> return
                EndCause.COMPLETED -> {
                    part.done = true
                    // The file length is used for both values so the part shows as full.
                    part.update(part.file.length(), part.file.length())
                    // The state check lets finish run once, and not for a task paused or failed
                    // meanwhile.
                    if (parts.all { it.done } && state == TaskState.DOWNLOADING) {
                        finish()
                    }
                }
                else -> if (state != TaskState.FAILED) {
                    // The first failure cancels the other part, whose CANCELED end is then
                    // ignored. Later failures change nothing, because the state is already FAILED.
                    stop()
                    // The key is the cause in lower case, such as "download_error" or
                    // "download_file_busy".
                    val errorKey = if (realCause is NetworkPolicyException) "network_policy_exception"
                    else "download_" + cause.name.lowercase()
                    changeState(TaskState.FAILED, errorKey)
                }
            }
        }
    }

    /**
     * Parts are matched by OkDownload's task id, not by object.
     */
    private fun partOf(task: OkDownloadTask) = parts.firstOrNull { it.okTask.id == task.id }

    inner class Part(url: String, name: String) {
        /**
         * Progress comes at most every 300 ms. A part found already complete is fetched again
         * rather than passed as done.
         */
        val okTask: OkDownloadTask = OkDownloadTask.Builder(url, workDir)
            .setFilename(name)
            .setMinIntervalMillisCallbackProcess(300)
            .setPassIfAlreadyCompleted(false)
            // No room is reserved up front: the part is copied to its media entry when done anyway
            .setPreAllocateLength(false)
            // One connection a part: OkDownload 1.0.7 can end a part split over several blocks before
            // their last bytes are counted, and fails it ("The current offset on block-info isn't update correct")
            .setConnectionCount(1)
            .build()
        /**
         * The filename is always set by the builder above.
         */
        val file: File get() = File(workDir, okTask.filename!!)

        @Volatile
        var active = false

        @Volatile
        var done = false
        private var downloaded = 0L
        private var total = 0L

        fun update(downloadedBytes: Long, totalBytes: Long) {
            downloaded = downloadedBytes
            total = totalBytes
        }

        fun totalBytes(): Long = total

        fun downloadedBytes(): Long = downloaded

        fun isActive(): Boolean = active
    }
}
