/*
 * Takes a boolean outcome for one media item and starts its download, passing the flag on. On
 * false it also schedules work for the item, then it may show an interstitial.
 */
package com.video.downloader.view

import com.video.downloader.DownloadManager
import com.video.downloader.ads.AdsManager
import com.video.downloader.data.MediaInfo

class MediaInfoResultCallback (
    private val repository: DownloadManager,
    private val mediaInfo: MediaInfo,
    private val fragment: DownloadBottomSheet
) : ((Boolean) -> Unit) {
    override fun invoke(result: Boolean) {
        if (result) {
            repository.startDownload(mediaInfo, true)
        } else {
            with(repository) {
                startDownload(mediaInfo, false)
                scheduleWork(mediaInfo)
            }
        }

        // requireActivity throws once the fragment is detached, which is why the activity is
        // checked first.
        if (fragment.activity != null) {
            AdsManager.showInterstitialAdsWithInterval(fragment.requireActivity(), null)
        }
    }
}
