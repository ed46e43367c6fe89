package com.video.downloader.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.SettingsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * A getter, since each test gets a new Application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Built on first use; after a recreation get() returns the new activity.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    private fun openSettings(): Pair<MainActivity, RecyclerView> {
        val activity = controller.get()
        idle()
        activity.requireViewById<View>(R.id.ivSettings).performClick()
        idle()
        return activity to activity.requireViewById(R.id.list)
    }

    /** The settings row titled [title], scrolled into view; null when the list has none. */
    private fun row(list: RecyclerView, title: Int): View? {
        // Adapter positions are one past the items' indexes, position 0 holding the theme picker.
        // A missing title gives -1 + 1 = 0, hence null.
        val position = (list.adapter as SettingsAdapter).items.indexOfFirst { it.title == app.getString(title) } + 1
        if (position == 0) return null
        // Scrolled first because findViewHolderForAdapterPosition has no holder for rows not laid
        // out.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun switchesWriteTheirPreferencesAndTakeEffect() {
        val (_, list) = openSettings()
        val dm = VideoDownloaderApplication.getInstance().repository
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On cellular, so the Wi-Fi-only switch changes whether downloads may start.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) })
        // Android 10+: no auto-add-to-gallery row
        assertEquals(null, row(list, R.string.settings_auto_add_to_gallery))

        assertTrue(dm.isWifiOnlyOnCellular(app))
        row(list, R.string.settings_download_with_wifi_only)!!.performClick()
        // The default true means a false read was written by the tap.
        assertFalse(prefs.getBoolean("pref_download_with_wifi_only", true))
        assertFalse("cellular allowed now", dm.isWifiOnlyOnCellular(app))

        // Turning the group off disables both child rows; turning it back on re-enables them
        // before one is switched off.
        row(list, R.string.settings_group_notifications)!!.performClick()
        assertFalse(prefs.getBoolean("pref_noti5_download", true))
        for (title in listOf(R.string.settings_noti5_download_completed, R.string.settings_noti5_download_failed)) {
            assertFalse(row(list, title)!!.isEnabled)
        }
        row(list, R.string.settings_group_notifications)!!.performClick()
        row(list, R.string.settings_noti5_download_failed)!!.performClick()
        assertTrue(row(list, R.string.settings_noti5_download_completed)!!.isEnabled)
        assertFalse(prefs.getBoolean("pref_noti5_download_failed", true))

        // Dark mode recreates the activity; the recreated one must keep the settings screen and
        // both fragment tags.
        row(list, R.string.settings_dark_mode_title)!!.performClick()
        idle()
        assertTrue(prefs.getBoolean("pref_dark_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val recreated = controller.get()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, recreated.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(recreated.supportFragmentManager.findFragmentById(R.id.container) is SettingsFragment)
        assertEquals(listOf("FragmentHome", "FragmentSettings"), recreated.fragmentTags)
        // Reset by hand, so the next activity can only get MODE_NIGHT_YES back from the saved
        // preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("kept for the next start", AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun themePickerAppliesAndKeepsTheChosenTheme() {
        val (activity, list) = openSettings()
        list.scrollToPosition(0)
        idle()
        val picker = list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<RecyclerView>(R.id.themes_list)
        // Position 3 in the picker is expected to save 3 and apply themeColor3.
        picker.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        val color = ContextCompat.getColor(app, R.color.themeColor3)
        assertEquals(3, prefs.getInt("pref_theme_color", 0))
        assertEquals(color, (activity.requireViewById<View>(R.id.clHeader).background as ColorDrawable).color)
        assertEquals(color, activity.window.statusBarColor)
        // A fresh activity must read the saved theme back.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        next.requireViewById<View>(R.id.ivSettings).performClick()
        idle()
        assertEquals(color, (next.requireViewById<View>(R.id.clHeader).background as ColorDrawable).color)
    }

    @Test
    fun otherRowsOpenTheStoreMailShareAndTutorial() {
        val (activity, list) = openSettings()
        // A lambda, so each call takes the next started intent.
        val started = { shadowOf(activity).nextStartedActivity }
        row(list, R.string.settings_rate_us)!!.performClick()
        idle()
        assertTrue(started().dataString!!.endsWith("details?id=" + app.packageName))
        row(list, R.string.settings_more_apps)!!.performClick()
        idle()
        assertTrue(started().dataString!!.startsWith("market://search?q=pub:"))
        row(list, R.string.settings_feedback)!!.performClick()
        idle()
        started().let { assertEquals(Intent.ACTION_SEND to "message/rfc822", it.action to it.type) }
        row(list, R.string.settings_share_app)!!.performClick()
        idle()
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
        row(list, R.string.settings_how_to_use)!!.performClick()
        idle()
        assertEquals(0, activity.requireViewById<ViewPager2>(R.id.vpTutorial).currentItem)
    }

    @Test
    fun removeAdsRowStaysUnpaidAndGoesAfterAPurchase() {
        val (activity, list) = openSettings()
        // Tapped twice without a purchase: the rows must still be there, as the !! below require.
        repeat(2) {
            row(list, R.string.settings_remove_ads)!!.performClick()
            idle()
        }
        val header = row(list, R.string.settings_group_upgrade)!!
        val removeAds = row(list, R.string.settings_remove_ads)!!
        // The purchase arrives while the settings list is shown, and both rows must go without
        // reopening it.
        BillingClient.addTestPurchase(app, D.BillingInfo.PRODUCT_ID_INAPP_REMOVE_ADS)
        idle()
        assertEquals(null, row(list, R.string.settings_remove_ads))
        assertEquals(null, row(list, R.string.settings_group_upgrade))
        // A tap that lands on the rows as they go does nothing.
        header.performClick()
        removeAds.performClick()
        assertTrue(activity.billingManager!!.hasPremiumPurchase())
    }
}
