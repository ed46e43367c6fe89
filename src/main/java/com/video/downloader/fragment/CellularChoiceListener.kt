/*
 * Receives a yes or no answer about downloading over cellular data. Yes calls retryDownload at
 * once for the held media with true; no hands the media to scheduleWork instead.
 */
package com.video.downloader.fragment

import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

internal class CellularChoiceListener(
    private val repository: DownloadManager,
    private val mediaInfo: MediaInfo
) : (Boolean) -> Unit {

    override fun invoke(allow: Boolean) {
        if (allow) {
            repository.retryDownload(mediaInfo, true)
        } else {
            repository.scheduleWork(mediaInfo)
        }
    }
}
