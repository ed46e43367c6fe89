/*
 * Shows a bottom sheet that lists the given media items as download choices, with a header of
 * thumbnail, author, caption and duration taken from one of them. Tapping a finished item closes
 * the sheet and opens the player. Tapping any other item checks the network, then either asks for
 * confirmation when the wifi-only rule applies on cellular or starts the download at once, and
 * finally closes the sheet and logs the event. File sizes are fetched per item on the repository
 * executor and gathered into one shared map, whose LiveData LiveDataObserver watches.
 */
package com.video.downloader.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.downloader.DownloadManager
import com.video.downloader.FileSizeRunnable
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.LiveDataObserver
import com.video.downloader.adapter.QualityAdapter
import com.video.downloader.ads.AdsManager
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.data.MediaInfo
import com.video.downloader.player.PlayerActivity
import com.video.downloader.utils.DurationUtil
import com.video.downloader.utils.NetworkUtils

/**
 * Bottom sheet for download selection and download handling
 */
class DownloadBottomSheet(
    val mediaInfos: List<MediaInfo> = emptyList()
) : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so reading it before the view exists throws.
     */
    lateinit var qualityList: RecyclerView
    /**
     * Keyed by media key. Every size callback writes into this same map instance and posts it
     * again, so the observer always receives one growing map.
     */
    val sizeMap = MutableLiveData<HashMap<String, Long>>(HashMap())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = layoutInflater.inflate(R.layout.bottom_sheet_download, container, false)
        qualityList = root.findViewById(R.id.rvQuality)!!

        val repository: DownloadManager =
            VideoDownloaderApplication.getInstance().repository
        val adapter = QualityAdapter(repository, mediaInfos)
        qualityList.adapter = adapter
        qualityList.layoutManager = LinearLayoutManager(context)
        val downloadRepository: DownloadManager =
            VideoDownloaderApplication.getInstance().repository
        // Completed items go straight to playback. The others need an attached context and
        // activity, because requireContext and requireActivity throw when the fragment is
        // detached.
        adapter.onItemClickListener = { position, mediaInfo ->
            if (mediaInfo.isCompleted) {
                dismiss()
                PlayerActivity.start(
                    requireContext(), mediaInfo, downloadRepository.getFileUri(mediaInfo)
                )
            } else if (context != null && activity != null) {
                val ctx = requireContext()
                if (NetworkUtils.isNetworkAvailable(ctx)) {
                    // When this is true the download does not start here; ConfirmDownloadDialog
                    // takes over with a MediaInfoResultCallback that holds the repository, the
                    // item and this sheet.
                    if (downloadRepository.isWifiOnlyOnCellular(ctx)) {
                        val dialog = ConfirmDownloadDialog(
                            mediaInfo, MediaInfoResultCallback(
                                downloadRepository, mediaInfo, this@DownloadBottomSheet
                            )
                        )
                        dialog.show(parentFragmentManager, "DialogDownloadWithCellular")
                    } else {
                        // The false argument and the interstitial ad, shown subject to an
                        // interval, belong only to this direct-start path.
                        downloadRepository.startDownload(mediaInfo, false)
                        AdsManager.showInterstitialAdsWithInterval(
                            requireActivity(), null
                        )
                    }
                    // Both network branches reach this point, so "download_link_start" is logged
                    // even while the cellular confirmation is still open.
                    dismiss()
                    AnalyticsLogger.INSTANCE.logDownloadEvent(
                        "download_link_start", mediaInfo.key, mediaInfo.source, null
                    )
                } else {
                    // Without a network the sheet stays open, a cancelable alert explains why, and
                    // the failure is logged with the reason "error_no_network".
                    val builder = AlertDialog.Builder(ctx)
                    builder.setTitle(R.string.no_internet_title)
                    builder.setMessage(ctx.getString(R.string.no_internet_msg))
                    builder.setPositiveButton(
                        R.string.ok_button_label, DismissDialogNeutralListener.instance
                    )
                    builder.setCancelable(true)
                    builder.create().show()
                    AnalyticsLogger.INSTANCE.logDownloadEvent(
                        "download_link_failed", mediaInfo.key, mediaInfo.source, "error_no_network"
                    )
                }
            }
        }
        // The fragment is the lifecycle owner, so posted sizes reach the observer only while the
        // fragment is active.
        sizeMap.observe(this, LiveDataObserver(this))

        // Get size for each
        val sizes = sizeMap.value!!
        // One FileSizeRunnable runs per item. Its callback may run off the main thread, which is
        // why it uses postValue; it also stores the size in the item's totalLength.
        for (mediaInfo in mediaInfos) {
            val cb: (Long) -> Unit = { size ->
                mediaInfo.totalLength = size
                sizes[mediaInfo.key] = size
                sizeMap.postValue(sizes)
            }
            downloadRepository.executor.execute(FileSizeRunnable(cb, downloadRepository, mediaInfo))
        }

        // With an empty list the header views keep their layout defaults.
        if (mediaInfos.isNotEmpty()) {
            // Prefer an item that has a thumbnail, a caption and a profile picture
            val info =
                mediaInfos.find { item: MediaInfo -> item.thumbnail.isNotEmpty() && item.caption.isNotEmpty() && item.authorProfileUrl.isNotEmpty() }
                    ?: mediaInfos.first()

            // Load thumbnail
            val options: RequestOptions = RequestOptions()
                .transform(
                    CenterCrop(), RoundedCorners(
                        resources.getDimensionPixelSize(R.dimen.image_rounded_corner)
                    )
                )
            // The thumbnail is center-cropped first and then given rounded corners of the
            // image_rounded_corner size.
            val thumbnail = root.findViewById<ImageView>(R.id.ivThumbnail)!!
            Glide.with(requireContext()).load(info.thumbnail).apply(options)
                .into(thumbnail)

            // Load profile
            val profile = root.findViewById<ImageView>(R.id.ivUserProfile)!!
            Glide.with(requireContext()).load(info.authorProfileUrl)
                .circleCrop()
                .into(profile)

            // Load strings
            val userName = root.findViewById<TextView>(R.id.tvUserName)!!
            userName.text = info.author
            val description = root.findViewById<TextView>(R.id.tvDesc)!!
            description.text = info.caption
            val duration = root.findViewById<TextView>(R.id.tvDuration)!!
            // For any duration of zero or below, the field is GONE and takes no space. For
            // example, 0 hides it, while 95 is shown as formatted by DurationUtil.
            if (info.duration > 0) {
                duration.visibility = View.VISIBLE
                duration.text = DurationUtil.formatDuration(info.duration)
            } else {
                duration.visibility = View.GONE
            }
        }

        return root
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
