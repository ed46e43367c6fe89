/*
 * Exercises MainActivity's navigation under Robolectric: the tutorial and settings screens with
 * the back stack, the Facebook login round trip, the rating prompt on exit, and the what's-new
 * dialog. Every click and back press is followed by advancing the paused main looper, so fragment
 * transactions, dialogs and posted work have run before anything is asserted. State is passed
 * through the default shared preferences (download and open counts, has_rated) and through the
 * process-wide cookie store. Tests that depend on these set them before starting the activity.
 */
package com.video.downloader.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.all.social.video.downloader.R
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.review.testing.FakeReviewManager
import com.video.downloader.factory.facebook.FacebookCookies
import com.video.downloader.fragment.DownloadedHistoryFragment
import com.video.downloader.fragment.HomeFragment
import com.video.downloader.fragment.TiktokGuideFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Advances the main looper's clock by ms and runs every task posted up to that time.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup() takes the activity through create, start and resume before the idle.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun MainActivity.click(id: Int) {
        requireViewById<View>(id).performClick()
        idle()
    }

    private fun MainActivity.onHome() = supportFragmentManager.findFragmentById(R.id.container) is HomeFragment

    @Test
    fun tutorialOpensOnTheRequestedTabAndGotItGoesBack() {
        val activity = start()
        activity.click(R.id.ivDownload)
        activity.click(R.id.ivTutorial)
        val tabs = activity.requireViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Facebook", "Twitter", "TikTok"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, activity.requireViewById<ViewPager2>(R.id.vpTutorial).currentItem)
        activity.click(R.id.tvGotIt)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is DownloadedHistoryFragment)
        // fragmentTags keeps Home under the history screen, so a single back press must land on
        // Home.
        assertEquals(listOf("FragmentHome", "FragmentDownloadedHistory"), activity.fragmentTags)
        activity.onBackPressed()
        idle()
        assertTrue(activity.onHome())
    }

    @Test
    fun facebookCookieWithAUserLogsInAndClosesTheLoginScreen() {
        // CookieManager is process-wide, so the test starts with no session cookie.
        CookieManager.getInstance().removeAllCookies(null)
        val home = start()
        val icon = home.requireViewById<ImageView>(R.id.ivLoginFbStatus)
        // Presses the positive button of the latest dialog and returns the intent of the activity
        // that was started for a result.
        fun answerYes(): Intent {
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            return shadowOf(home).nextStartedActivityForResult.intent
        }
        // a Facebook link that needs a login asks for it (as the link check does)
        (home.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment).loginButtonState.value = "show_require_login"
        val intent = answerYes()
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // Once the c_user cookie is set, the client's onPageFinished is called by hand, because
        // the WebView loads nothing here; it re-reads the login state from the cookies.
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100042; path=/")
        shadowOf(login.webView).webViewClient.onPageFinished(login.webView!!, intent.getStringExtra("load_url"))
        idle()
        assertTrue(FacebookCookies.isLoggedIn())
        // The login screen finishes with RESULT_OK once it sees the session, and the home icon
        // switches to its logged-in drawable.
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(R.drawable.ic_fb_status_login, shadowOf(icon.drawable).createdFromResId)

        // logout: the icon opens the page, where logging out drops the cookie
        icon.performClick()
        val logout = Robolectric.buildActivity(LoginActivity::class.java, answerYes()).setup().get()
        // Clearing the cookies before the page finishes stands for logging out on the page.
        CookieManager.getInstance().removeAllCookies(null)
        shadowOf(logout.webView).webViewClient.onPageFinished(logout.webView!!, "https://m.facebook.com")
        idle()
        assertFalse(FacebookCookies.isLoggedIn())
        assertEquals(R.drawable.ic_fb_status_no_login, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun backFromSettingsReturnsHome() {
        val activity = start()
        activity.click(R.id.ivSettings)
        assertFalse(activity.onHome())
        activity.click(R.id.ivBack)
        assertTrue(activity.onHome())
        assertEquals(listOf("FragmentHome"), activity.fragmentTags)
    }

    @Test
    fun ratingPromptShowsOnlyWhenDue() {
        fun backOnHome(downloads: Long): MainActivity {
            // commit() writes synchronously, so the count is in place before start() reads it.
            prefs.edit().putLong("download_count", downloads).commit()
            val activity = start()
            // the store's review service, as Play Core's test double
            activity.reviewHelper!!.apply { reviewManager = FakeReviewManager(app) }.loadReviewInfo()
            activity.click(R.id.fabPasteLink)
            activity.onBackPressed()
            idle()
            return activity
        }
        val prompt = { a: MainActivity -> a.supportFragmentManager.findFragmentByTag("FragmentRating") as DialogFragment? }
        // nothing downloaded: no prompt but the "press back again" hint, then exit
        var activity = backOnHome(0)
        assertNull(prompt(activity))
        assertEquals(app.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // something downloaded, never asked, not rated: the prompt; "later" exits unrated
        activity = backOnHome(1)
        (prompt(activity)!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(prefs.getBoolean("has_rated", false))

        // asked within RATE_APP_INTERVAL: no prompt
        assertNull(prompt(backOnHome(1)))
    }

    @Test
    fun newVersionAfterEarlierOpensShowsWhatsNewOnce() {
        // One earlier open makes this start a returning one, which is the case where the dialog
        // appears.
        prefs.edit().putLong("app_open_count", 1L).commit()
        val activity = start()
        idle(1000)
        val whatsNew = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>() }
        val dialog = whatsNew().single()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // The positive button opens the tutorial on position 2, the TikTok tab, whose page is the
        // TikTok guide.
        assertEquals(2, activity.requireViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
        assertTrue(activity.supportFragmentManager.fragments.last().childFragmentManager.fragments.any { it is TiktokGuideFragment })

        start()
        idle(1000)
        // getShownDialogs keeps the dialogs shown in this test, so a count of 1 means the second
        // start showed none.
        assertEquals("shown once", 1, whatsNew().size)
    }
}
