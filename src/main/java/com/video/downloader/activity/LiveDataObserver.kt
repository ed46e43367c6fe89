/*
 * Routes LiveData updates to one of six owners, picked by which secondary constructor built the
 * observer. Each constructor stores its owner as target and sets a type code, and onChanged casts
 * target back and runs the matching branch. Every branch assumes its own value type: Boolean for
 * the login and settings owners, a list of MediaInfo for the history view model, a map of sizes
 * for the bottom sheet and a String code for the rename dialog, while the IAPManager branch
 * ignores the value.
 */
package com.video.downloader.activity

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.all.social.video.downloader.R
import com.video.downloader.ads.AdsManager
import com.video.downloader.adapter.QualityAdapter
import com.video.downloader.data.MediaInfo
import com.video.downloader.fragment.SettingsFragment
import com.video.downloader.iap.IAPManager
import com.video.downloader.ui.DownloadedHistoryViewModel
import com.video.downloader.view.DownloadBottomSheet
import com.video.downloader.view.RenameDialog

// One observer class shared by several screens; the constructor used decides which branch runs.
class LiveDataObserver private constructor(private val target: Any) : Observer<Any?> {

    constructor(fragment: SettingsFragment): this(fragment as Any) {
        type = 2
    }

    constructor(sheet: DownloadBottomSheet): this(sheet as Any) {
        type = 4
    }

    constructor(viewModel: DownloadedHistoryViewModel): this(viewModel as Any) {
        type = 3
    }

    constructor(t: IAPManager): this(t as Any) {
        type = 1
    }

    constructor(activity: LoginActivity): this(activity as Any) {
        type = 0
    }

    constructor(dialog: RenameDialog): this(dialog as Any) {
        type = 5
    }

    /**
     * This initializer runs inside the primary constructor call, before the secondary constructor
     * body, so the code set there overwrites the 0 given here.
     */
    private var type: Int = 0

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                // Expects a non-null Boolean; true reports success back to the caller and closes
                // the screen, false does nothing.
                if (t as Boolean) {
                    (target as LoginActivity).run {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
            1 -> {
                (target as IAPManager).run {
                    // Rereads purchase state from the manager itself instead of using the emitted
                    // value.
                    AdsManager.setAdsDisabled(hasPremiumPurchase())
                }
            }
            2 -> {
                if (t as Boolean) {
                    (target as SettingsFragment).run {
                        // Bottom padding is the ad height from AdsManager plus 4 dp in pixels,
                        // found as 4 * densityDpi / 160; at 480 dpi that adds 12 px, truncated
                        // toward zero by toInt.
                        binding.list.setPadding(
                            binding.list.paddingLeft,
                            binding.list.paddingTop,
                            binding.list.paddingRight,
                            AdsManager.getAdSize(requireContext())
                                    + (4 * (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                                val displayMetrics = DisplayMetrics()
                                defaultDisplay.getMetrics(displayMetrics)
                                displayMetrics
                            }.densityDpi / 160f).toInt()
                        )
                    }
                } else {
                    (target as SettingsFragment).run {
                        // With no ad shown the list gets no bottom padding.
                        binding.list.setPadding(
                            binding.list.paddingLeft,
                            binding.list.paddingTop,
                            binding.list.paddingRight,
                            0
                        )
                    }
                }
            }
            3 -> {
                (target as DownloadedHistoryViewModel).run {
                    // Keeps only finished downloads, in the order of the incoming list.
                    downloads.value = (t as ArrayList<MediaInfo>).filter { it.isCompleted }
                }
            }
            4 -> {
                if ((t as HashMap<String, Any?>?) != null) {
                    (target as DownloadBottomSheet).run {
                        (qualityList.adapter as QualityAdapter).run {
                            (items).forEach {
                                // Items with no entry, or a null one, keep their previous
                                // totalLength.
                                if (t.containsKey(it.key) && t[it.key] != null) {
                                    // Going through Number accepts Int, Long or Double sizes; a
                                    // Double loses its fraction.
                                    it.totalLength = (t[it.key]!! as Number).toLong()
                                }
                            }

                            notifyDataSetChanged()
                        }
                    }
                }
            }
            else -> {
                (target as RenameDialog).run {
                    (t as String?).apply {
                        // A null or empty code hides the error view; any other code shows it.
                        if (this?.isNotEmpty() == true) {
                            errorView?.visibility = View.VISIBLE
                            when (this) {
                                "FILE_NAME_INVALID" -> {
                                    errorView?.setText(R.string.file_name_invalid)
                                }
                                "FILE_TAKEN" -> {
                                    errorView?.setText(R.string.file_taken)
                                }
                                "OLD_FILE_REMOVED_ERROR" -> {
                                    errorView?.setText(R.string.old_file_removed)
                                }
                                else -> {
                                    // Codes not listed above fall back to the unknown error text.
                                    errorView?.setText(R.string.unknown_error)
                                }
                            }
                        } else {
                            errorView?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
