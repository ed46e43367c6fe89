/*
 * Runs the home screen, where a video link is entered, checked and downloaded above a list of
 * download tasks. Links are submitted by writing to the pendingUrl LiveData. submitUrl, the
 * download button (optionally after an interstitial ad), a supported link passed in the arguments
 * and a supported clipboard link found on resume all write to it, and the observer registered in
 * onCreateView reacts to each value. onCreateView must run first, because it creates the binding,
 * the adapter, both result launchers and every observer tied to the view lifecycle. onResume and
 * onPause attach and detach the shared video LiveData observer, and onDestroy detaches the
 * adapter, resets ad slot 0 and cancels all parsers.
 */
package com.video.downloader.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.all.social.video.downloader.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.video.downloader.AppCallbacks
import com.video.downloader.TaskResultHandler
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.adapter.SocialTabsAdapter
import com.video.downloader.ads.AdsManager
import com.video.downloader.data.MediaInfo
import com.video.downloader.databinding.UrlInputBaseBinding
import com.video.downloader.factory.VideoSourceRegistry
import com.video.downloader.factory.facebook.FacebookCookies
import com.video.downloader.player.PlayerActivity
import com.video.downloader.ui.ItemsViewModel
import com.video.downloader.view.ConfirmDownloadDialog
import com.video.downloader.view.MediaActionClickListener
import com.video.downloader.view.MediaInfoDetailSheet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The fragment is its own click listener, so the seven buttons wired in onCreateView all go
 * through the single onClick dispatcher, which compares the clicked view against the binding
 * fields.
 */
class HomeFragment : Fragment(), View.OnClickListener {
    /**
     * Assigned only in onCreateView, so any method that runs before the first view is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: UrlInputBaseBinding
    /**
     * Both launchers are registered in onCreateView and stay uninitialized until then.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    lateinit var intentLauncher: ActivityResultLauncher<Intent>

    @JvmField val mediaInfoList: MutableLiveData<List<MediaInfo>> = MutableLiveData()
    @JvmField val isProgressVisible: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * A single instance is kept so that removeObserver in onPause removes exactly the observer
     * that onResume added.
     */
    private val observer = UrlCheckObserver(this)
    /**
     * Starts as an empty string. onClick sets "show_logout" or "show_login", which the kind 6
     * observer receives.
     */
    @JvmField val loginButtonState: MutableLiveData<String> = MutableLiveData("")
    @JvmField var wasLoggedIn = false
    @JvmField val isBusy = MutableLiveData(false)
    /**
     * Created without a value, so its observer is not called until the first link is submitted.
     */
    @JvmField val pendingUrl = MutableLiveData<String>()
    /**
     * Set when a link from the arguments has already been submitted. onResume reads it and then
     * clears it, so the clipboard check is skipped only once.
     */
    private val isUrlHandled = AtomicBoolean(false)

    /**
     * A supported clipboard link replaces the field text first. Otherwise the field's current text
     * is submitted unchanged, even if it is empty.
     */
    fun submitUrl() {
        pasteFromClipboard()
        pendingUrl.value = binding.urlInputView.getText()
    }

    /**
     * Called at the start of every user action to set MainActivity.exitPending. The null check
     * keeps requireActivity from throwing IllegalStateException when the fragment is detached.
     */
    private fun setActivityFlag() {
        if (activity != null) {
            (requireActivity() as MainActivity).exitPending.set(true)
        }
    }

    private fun pasteFromClipboard() {
        val clip = requireContext().clipDataText
        // The clipboard is ignored when it is empty or when the view or activity is gone, so
        // binding is touched only while the screen is alive.
        if (clip != null && view != null && activity != null && !isDetached) {
            val clipString = clip.toString()
            if (VideoSourceRegistry.isSupportedUrl(clipString)) {
                binding.urlInputView.setText(clipString)
            }
        }
    }

    override fun onClick(v: View) {
        // The flag is set before the lifecycle guard, but setActivityFlag has its own activity
        // check, so this is safe when detached.
        setActivityFlag()
        if (activity == null || view == null || isDetached) {
            return
        }
        val mainActivity = requireActivity() as MainActivity
        when (v) {
            binding.ivDownload -> {
                mainActivity.showFragment(
                    DownloadedHistoryFragment(),
                    "FragmentDownloadedHistory",
                    true
                )
            }

            binding.ivRemoveAds -> {
                val billingManager = mainActivity.billingManager
                billingManager?.launchBillingFlow(requireActivity())
            }

            binding.ivSettings -> {
                mainActivity.showFragment(SettingsFragment(), "FragmentSettings", true)
            }

            binding.ivTutorial -> {
                mainActivity.showTutorialFragment(SocialTabsAdapter.SocialPlatform.FACEBOOK)
            }

            binding.ivLoginFbStatus -> {
                if (FacebookCookies.isLoggedIn()) {
                    loginButtonState.value = "show_logout"
                } else {
                    loginButtonState.value = "show_login"
                }
            }

            binding.fabDownload -> {
                if (activity == null) return
                // The link is read at click time, so the value submitted after the ad is what the
                // field held when the button was pressed.
                val url = binding.urlInputView.getText()
                val config = AdsManager.mediationConfig
                // If the key is missing or not a Boolean, the value defaults to true and the
                // interstitial path is taken.
                val showInter = config["show_inter_button_download"] as? Boolean ?: true
                if (showInter) {
                    // Submission is deferred into the callback given to
                    // showInterstitialAdsWithInterval, rather than happening right away.
                    AdsManager.showInterstitialAdsWithInterval(requireActivity()) { pendingUrl.value = url }
                } else {
                    pendingUrl.value = url
                }
            }

            binding.fabPasteLink -> {
                // Unlike pasteFromClipboard, this pastes any clipboard text without the
                // supported-link check and does not submit it.
                val clip = requireContext().clipDataText
                if (clip != null) {
                    binding.urlInputView.setText(clip.toString())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logs a screen_view analytics event with screen_name HomeScreenView each time the view is
        // created.
        Firebase.analytics.logEvent("screen_view") {
            param("screen_name", "HomeScreenView")
        }
        binding = UrlInputBaseBinding.inflate(inflater, container, false).apply {
            // The paste icon inside the input view behaves like fabPasteLink: it pastes any
            // clipboard text without checking or submitting it.
            urlInputView.setOnPasteClickListener {
                setActivityFlag()
                val clip = requireContext().clipDataText
                if (clip != null) {
                    urlInputView.setText(clip.toString())
                }
            }
        }
        val downloadManager = VideoDownloaderApplication.instance.repository
        val adapter = DownloadMediaInfoTaskAdapter(downloadManager, binding.rvList, 0, false).apply {
            onMediaClick = {
                setActivityFlag()
                if (it.isCompleted) {
                    val uri = downloadManager.getFileUri(it)
                    PlayerActivity.start(requireContext(), it, uri)
                }
            }
            onShareClick = {
                setActivityFlag()
                downloadManager.scanMediaFile(requireContext(), it)
            }
            onInfoClick = {
                setActivityFlag()
                val previousFragment =
                    parentFragmentManager.findFragmentByTag("DialogMediaInfoDetail")
                if (previousFragment is DialogFragment) {
                    previousFragment.dismiss()
                }
                MediaInfoDetailSheet(it).show(
                    parentFragmentManager,
                    "DialogMediaInfoDetail"
                )
            }
            // The confirmation dialog cannot be cancelled by tapping outside it, so only its two
            // buttons close it. OK hands the item to MediaActionClickListener with code 1.
            onDeleteClick = {
                setActivityFlag()
                val context = requireContext()
                AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.confirm_delete_file_message))
                    .setNegativeButton(
                        R.string.cancel_button_label,
                        DialogDismissClickListener.DISMISS_ONLY
                    )
                    .setPositiveButton(
                        R.string.ok_button_label,
                        MediaActionClickListener(it, 1)
                    )
                    .setCancelable(false)
                    .create().show()
            }
            // With a network available the user is asked about cellular use first; without one the
            // retry is restarted directly with true.
            onRetryClick = {
                setActivityFlag()
                val context = this@HomeFragment.context
                if (context != null) {
                    if (downloadManager.isWifiOnlyOnCellular(requireContext())) {
                        ConfirmDownloadDialog(
                            it,
                            CellularChoiceListener(
                                downloadManager,
                                it
                            )
                        )
                            .show(parentFragmentManager, "DialogDownloadWithCellular")
                    } else {
                        downloadManager.retryDownload(it, true)
                    }
                }
            }
            viewMode = 0
            updateLayout()
            rebuildItems()
        }
        binding.rvList.adapter = adapter
        // With no item animator, the single-row refreshes from mediaListener redraw without change
        // animations.
        binding.rvList.itemAnimator = null

        // The view model is scoped to this fragment and built with the application's
        // AndroidViewModelFactory.
        val downloadingMediaModelView = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(ItemsViewModel::class.java)

        // The download list from the view model is sorted into the adapter (LiveDataObserver kind
        // 0); a URL check result in mediaInfoList opens the download sheet or shows an error (1).
        downloadingMediaModelView.items.observe(viewLifecycleOwner, LiveDataObserver(this, 0))
        mediaInfoList.observe(viewLifecycleOwner, LiveDataObserver(this, 1))
        isProgressVisible.observe(viewLifecycleOwner, LiveDataObserver(this, 2))
        // isBusy is set for an empty or unsupported link; its observer shows the invalid link sheet
        // and clears the flag again.
        isBusy.observe(viewLifecycleOwner, LiveDataObserver(this, 3))
        pendingUrl.observe(viewLifecycleOwner, LiveDataObserver(this, 4))
        FacebookCookies.loggedIn.observe(viewLifecycleOwner, LiveDataObserver(this, 5))
        loginButtonState.observe(viewLifecycleOwner, LiveDataObserver(this, 6))
        // Assigning mediaListener replaces any listener set by an earlier view of this fragment.
        // Each update refreshes only the matching row.
        downloadManager.mediaListener = { mediaInfo ->
            if (binding.rvList.adapter != null) {
                val taskAdapter = binding.rvList.adapter as DownloadMediaInfoTaskAdapter
                // indexOf compares with equals and returns -1 for items not in the list, so
                // updates for such items are ignored.
                val position = taskAdapter.computedItems.indexOf(mediaInfo)
                if (position >= 0) {
                    taskAdapter.notifyItemChanged(position)
                }
            }
        }

        // Permission results go to AppCallbacks, which receives both the repository and this
        // fragment.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            AppCallbacks(downloadManager, this)
        )
        // Results from started activities are routed to TaskResultHandler with this fragment.
        intentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            TaskResultHandler(this)
        )

        binding.apply {
            ivDownload.setOnClickListener(this@HomeFragment)
            ivTutorial.setOnClickListener(this@HomeFragment)
            ivRemoveAds.setOnClickListener(this@HomeFragment)
            ivSettings.setOnClickListener(this@HomeFragment)
            ivLoginFbStatus.setOnClickListener(this@HomeFragment)
            fabDownload.setOnClickListener(this@HomeFragment)
            fabPasteLink.setOnClickListener(this@HomeFragment)
        }

        val adsManager = AdsManager
        // Native ad updates are passed to the onChanged method of a kind 7 LiveDataObserver
        // through a method reference.
        adsManager.observeNativeAds(viewLifecycleOwner, LiveDataObserver(this, 7)::onChanged)
        (requireActivity() as MainActivity).billingManager?.apply {
            // purchasedSkus gets two observers: an ObserverCallback and the lambda below, which
            // re-applies the ad state on every change.
            purchasedSkus.observe(viewLifecycleOwner, ObserverCallback(this, this@HomeFragment))
            purchasedSkus.observe(viewLifecycleOwner) { _ ->
                adsManager.apply {
                    // The ad settings are re-applied; the flag becomes true only when the
                    // billing manager holds the premium (remove-ads) purchase.
                    setAdsDisabled(hasPremiumPurchase())
                    adsDisabled.get().takeIf {
                        !it
                    }?.let {
                        // Ad slot 0 is requested again only when ads remain enabled after the
                        // purchase check.
                        showAd(requireContext(), 0)
                    }
                }
            }
        }

        // An empty or unsupported validateUrl argument is ignored. Because arguments persist, each
        // new view of this fragment submits the same link again.
        arguments?.getString("validateUrl").takeIf {
            !it.isNullOrEmpty() && VideoSourceRegistry.isSupportedUrl(it)
        }?.apply {
            binding.urlInputView.setText(this)
            pendingUrl.value = this
            // Prevents the next onResume from also submitting a clipboard link on top of this one.
            isUrlHandled.set(true)
        }
        AdsManager.showBanner(adsManager, requireContext(), binding.bannerAdLayout, false, 0)

        // Any change in banner visibility rebinds every row of the adapter.
        adsManager.observeBannerVisible(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        return binding.root
    }

    /**
     * The adapter's RecyclerView reference is cleared and detached here, before the native ad slot is
     * reset and every parser is cancelled, so late results do not reach this screen.
     */
    override fun onDestroy() {
        val adapter = binding.rvList.adapter
        if (adapter is DownloadMediaInfoTaskAdapter) {
            adapter.recyclerView = null
        }
        binding.rvList.adapter = null

        AdsManager.apply {
            // Native ad slot 0 is released before showAd asks for slot 0 again.
            manager.releaseNativeAd(0)
            showAd(requireContext(), 0)
        }
        // Cancels every parser in the registry, not only ones started from this screen.
        VideoSourceRegistry.parsers.forEach { it.cancel() }
        super.onDestroy()
    }

    override fun onPause() {
        // This removal pairs with the observe call in onResume, so the check results observer is
        // attached only while the fragment is resumed.
        VideoSourceRegistry.videoLiveData.removeObserver(observer)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Re-attached on every resume, with the view lifecycle as owner.
        VideoSourceRegistry.videoLiveData.observe(viewLifecycleOwner, observer)
        if (view != null) {
            // A URL passed in the arguments was already submitted; skip the clipboard check once
            if (!isUrlHandled.get()) {
                // The 200 ms delay defers the clipboard read until after resume; only a supported
                // clipboard link is pasted and submitted, so an empty field is never submitted here.
                view?.postDelayed({
                    if (VideoSourceRegistry.isSupportedUrl(context?.clipDataText?.toString())) submitUrl()
                }, 200L)
            }
            // Cleared after every resume, so only the first resume after an argument submission
            // skips the clipboard check.
            isUrlHandled.set(false)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
