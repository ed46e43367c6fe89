/*
 * Hands each new media item to the sheet's LiveData through postValue, so it can be called from
 * any thread.
 */
package com.video.downloader.view

import com.video.downloader.data.MediaInfo

class MediaInfoUpdater(private val owner: MediaInfoDetailSheet) : (MediaInfo) -> Unit {
    override fun invoke(newMediaInfo: MediaInfo) {
        owner.mediaInfoLiveData.postValue(newMediaInfo)
    }
}
