/*
 * Shows the list of downloaded media. onCreateView builds a DownloadMediaInfoTaskAdapter over the
 * application repository and wires its item callbacks to the player, share, detail, delete and
 * more-action sheets. It also observes the view model's downloads and the ad and purchase LiveData
 * with the view's lifecycle owner. The layout mode is read from default shared preferences when
 * the view is created and written back by setLayoutMode, which the options popup calls. onClick
 * routes the four header images to back navigation, the options popup, the billing flow or the
 * tutorial, and onDestroy unlinks the adapter from the RecyclerView and releases the native ad.
 */
package com.video.downloader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.all.social.video.downloader.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.adapter.SocialTabsAdapter.SocialPlatform
import com.video.downloader.ads.AdsManager
import com.video.downloader.ads.ValueHolder
import com.video.downloader.data.MediaInfo
import com.video.downloader.databinding.ListBinding
import com.video.downloader.player.PlayerActivity
import com.video.downloader.ui.DownloadedHistoryViewModel
import com.video.downloader.view.DeleteSelectedClickListener
import com.video.downloader.view.DismissDialogCancelListener
import com.video.downloader.view.DismissDialogClickListener
import com.video.downloader.view.MediaActionClickListener
import com.video.downloader.view.MediaFileOperationSheet
import com.video.downloader.view.MediaInfoDetailSheet
import com.video.downloader.view.MoreOptionsPopup
import java.util.concurrent.atomic.AtomicBoolean

class DownloadedHistoryFragment : Fragment(), View.OnClickListener {

    lateinit var binding: ListBinding
    private var viewModel: DownloadedHistoryViewModel? = null
    /**
     * Mirrors the adapter's viewMode and the stored "pref_downloaded_list_layout" value; it is 0
     * when nothing has been saved.
     */
    @JvmField
    var layoutMode = 0
    lateinit var adapter: DownloadMediaInfoTaskAdapter
    /**
     * Reset to true on every onCreateView, so each new view starts as a first load; this fragment
     * itself only writes it.
     */
    @JvmField
    val firstLoad = AtomicBoolean(true)

    /**
     * Any sheet already shown under the same tag is dismissed first, so repeated more-clicks or
     * long-clicks leave just one sheet open.
     */
    fun showMoreActionDialog(mediaInfo: MediaInfo) {
        val fm = parentFragmentManager
        val fragment = fm.findFragmentByTag("DialogMoreActionMediaInfo")
        if (fragment is DialogFragment) fragment.dismiss()
        MediaFileOperationSheet(mediaInfo).show(parentFragmentManager, "DialogMoreActionMediaInfo")
    }

    /**
     * Needs onCreateView to have run, since adapter is lateinit and an earlier call throws; when
     * detached the adapter is still updated but the preference is not saved.
     */
    fun setLayoutMode(mode: Int) {
        layoutMode = mode
        adapter.viewMode = mode
        adapter.updateLayout()
        adapter.rebuildItems()

        if (context != null) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            prefs.edit().putInt("pref_downloaded_list_layout", mode).apply()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val params = Bundle().also {
            it.putString(FirebaseAnalytics.Param.SCREEN_NAME, "DownloadedHistoryScreenView")
        }
        // Logged on each view creation, so returning to this screen logs another screen view.
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
        firstLoad.set(true)

        binding = ListBinding.inflate(inflater, container, false)

        // Scoped to the fragment rather than the view, so the same view model and its downloads
        // survive view recreation.
        viewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().application
            )
        )[DownloadedHistoryViewModel::class.java]

        val downloadManager = VideoDownloaderApplication.getInstance().repository

        val ctx = requireContext()
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
        layoutMode = prefs.getInt("pref_downloaded_list_layout", 0)

        adapter = DownloadMediaInfoTaskAdapter(
            downloadManager,
            binding.recyclerList,
            layoutMode,
            showEmptyGuide = true
        ).also { adapter ->
            adapter.onMediaClick = { mediaInfo ->
                if (mediaInfo.isCompleted) {
                    PlayerActivity.start(
                        requireContext(),
                        mediaInfo,
                        downloadManager.getFileUri(mediaInfo)
                    )
                }
            }

            adapter.onShareClick = { mediaInfo ->
                downloadManager.scanMediaFile(requireContext(), mediaInfo)
            }

            adapter.onInfoClick = { mediaInfo ->
                val fm = parentFragmentManager
                val fragment = fm.findFragmentByTag("DialogMediaInfoDetail")
                if (fragment is DialogFragment) fragment.dismiss()
                MediaInfoDetailSheet(mediaInfo).show(
                    parentFragmentManager, "DialogMediaInfoDetail"
                )
            }

            // The dialog cannot be cancelled by back or outside touch, so the user must choose
            // cancel or OK, and only OK runs the delete listener.
            adapter.onDeleteClick = { mediaInfo ->
                val dialogContext = requireContext()
                AlertDialog.Builder(dialogContext)
                    .setMessage(dialogContext.getString(R.string.confirm_delete_file_message))
                    .setNegativeButton(R.string.cancel_button_label, DismissDialogClickListener.instance)
                    .setPositiveButton(R.string.ok_button_label, MediaActionClickListener(mediaInfo, 0))
                    .setCancelable(false)
                    .create()
                    .show()
            }

            adapter.onMoreClick = { mediaInfo ->
                showMoreActionDialog(mediaInfo)
            }

            adapter.onItemLongClick = { mediaInfo ->
                showMoreActionDialog(mediaInfo)
            }

            // The null check guards requireActivity, which would throw if the fragment were
            // detached when the guide is tapped.
            adapter.onGuideClick = {
                val currentActivity = activity
                if (currentActivity != null) {
                    (requireActivity() as MainActivity).showTutorialFragment(SocialPlatform.FACEBOOK)
                }
            }
        }

        // Observed with viewLifecycleOwner, so each view has one observer, which goes with the view.
        viewModel?.let { it.downloads.observe(viewLifecycleOwner, DownloadObserver(this, 0)) }

        binding.imageTop.setOnClickListener(this)
        binding.imageIcon.setOnClickListener(this)
        binding.imageOverlay.setOnClickListener(this)
        binding.imageThumb.setOnClickListener(this)

        // The cast is unchecked, so the observer must accept a map of Int to ValueHolder.
        AdsManager.observeNativeAds(viewLifecycleOwner, DownloadObserver(this, 1) as Observer<HashMap<Int, ValueHolder>>)

        val bm = (requireActivity() as MainActivity).billingManager
        // With no billing manager the safe calls skip this, and no purchase observer is
        // registered.
        bm?.purchasedSkus?.observe(
            viewLifecycleOwner,
            ObserverCallback(bm, this)
        )

        AdsManager.showBanner(AdsManager, requireContext(), binding.container, false, 0)

        AdsManager.observeBannerVisible(viewLifecycleOwner, DownloadObserver(this, 2) as Observer<Boolean>)

        return binding.root
    }

    override fun onClick(v: View?) {
        // Clicks arriving after detach or view teardown are ignored, since the branches below need
        // the activity and binding.
        if (activity == null || view == null || isDetached) return

        if (binding.imageTop == v) {
            (requireActivity() as MainActivity).onBackPressed()
        } else if (binding.imageIcon == v) {
            // The popup is built only while the fragment is attached and visible, so it is not
            // anchored to a hidden button.
            if (context != null && activity != null && view != null && isVisible) {
                val ctx = requireContext()
                val popup = MoreOptionsPopup(ctx, layoutMode)
                popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
                popup.isOutsideTouchable = true
                popup.isFocusable = true
                popup.elevation = ctx.resources
                    .getDimensionPixelSize(R.dimen.options_pop_elevation).toFloat()

                // Position above or below
                val location = IntArray(2)
                val btn = binding.imageIcon
                btn.getLocationInWindow(location)
                // The height is WRAP_CONTENT (-2), so the content is measured to get the real one.
                val popupHeight = popup.contentView.apply { measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) }.measuredHeight
                val btnWidth = btn.measuredWidth
                val btnHeight = btn.measuredHeight
                val xOffset: Int
                val yOffset: Int
                // The popup opens upward when the button sits within popupHeight plus half its
                // height of the screen bottom; it then sits above the button.
                if (location[1] > requireContext().resources.displayMetrics.heightPixels - popupHeight - btnHeight / 2) {
                    xOffset = -btnWidth
                    yOffset = -popupHeight - btnHeight * 2 / 3
                } else {
                    xOffset = -btnWidth
                    yOffset = -btnHeight / 3
                }
                popup.showAsDropDown(btn, xOffset, yOffset)

                // Mode changes go through setLayoutMode, so the adapter and the saved preference
                // stay in step.
                popup.onViewModeSelected = { mode ->
                    setLayoutMode(mode)
                }
                // Same non-cancellable confirmation as single delete, but OK triggers the shared
                // DeleteSelectedClickListener instance.
                popup.onDeleteAll = {
                    val dialogContext = requireContext()
                    AlertDialog.Builder(dialogContext)
                        .setMessage(dialogContext.getString(R.string.confirm_delete_all_files_message))
                        .setNegativeButton(
                            R.string.cancel_button_label,
                            DismissDialogCancelListener.instance
                        )
                        .setPositiveButton(R.string.ok_button_label, DeleteSelectedClickListener.instance)
                        .setCancelable(false)
                        .create()
                        .show()
                }
            }
        } else if (binding.imageThumb == v) {
            // Does nothing when MainActivity has no billing manager.
            val bm = (requireActivity() as MainActivity).billingManager
            bm?.launchBillingFlow(requireActivity())
        } else if (binding.imageOverlay == v) {
            (requireActivity() as MainActivity).showTutorialFragment(SocialPlatform.FACEBOOK)
        }
    }

    override fun onDestroy() {
        // Binding still refers to the last inflated view here, so the RecyclerView can be reached
        // to break its link with the adapter in both directions.
        val adapter = binding.recyclerList.adapter
        if (adapter is DownloadMediaInfoTaskAdapter) {
            adapter.recyclerView = null
        }
        binding.recyclerList.adapter = null
        AdsManager.manager.releaseNativeAd(1)
        AdsManager.showAd(requireContext(), 1)
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
