/*
 * Takes a duration, stores it on the media item, and posts a PostedTaskRunnable to the sheet's
 * duration view so the view updates on the UI thread.
 */
package com.video.downloader.view

import com.video.downloader.PostedTaskRunnable
import com.video.downloader.data.MediaInfo

class DurationUpdater(
    private val mediaInfo: MediaInfo,
    private val owner: MediaInfoDetailSheet
) : (Long) -> Unit {
    override fun invoke(duration: Long) {
        mediaInfo.duration = duration
        val tvDuration = owner.binding.tvDuration
        tvDuration.post(PostedTaskRunnable(tvDuration, mediaInfo))
    }
}
