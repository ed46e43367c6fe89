/*
 * Builds the settings screen as one list: each preference row, group header and option is added to
 * a SettingsAdapter in the order the list shows it. Each toggle row starts from its saved default
 * SharedPreferences value and gets a listener that owns what happens on change. The remove-ads
 * group and the purchase observer depend on the activity's billing manager. Choosing a theme
 * colour saves the index, applies the matching style to the activity, swaps in a new
 * SettingsFragment and recolours the status bar.
 */
package com.video.downloader.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.all.social.video.downloader.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.video.downloader.activity.LiveDataObserver
import com.video.downloader.activity.MainActivity
import com.video.downloader.ads.AdsManager
import com.video.downloader.adapter.ColorSelectionListener
import com.video.downloader.adapter.SettingsAdapter
import com.video.downloader.databinding.ListBaseBinding
import com.video.downloader.utils.ResourceUtils

class SettingsFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView and read again by onClick, so a click must not reach it before the view
     * is created.
     */
    lateinit var binding: ListBaseBinding

    lateinit var adapter: SettingsAdapter

    /**
     * Logs a screen view, inflates the layout, then fills the adapter top to bottom; moving an add
     * call moves its row.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "SettingsScreenView")
        }
        binding =
            ListBaseBinding.inflate(inflater, container, false)

        adapter = SettingsAdapter(layoutInflater)
        binding.list.adapter = adapter

        val context = requireContext()

        // Dark mode
        val darkModeStatus = if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_dark_mode"))
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dark_mode", false) else false
        adapter.addItem(
            R.drawable.ic_mode_night,
            context.getString(R.string.settings_dark_mode_title),
            null,
            darkModeStatus,
            DarkModeSwitchListener(context, this),
            false
        )

        // Downloads group options
        adapter.addGroupHeader(context.getString(R.string.settings_group_download), null)
        // Below API 29 only; on newer devices the row is never added and its preference is neither
        // shown nor changed here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // Only show auto add option for devices before Android 10
            val autoAddToGalleryStatus =
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_auto_add_to_gallery", false)
            adapter.addItem(
                R.drawable.ic_library_add,
                context.getString(R.string.settings_auto_add_to_gallery),
                null,
                autoAddToGalleryStatus,
                AutoGalleryToggleListener(context),
                false
            )
        }

        // Defaults to true, so a fresh install shows this switch on.
        val downloadWithWifiOnlyStatus =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_download_with_wifi_only", true)
        adapter.addItem(
            R.drawable.ic_wifi,
            context.getString(R.string.settings_download_with_wifi_only),
            null,
            downloadWithWifiOnlyStatus,
            WifiOnlyToggleListener(context),
            false
        )

        // Show group "Upgrades" with option "Remove ads" if items have not been purchased
        val billingManager = (requireActivity() as MainActivity).billingManager
        // If the activity has no billing manager, there is no upgrade group and no purchase
        // observer, and the screen still builds.
        if (billingManager != null) {
            if (!billingManager.hasPremiumPurchase()) {
                adapter.addGroupHeader(context.getString(R.string.settings_group_upgrade), null)
                adapter.addOption(R.drawable.icon_block, context.getString(R.string.settings_remove_ads), null,
                    RemoveAdsClickListener(this))
            }
            // Update UI widget upon purchases have been updated
            billingManager.purchasedSkus.observe(viewLifecycleOwner, PurchaseStateObserver(billingManager, this, context))
        }

        // Notifications options
        val notificationsStatus =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_noti5_download", true)
        // The master notifications switch; its listener also gets the adapter, unlike the other
        // toggle listeners.
        adapter.addItem(
            R.drawable.ic_notifications,
            context.getString(R.string.settings_group_notifications),
            null,
            notificationsStatus,
            NotificationsToggleListener(context, adapter),
            false
        )

        val downloadCompletedStatus =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_noti5_download_completed", true)
        // The last argument is the negation of the master switch: with notifications saved as
        // false, this row and the next pass true.
        adapter.addItem(
            null,
            context.getString(R.string.settings_noti5_download_completed),
            null,
            downloadCompletedStatus,
            DownloadCompletedToggleListener(context),
            !notificationsStatus
        )

        val downloadFailedStatus =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_noti5_download_failed", true)
        adapter.addItem(
            null,
            context.getString(R.string.settings_noti5_download_failed),
            null,
            downloadFailedStatus,
            DownloadFailedToggleListener(context),
            !notificationsStatus
        )

        // Plain options with no saved state; each click listener handles its own action.
        adapter.addGroupHeader(context.getString(R.string.settings_group_other), null)
        adapter.addOption(R.drawable.icon_stars, context.getString(R.string.settings_rate_us), null,
            RateUsClickListener(context))
        adapter.addOption(
            R.drawable.ic_public, context.getString(R.string.settings_more_apps), null ,MoreAppsClickListener(context))
        adapter.addOption(
            R.drawable.ic_feedback, context.getString(R.string.settings_feedback), null ,
            FeedbackEmailClickListener(this))
        adapter.addOption(
            R.drawable.ic_share, context.getString(R.string.settings_share_app), null,
            ShareAppClickListener(this, context))
        adapter.addOption(
            R.drawable.ic_help_filled, context.getString(R.string.settings_how_to_use), null,
            FacebookItemClickListener(this))

        // Runs when a colour is picked; position indexes both the style mapping below and
        // ResourceUtils.themePrimaryColors.
        adapter.colorListener = object : ColorSelectionListener {
            override fun onColorSelected(position: Int) {
                val activityContext = requireContext()
                // apply() writes the index asynchronously, so later reads in this process already
                // see it.
                PreferenceManager.getDefaultSharedPreferences(activityContext).edit().putInt("pref_theme_color", position)
                    .apply()

                val activity = requireActivity() as MainActivity
                var style = R.style.AppTheme
                // Positions 1 to 11 pick AppTheme1 to AppTheme11; 0 or any other value keeps
                // AppTheme. Example: position 3 gives AppTheme3 and themePrimaryColors[3].
                when (position) {
                    1 -> style = R.style.AppTheme1
                    2 -> style = R.style.AppTheme2
                    3 -> style = R.style.AppTheme3
                    4 -> style = R.style.AppTheme4
                    5 -> style = R.style.AppTheme5
                    6 -> style = R.style.AppTheme6
                    7 -> style = R.style.AppTheme7
                    8 -> style = R.style.AppTheme8
                    9 -> style = R.style.AppTheme9
                    10 -> style = R.style.AppTheme10
                    11 -> style = R.style.AppTheme11
                }
                // setTheme affects views inflated afterwards, so the screen must be rebuilt for
                // the new colours to show.
                activity.setTheme(style)
                @ColorInt val colorPrimaryDark = ContextCompat.getColor(activityContext, ResourceUtils.themePrimaryColors[position])
                val fragment: Fragment = SettingsFragment()
                val tag = "FragmentSettings"
                // Replaces this screen with a fresh SettingsFragment whose views are inflated
                // under the new theme.
                activity.showFragment(fragment, tag, false)
                // The status bar colour only takes effect with this flag set and translucent
                // status cleared.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                activity.window.statusBarColor = colorPrimaryDark
            }
        }
        binding.ivBack.setOnClickListener(this)
        // Loads a banner into this layout; the observer below reacts to banner visibility for this
        // view's lifetime.
        AdsManager.showBanner(AdsManager, context, binding.bannerAdLayout, false, 0)
        AdsManager.observeBannerVisible(viewLifecycleOwner, LiveDataObserver(this) as Observer<Boolean>)

        return binding.root
    }

    override fun onClick(v: View?) {
        // Ignores clicks arriving once the fragment is detached or has no view, before
        // requireActivity is reached.
        if (activity == null || view == null || isDetached) {
            return
        }
        if (binding.ivBack == v) {
            (requireActivity() as MainActivity).onBackPressed()
        }
    }

}
