/*
 * Implements one androidx Observer whose behaviour is set by a kind code, fixed by whichever
 * public constructor paired an owner with a payload. Kinds 0 and 1 ignore the emitted value and
 * instead ask the IAPManager for a premium purchase, then hide or show one view in the history or
 * home fragment. Kind 2 reads the emitted value as a banner flag and moves the home fragment's
 * download button and list padding clear of the banner ad. Kind 3 fills the media detail sheet
 * from an emitted MediaInfo and hands an unknown duration to the download manager's dispatcher for
 * background work.
 */
package com.video.downloader.fragment

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.all.social.video.downloader.R
import com.video.downloader.DownloadManager
import com.video.downloader.FileSizeRunnable
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.ads.AdsManager
import com.video.downloader.data.MediaInfo
import com.video.downloader.iap.IAPManager
import com.video.downloader.utils.DurationUtil
import com.video.downloader.utils.FileSizeFormatter
import com.video.downloader.view.DurationUpdater
import com.video.downloader.view.MediaInfoDetailSheet

/**
 * The constructor is private, so kind is only ever 0 to 3, and it always matches the owner and
 * payload types that the casts in onChanged expect.
 */
class ObserverCallback private constructor(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : Observer<Any?> {

    // kind 0
    constructor(owner: IAPManager, payload: DownloadedHistoryFragment) : this(0, owner, payload)
    // kind 1
    constructor(owner: IAPManager, payload: HomeFragment) : this(1, owner, payload)
    // kind 2
    constructor(owner: HomeFragment, payload: DownloadMediaInfoTaskAdapter) : this(2, owner, payload)
    // kind 3
    constructor(owner: MediaInfoDetailSheet, payload: DownloadManager) : this(3, owner, payload)

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val iap = owner as IAPManager
                val fragment = payload as DownloadedHistoryFragment
                // Visibility follows the purchase check, not the emitted value, so any
                // notification re-syncs the thumbnail view.
                if (iap.hasPremiumPurchase()) {
                    fragment.binding.imageThumb.visibility = View.GONE
                } else {
                    fragment.binding.imageThumb.visibility = View.VISIBLE
                }
            }
            1 -> {
                val iap = owner as IAPManager
                val fragment = payload as HomeFragment
                if (iap.hasPremiumPurchase()) {
                    fragment.binding.ivRemoveAds.visibility = View.GONE
                } else {
                    fragment.binding.ivRemoveAds.visibility = View.VISIBLE
                }
            }
            2 -> {
                val fragment = owner as HomeFragment
                val adapter = payload as DownloadMediaInfoTaskAdapter
                val showBanner = value as Boolean
                val fabMargin = fragment.resources.getDimensionPixelSize(R.dimen.fab_margin_bottom)
                // Keep the download button and the list clear of the banner ad
                val extra = if (showBanner) {
                    val wm = fragment.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    @Suppress("DEPRECATION")
                    wm.defaultDisplay.getMetrics(metrics)
                    val paddingDp = 16
                    val densityDpi = metrics.densityDpi
                    // Converts 16dp to pixels using the screen density; at a densityDpi of 480
                    // this gives 16*480/160 = 48px.
                    val paddingPx = (paddingDp * densityDpi).toFloat() / 160f
                    val bannerHeight = AdsManager.getAdSize(fragment.requireContext())
                    val total = bannerHeight + paddingPx.toInt()
                    // Takes the larger of the banner height plus padding and the default margin;
                    // with a 150px banner, 48px padding and a 40px margin, extra becomes 198.
                    if (total > fabMargin) AdsManager.getAdSize(fragment.requireContext()) + paddingPx.toInt() else fabMargin
                } else {
                    fabMargin
                }
                val lp = fragment.binding.fabDownload.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomMargin = extra
                // The bottom padding covers the button's current height plus its margin so the
                // last rows can scroll above it; the height is 0 if the button has not been laid
                // out yet.
                fragment.binding.rvList.setPadding(
                    fragment.binding.rvList.paddingLeft,
                    fragment.binding.rvList.paddingTop,
                    fragment.binding.rvList.paddingRight,
                    fragment.binding.fabDownload.height + extra
                )
            }
            else -> {
                val sheet = owner as MediaInfoDetailSheet
                val manager = payload as DownloadManager
                val media = value as MediaInfo?
                if (media == null) return
                sheet.binding.tvFileName.setText(media.fileName)
                sheet.binding.tvCaption.setText(media.caption)
                sheet.binding.tvPath.setText(manager.getFilePath(media))
                val totalLen = media.totalLength
                val formatter = FileSizeFormatter.instance
                val sizeMb = formatter.toMegabytes(totalLen)
                // Picks the largest unit whose figure is at least 1, and falls back to raw bytes
                // when even the kilobyte figure is below 1.
                val sizeText = if (sizeMb >= 1f) {
                    String.format(sheet.requireContext().getString(R.string.file_size_mb), sizeMb)
                } else {
                    val sizeKb = formatter.toKilobytes(totalLen)
                    if (sizeKb >= 1) {
                        String.format(sheet.requireContext().getString(R.string.file_size_kb), sizeKb)
                    } else {
                        String.format(sheet.requireContext().getString(R.string.file_size_b), totalLen.toInt())
                    }
                }
                sheet.binding.tvFileSize.setText(sizeText)
                val duration = media.duration
                // A duration of zero or less is not displayed; instead, a FileSizeRunnable is
                // queued on the manager's dispatcher with a DurationUpdater bound to this media
                // and sheet.
                if (duration <= 0L) {
                    manager.dispatcher.execute(FileSizeRunnable(manager, media, DurationUpdater(media, sheet)))
                } else {
                    sheet.binding.tvDuration.setText(DurationUtil.formatDuration(duration))
                }
                // Empty labels show the literal N/A instead of a blank field.
                sheet.binding.tvFileQuality.setText(if (media.qualityLabel.isEmpty()) "N/A" else media.qualityLabel)
                sheet.binding.tvFileResolution.setText(if (media.resolutionLabel.isEmpty()) "N/A" else media.resolutionLabel)
            }
        }
    }
}
