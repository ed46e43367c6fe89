/*
 * Routes updates from several LiveData sources to the home screen through one observer class,
 * where the integer kind fixed at construction decides how each value is cast and handled. Kind 0
 * and the fallback branch refresh the list adapter with media items or ad content, and kinds 1 to
 * 3 show or replace dialog fragments looked up by tag in the parent fragment manager. Kind 4 runs
 * the download request: network check, storage permission on older Android, then a cached result
 * or a background fetch, with analytics for each error. Kinds 5 and 6 drive the login status icon
 * and the login and logout dialogs built around the listener classes below. Several branches write
 * back into the fragment's own LiveData (pendingUrl, loginButtonState, isBusy) to consume a
 * request or change screen state.
 */
package com.video.downloader.fragment

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.all.social.video.downloader.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.ads.AdsManager
import com.video.downloader.ads.ValueHolder
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.data.MediaInfo
import com.video.downloader.factory.VideoSourceRegistry
import com.video.downloader.factory.facebook.FacebookCookies
import com.video.downloader.factory.requestVideoUrls
import com.video.downloader.utils.NetworkUtils
import com.video.downloader.view.BooleanDialogClickListener
import com.video.downloader.view.CancelCallbackListener
import com.video.downloader.view.DismissDialogNeutralListener
import com.video.downloader.view.DownloadBottomSheet
import com.video.downloader.view.InvalidUrlDialogFragment
import com.video.downloader.view.MediaActionClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Each branch casts value without checking, so a value of the wrong type for this kind throws
 * ClassCastException, and any kind outside 0 to 6 falls through to the map branch at the end.
 */
class LiveDataObserver(private val fragment: HomeFragment, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // Media info list
            0 -> {
                (value as List<MediaInfo>?)?.sortedWith(MediaItemComparator())
                    ?.also { mediaInfos ->
                        val adapter = fragment.binding.rvList.adapter as DownloadMediaInfoTaskAdapter
                        // A null list skips the update entirely, while an empty list still clears
                        // the adapter. The sorted copy replaces the items in place on the adapter
                        // the RecyclerView already holds, then updateLayout and rebuildItems run
                        // in that order.
                        with(adapter) {
                            items.clear()
                            items.addAll(mediaInfos)
                            updateLayout()
                            rebuildItems()
                        }
                    }
            }

            // Downloader task info
            1 -> {
                (value as List<MediaInfo>).also { mediaGroups ->
                    if (mediaGroups.isNotEmpty()) {
                        // A non-empty result restores the theme's normal edit-text color on the
                        // URL field, undoing the error color that the empty branch below sets.
                        val urlInputView = fragment.binding.urlInputView
                        val typedValue = TypedValue()
                        // With resolveRefs set to true, a color reference is followed to its final
                        // value, so typedValue.data holds the color itself and can go straight to
                        // setTextColor.
                        urlInputView.context.theme.resolveAttribute(R.attr.textColorEdit, typedValue, true)
                        urlInputView.setTextColor(typedValue.data)
                        // Dismiss existing bottom sheet if any
                        val existingSheet =
                            fragment.parentFragmentManager.findFragmentByTag("BottomSheetDownload")
                        // Dismissing any sheet under the same tag first means a repeat result
                        // replaces the earlier sheet instead of stacking a second one.
                        if (existingSheet is DialogFragment) {
                            existingSheet.dismiss()
                        }
                        DownloadBottomSheet(mediaGroups).show(
                            fragment.parentFragmentManager,
                            "BottomSheetDownload"
                        )
                    } else {
                        // An empty list marks the URL text with the theme's error color and tells
                        // the user that no media was found.
                        val urlInputView = fragment.binding.urlInputView
                        val typedValue = TypedValue()
                        urlInputView.context.theme.resolveAttribute(
                            R.attr.colorError,
                            typedValue,
                            true
                        )
                        urlInputView.setTextColor(typedValue.data)
                        // Show toast when no media found
                        fragment.context?.let { ctx ->
                            runCatching {
                                // runCatching drops any failure from building or showing the
                                // toast, and a fragment with no context shows no toast at all.
                                Toast.makeText(
                                    ctx,
                                    ctx.resources.getText(R.string.no_media_found),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }

            // Check URL progress visibility
            2 -> {
                (value as Boolean?)?.also { visible ->
                    val existingProgress =
                        fragment.parentFragmentManager.findFragmentByTag("CheckURLProgress")
                    // The old progress dialog is dismissed whenever a value arrives, so false only
                    // hides it and true replaces it with a fresh instance; null leaves it as it
                    // is.
                    if (existingProgress is DialogFragment) {
                        existingProgress.dismiss()
                    }
                    if (visible) CheckUrlProgressFragment().show(
                        fragment.parentFragmentManager,
                        "CheckURLProgress"
                    )
                }
            }

            // Invalid URL sheet
            3 -> (value as Boolean).also { isUrlSupportByApi ->
                if (isUrlSupportByApi) {
                    // Only true is handled: isBusy is cleared and the invalid-URL sheet is shown.
                    // False does nothing.
                    fragment.isBusy.value = false
                    try {
                        // The sheet is shown only while the fragment is attached and has a live
                        // activity and view. Any exception from the fragment manager is caught and
                        // dropped, so in that case the sheet simply does not appear.
                        if (!fragment.isDetached && fragment.activity != null && fragment.view != null) {
                            // Dismiss existing invalid url sheet if any
                            val existingSheet =
                                fragment.parentFragmentManager.findFragmentByTag("InvalidUrlBottomSheet")
                            if (existingSheet is DialogFragment) {
                                existingSheet.dismiss()
                            }
                            // The tutorial action opens the Facebook tutorial screen.
                            InvalidUrlDialogFragment().also { sheet ->
                                sheet.onTutorialClick = FacebookSourceAction(fragment)
                            }.show(fragment.parentFragmentManager, "InvalidUrlBottomSheet")
                        }
                    } catch (_: Throwable) {
                    }
                }
            }

            // Download request for a URL
            4 -> (value as String?)?.also { sourceMediaUrl ->
                fragment.pendingUrl.value = null
                // The request is consumed by clearing pendingUrl before anything else, and a null
                // URL does nothing. With no context, only an analytics event is logged, and only
                // when the registry returns a source name for the URL.
                fragment.context?.also { context ->
                    if (!NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                        AlertDialog.Builder(fragment.requireContext()).run {
                            setTitle(R.string.no_internet_title)
                            setMessage(context.getString(R.string.no_internet_msg))
                            setPositiveButton(
                                R.string.ok_button_label,
                                DismissDialogNeutralListener.instance
                            )
                            setCancelable(true)
                            create()
                        }.show()
                        // Log analytics for no network error
                        VideoSourceRegistry.getSourceName(sourceMediaUrl)?.let { sourceApp ->
                            AnalyticsLogger.INSTANCE.logClickDownloadButton(
                                sourceApp,
                                "error_no_network", null, null, null
                            )
                        }
                    } else if (VideoSourceRegistry.isSupportedUrl(sourceMediaUrl)) {
                        // Below API 29 (Android Q) the write-storage permission must be granted
                        // before a download starts. On Q and above this block is skipped.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // Apart from the log lines, permissionGranted is just the result of
                            // the self-permission check.
                            val permissionGranted =
                                if (ContextCompat.checkSelfPermission(
                                        fragment.requireContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    Log.i(
                                        "PermissionUtils",
                                        "Permission granted: ${Manifest.permission.WRITE_EXTERNAL_STORAGE}"
                                    )
                                    true
                                } else {
                                    Log.i(
                                        "PermissionUtils",
                                        "Permission NOT granted: ${Manifest.permission.WRITE_EXTERNAL_STORAGE}"
                                    )
                                    false
                                }
                            if (!permissionGranted) {
                                // When the system says a rationale should be shown, a
                                // non-cancelable dialog explains the need and its OK button goes
                                // to MediaActionClickListener. Otherwise the permission is
                                // requested directly.
                                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    fragment.context?.also { context ->
                                        AlertDialog.Builder(context).run {
                                            setTitle(context.getString(R.string.desc_storage_permission_title))
                                            setMessage(context.getString(R.string.desc_storage_permission_msg))
                                            setNegativeButton(
                                                R.string.cancel_button_label,
                                                DialogDismissClickListener.DISMISS_WITH_LOG
                                            )
                                            setPositiveButton(
                                                R.string.ok_button_label,
                                                MediaActionClickListener(fragment)
                                            )
                                            setCancelable(false)
                                            create()
                                        }.show()
                                    }
                                } else {
                                    // If permissionLauncher is null, nothing is requested, yet the
                                    // method still returns below.
                                    fragment.permissionLauncher?.launch(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                }
                                // Because also is inline, this return leaves onChanged itself, so
                                // no download starts until permission exists and the URL is sent
                                // again.
                                return
                            }
                        }
                        // A video whose sourceType is 0 and that already has media infos is reused
                        // by posting its URL to videoLiveData. Any other case shows progress and
                        // fetches the URLs.
                        val video = VideoSourceRegistry.getOrCreateVideo(sourceMediaUrl)
                        if (video.sourceType == 0 && video.mediaInfos.isNotEmpty()) {
                            VideoSourceRegistry.videoLiveData.value = sourceMediaUrl
                        } else {
                            fragment.isProgressVisible.value = true
                            // requestVideoUrls runs on the IO dispatcher in GlobalScope, so the
                            // fetch is not tied to the fragment's lifecycle.
                            GlobalScope.launch(Dispatchers.IO) {
                                requestVideoUrls(sourceMediaUrl)
                            }
                        }
                    } else {
                        // An unsupported URL sets isBusy and logs an analytics error:
                        // error_empty_link for an empty string, otherwise error_wrong_link with
                        // the host.
                        fragment.isBusy.value = true
                        // Log analytics for error cases
                        when {
                            sourceMediaUrl.isEmpty() -> {
                                AnalyticsLogger.INSTANCE.logClickDownloadButton(
                                    "error",
                                    "error_empty_link", null, null, null
                                )
                            }
                            else -> {
                                // "error_wrong_link": bọc parse( url ) try/catch để không crash
                                val host =
                                    runCatching { sourceMediaUrl.toHttpUrlOrNull()?.host }.getOrNull()
                                        ?: "invalid_host"
                                // For example, plain words with no scheme make toHttpUrlOrNull
                                // return null, so the event is logged with invalid_host. A
                                // parseable URL logs its real host.
                                AnalyticsLogger.INSTANCE.logClickDownloadButton(
                                    "error",
                                    "error_wrong_link", null,
                                    host, null
                                )
                            }
                        }
                    }
                } ?: run {
                    // Log analytics for no context error
                    VideoSourceRegistry.getSourceName(sourceMediaUrl)?.let { sourceApp ->
                        AnalyticsLogger.INSTANCE.logClickDownloadButton(
                            sourceApp,
                            "error_no_context", null, null, null
                        )
                    }
                }
            }

            // Facebook login status icon
            5 -> (value as Boolean).also { loggedIn ->
                fragment.binding.ivLoginFbStatus.setImageResource(if (loggedIn) R.drawable.ic_fb_status_login else R.drawable.ic_fb_status_no_login)
            }

            // Facebook login/logout dialogs
            6 -> (value as String).also { action ->
                if (action.isNotEmpty()) {
                    // A non-empty action is consumed by resetting loginButtonState to an empty
                    // string, which this branch ignores when it comes back. Actions other than the
                    // three below only trigger that reset.
                    fragment.loginButtonState.value = ""
                    fragment.activity?.also {
                        // wasLoggedIn records the FacebookCookies.isLoggedIn() result before any
                        // dialog opens, and only when an activity is present.
                        fragment.wasLoggedIn = FacebookCookies.isLoggedIn()
                        if (action == "show_logout") {
                            val context = fragment.requireActivity()
                            // The positive button, the negative button and cancel all reach the
                            // same LogoutDialogListener through wrapper classes, each built with
                            // its own integer argument.
                            val logoutListener = LogoutDialogListener(fragment)
                            val dialog = AlertDialog.Builder(context).run {
                                setTitle(R.string.logout_fb_desc_title)
                                setMessage(context.getString(R.string.logout_fb_desc_msg))
                                setPositiveButton(
                                    R.string.logout_button_label,
                                    BooleanDialogClickListener(logoutListener, 0)
                                )
                                setNegativeButton(
                                    R.string.cancel_button_label,
                                    BooleanDialogClickListener(logoutListener, 1)
                                )
                                setOnCancelListener(CancelCallbackListener(logoutListener, 0))
                                setCancelable(true)
                                create()
                            }
                            // Only show while the hosting activity is alive
                            val dialogActivity = when (val dialogContext = dialog.context) {
                                is Activity -> dialogContext
                                is ContextWrapper -> dialogContext.baseContext as? Activity
                                else -> null
                            }
                            // When the dialog's context is a wrapper, its base context is checked
                            // for an activity. A destroyed or finishing activity skips the dialog,
                            // no activity found still shows it, and any failure from show is
                            // swallowed.
                            if (dialogActivity == null || (!dialogActivity.isDestroyed && !dialogActivity.isFinishing)) {
                                try {
                                    dialog.show()
                                } catch (_: Throwable) {
                                }
                            }
                            try {
                                // The show event and AdsManager.suppressNextAd() run even when the
                                // dialog was not shown.
                                Firebase.analytics.logEvent("logout_facebook_popup_show", null)
                            } catch (_: Throwable) {
                            }
                            AdsManager.suppressNextAd()

                        } else if (action == "show_login") {
                            // This follows the logout path, but with LoginDialogListener, its own
                            // wrapper arguments and the login show event.
                            val context = fragment.requireActivity()
                            val loginListener = LoginDialogListener(fragment)
                            val dialog = AlertDialog.Builder(context).run {
                                setTitle(R.string.login_fb_desc_title)
                                setMessage(context.getString(R.string.login_fb_desc_msg))
                                setPositiveButton(
                                    R.string.login_button_label,
                                    BooleanDialogClickListener(loginListener, 2)
                                )
                                setNegativeButton(
                                    R.string.cancel_button_label,
                                    BooleanDialogClickListener(loginListener, 3)
                                )
                                setOnCancelListener(CancelCallbackListener(loginListener, 1))
                                setCancelable(true)
                                create()
                            }
                            // Only show while the hosting activity is alive
                            val dialogActivity = when (val dialogContext = dialog.context) {
                                is Activity -> dialogContext
                                is ContextWrapper -> dialogContext.baseContext as? Activity
                                else -> null
                            }
                            if (dialogActivity == null || (!dialogActivity.isDestroyed && !dialogActivity.isFinishing)) {
                                try {
                                    dialog.show()
                                } catch (_: Throwable) {
                                }
                            }
                            try {
                                Firebase.analytics.logEvent("login_facebook_popup_show", null)
                            } catch (_: Throwable) {
                            }
                            AdsManager.suppressNextAd()
                        } else if (action == "show_require_login") {
                            // The required-login prompt uses LoginRequiredDialogListener but logs
                            // the same show event name as the plain login prompt.
                            val context = fragment.requireActivity()
                            val loginRequiredListener = LoginRequiredDialogListener(fragment)
                            val dialog = AlertDialog.Builder(context).run {
                                setTitle(R.string.login_fb_required_title)
                                setMessage(context.getString(R.string.login_fb_required_msg))
                                setPositiveButton(
                                    R.string.login_button_label,
                                    BooleanDialogClickListener(loginRequiredListener, 4)
                                )
                                setNegativeButton(
                                    R.string.cancel_button_label,
                                    BooleanDialogClickListener(loginRequiredListener, 5)
                                )
                                setOnCancelListener(CancelCallbackListener(loginRequiredListener, 2))
                                setCancelable(true)
                                create()
                            }
                            // Only show while the hosting activity is alive
                            val dialogActivity = when (val dialogContext = dialog.context) {
                                is Activity -> dialogContext
                                is ContextWrapper -> dialogContext.baseContext as? Activity
                                else -> null
                            }
                            if (dialogActivity == null || (!dialogActivity.isDestroyed && !dialogActivity.isFinishing)) {
                                try {
                                    dialog.show()
                                } catch (_: Throwable) {
                                }
                            }
                            try {
                                Firebase.analytics.logEvent("login_facebook_popup_show", null)
                            } catch (_: Throwable) {
                            }
                            // As in the other two prompts, the next ad is suppressed whether or
                            // not the dialog opened.
                            AdsManager.suppressNextAd()
                        }
                    }
                }
            }

            else -> (value as HashMap<*, *>).also { dataMap ->
                with(dataMap[0] as ValueHolder?) {
                    (fragment.binding.rvList.adapter as DownloadMediaInfoTaskAdapter).also {
                        // The entry under Int key 0 may be null, in which case adContent becomes
                        // null before the list is rebuilt.
                        it.adContent = this
                        it.rebuildItems()
                    }
                }
            }
        }
    }
}
