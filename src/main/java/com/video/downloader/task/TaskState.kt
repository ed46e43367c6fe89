package com.video.downloader.task

/**
 * The state of a DownloadTask. The ordinal is stored as MediaInfo.endCause: COMPLETED is 3 and
 * FAILED is 4, as MediaInfo.isCompleted and the download list read them.
 */
enum class TaskState {
    /**
     * Add new states at the end only, since moving one changes ordinals already saved.
     */
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    MERGING
}
