package com.video.downloader.task

import com.video.downloader.VideoDownloaderApplication

object TaskHelper {
    const val FFMPEG_MODULE = "dynamic_ffmpeg"

    /** The merge module is installed: tasks that waited in MERGING merge now. */
    @JvmStatic
    fun onFfmpegModuleInstalled() {
        val repository = VideoDownloaderApplication.getInstance().repository
        repository.callbackExecutor.execute {
            // This runs on callbackExecutor, where task states change. Only tasks still waiting in
            // MERGING merge.
            repository.activeTasks.values.filter { it.state == TaskState.MERGING }.forEach { it.merge() }
        }
    }
}
