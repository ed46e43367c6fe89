/*
 * Hosts the app's screens in one activity and tracks which screen is on top through a list of tag
 * strings that onBackPressed reads to decide what to show next. onCreate applies the saved theme
 * and night mode, then registers the ads, billing and parser config providers with
 * RemoteConfigManager and Firebase Remote Config. It starts billing and analytics, and either
 * rebuilds the tag list after recreation or opens the home screen with any shared text. Navigation
 * requests go through showFragment, which runs the screen change on the UI thread; onNewIntent
 * sends later shared text to the home screen.
 */
package com.video.downloader.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.all.social.video.downloader.R
import com.android.facebook.ads
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.video.downloader.AppCallbacks
import com.video.downloader.PostedTaskRunnable
import com.video.downloader.TaskResultHandler
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.ads.AdsManager
import com.video.downloader.adapter.SocialTabsAdapter
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.configs.ConfigListener
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.databinding.ContainerBinding
import com.video.downloader.dynamic.SplitProvider
import com.video.downloader.factory.VideoSourceRegistry
import com.video.downloader.fragment.DownloadedHistoryFragment
import com.video.downloader.fragment.HomeFragment
import com.video.downloader.fragment.RateAppDialogFragment
import com.video.downloader.fragment.SettingsFragment
import com.video.downloader.fragment.TutorialFragment
import com.video.downloader.iap.IAPManager
import com.video.downloader.utils.AppUtils
import com.video.downloader.view.ReviewHelper
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {
    /**
     * Screen tags in navigation order; the last entry is the tag onBackPressed treats as the
     * current screen.
     */
    @JvmField
    val fragmentTags = ArrayList<String>()
    /**
     * Created in onCreate, where it also serves as a remote config provider, and released in
     * onDestroy.
     */
    var billingManager: IAPManager? = null
    var reviewHelper: ReviewHelper? = null
    /**
     * Set only when the activity is rebuilt with SettingsFragment on top; while set, a back press
     * on home shows a toast and clears it instead of exiting.
     */
    val exitPending = AtomicBoolean(false)

    /**
     * With addToBackStack true, the screen change is wrapped in PostedTaskRunnable before reaching
     * the UI thread; with false, ScreenUpdateRunnable is posted to the UI thread at once.
     */
    fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        val runFragmentTransaction: () -> Unit = { runOnUiThread(ScreenUpdateRunnable(this, fragment, tag)) }
        if (addToBackStack) {
            runOnUiThread(PostedTaskRunnable(this, runFragmentTransaction))
        } else {
            runFragmentTransaction()
        }
    }

    /**
     * The URL travels to HomeFragment as the "validateUrl" argument, and clearStackFrames is
     * passed on as addToBackStack.
     */
    fun showHomeFragment(validateUrl: String, clearStackFrames: Boolean) {
        val fragment = HomeFragment()
        val args = Bundle()
        args.putString("validateUrl", validateUrl)
        fragment.arguments = args
        showFragment(fragment, "FragmentHome", clearStackFrames)
    }

    fun showTutorialFragment(selectTabId: SocialTabsAdapter.SocialPlatform) {
        val fragment = TutorialFragment()
        val args = Bundle()
        // Passes the platform's enum ordinal, so reordering SocialPlatform changes which tab an
        // int selects.
        args.putInt("selectTabId", selectTabId.ordinal)
        fragment.arguments = args
        showFragment(fragment, "FragmentTutorial", true)
    }

    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        // Check if the fragment stack is not empty
        if (supportFragmentManager.fragments.isNotEmpty()) {
            // On the home screen a back press asks for a rating, shows the exit toast, or leaves,
            // in that order of priority.
            if ("FragmentHome" == fragmentTags.last()) {
                // check rate app
                val canRate = reviewHelper != null && reviewHelper!!.isFlowEnable
                if (canRate && AnalyticsLogger.askRateApp()) {
                    RateAppDialogFragment(reviewHelper!!).show(supportFragmentManager, "FragmentRating")
                    // Stores the prompt time both in memory and in preferences under
                    // "last_ask_rating_time".
                    AnalyticsLogger.lastAskRatingTime = System.currentTimeMillis()
                    AnalyticsLogger.preferences.edit()
                        .putLong("last_ask_rating_time", AnalyticsLogger.lastAskRatingTime).apply()
                    AnalyticsLogger.logPopupRating("show")
                } else if (exitPending.get()) {
                    // delay exit
                    exitPending.set(false)
                    // The toast is wrapped in runCatching, so a failure to load or show the text
                    // does not stop back handling.
                    if (baseContext != null) {
                        runCatching {
                            val tips = baseContext.resources.getText(R.string.press_back_again_to_exit)
                            Toast.makeText(baseContext, tips, Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    super.onBackPressed()
                }
            } else {
                // Remove the current tab and replay
                fragmentTags.removeLast()
                if (fragmentTags.isNotEmpty()) {
                    val targetTag = fragmentTags.last()
                    if ("FragmentHome" == targetTag) {
                        showHomeFragment("", true)
                    } else if ("FragmentDownloadedHistory" == targetTag) {
                        showFragment(DownloadedHistoryFragment(), "FragmentDownloadedHistory", true)
                    } else if ("FragmentSettings" == targetTag) {
                        showFragment(SettingsFragment(), "FragmentSettings", true)
                    } else {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(baseContext)
        // set theme
        when (sharedPref.getInt("pref_theme_color", 0)) {
            1 -> setTheme(R.style.AppTheme1)
            2 -> setTheme(R.style.AppTheme2)
            3 -> setTheme(R.style.AppTheme3)
            4 -> setTheme(R.style.AppTheme4)
            5 -> setTheme(R.style.AppTheme5)
            6 -> setTheme(R.style.AppTheme6)
            7 -> setTheme(R.style.AppTheme7)
            8 -> setTheme(R.style.AppTheme8)
            9 -> setTheme(R.style.AppTheme9)
            10 -> setTheme(R.style.AppTheme10)
            11 -> setTheme(R.style.AppTheme11)
            else -> setTheme(R.style.AppTheme)
        }
        // set darkmode
        val hasDarkMode = if (PreferenceManager.getDefaultSharedPreferences(baseContext).contains("pref_dark_mode")) {
            PreferenceManager.getDefaultSharedPreferences(baseContext).getBoolean("pref_dark_mode", false)
        } else {
            null
        }
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Example: on first launch in system night mode, the uiMode night bits equal
        // UI_MODE_NIGHT_YES, so isDarkMode is true and true is saved for later launches.
        val isDarkMode = hasDarkMode ?: (currentNightMode == Configuration.UI_MODE_NIGHT_YES).also {
            PreferenceManager.getDefaultSharedPreferences(baseContext).edit().putBoolean("pref_dark_mode", it).apply()
        }
        // The night mode is applied only on a fresh start, not when the activity is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            if (isDarkMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
        val binding: ContainerBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        // setup configs
        val configProviders = ArrayList<ConfigListener>()
        // add ads config
        configProviders.add(AdsManager)
        // add bill config
        billingManager = IAPManager(applicationContext)
        configProviders.add(billingManager!!)
        // add parser config
        configProviders.addAll(VideoSourceRegistry.parsers)
        RemoteConfigManager.listeners.clear()
        RemoteConfigManager.listeners.addAll(configProviders)
        // This task is shared: the fetch callback receives it, billing waits on it, and
        // TaskResultHandler(this) is attached to it.
        val initTaskSource = TaskCompletionSource<Boolean?>()
        val rc = Firebase.remoteConfig
        // The argument is the cache expiration in seconds, so a fetch within 120 seconds of the
        // last one may be served from cache.
        rc.fetch(120L)
            .addOnCompleteListener(
                AppCallbacks(
                    rc,
                    initTaskSource
                )
            )
        val hashMap = HashMap<String, Any>()
        // Defaults from every provider are merged into one map; when two providers use the same
        // key, the later provider's value is kept.
        for (config in configProviders) {
            hashMap.putAll(config.getDefaults())
        }
        val map = hashMap.toMap()
        rc.setDefaultsAsync(map)
        RemoteConfigManager.listeners.clear()
        RemoteConfigManager.listeners.addAll(configProviders)
        // Listeners are notified right away, before the fetch completes, with the argument false.
        RemoteConfigManager.INSTANCE.notifyListeners(false)

        AnalyticsLogger.initialize(applicationContext)
        AdsManager.loadFullScreenAds(this)
        initTaskSource.task.addOnCompleteListener(TaskResultHandler(this))
        // init billing
        billingManager?.let {
            it.startConnection(initTaskSource.task)
            // The purchased product list is observed with this activity as lifecycle owner, so
            // updates stop when it is destroyed.
            it.purchasedSkus.observe(this, LiveDataObserver(it))
        }
        // restore the tag stack, or start with the home screen
        val dm = VideoDownloaderApplication.instance.repository
        // Existing fragments mean the activity was recreated, so the tag list is rebuilt as home,
        // plus settings when SettingsFragment is on top.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            val currentFragment = supportFragmentManager.fragments.last()
            fragmentTags.clear()
            fragmentTags.add("FragmentHome")
            if (currentFragment is SettingsFragment) {
                fragmentTags.add("FragmentSettings")
                exitPending.set(true)
            }
        } else {
            // Only a fresh start waits on the repository init task, counts an app open and opens
            // home with any text shared through the launch intent.
            dm.initTask.task.addOnCompleteListener(TaskResultHandler(dm))
            AnalyticsLogger.incrAppOpenCount()
            val url = intent.getStringExtra(Intent.EXTRA_TEXT)
            showHomeFragment(url ?: "", false)
        }
        // setup rate app
        reviewHelper = ReviewHelper(applicationContext)
        SplitProvider.init(this).attachActive(this)
        reviewHelper?.let { helper ->
            if (helper.reviewInfo == null && AnalyticsLogger.appOpenCount >= 3L) {
                helper.loadReviewInfo()
            }
        }
        // check app version
        val appPrevOpenCount = AnalyticsLogger.getAppVersionCode()
        val currentAppVersion = AppUtils.getAppVersion(baseContext)
        // Example: with an open count of 2 and a stored version code of 0, WhatsNewRunnable runs
        // one second later on the main thread.
        if (1L < AnalyticsLogger.appOpenCount && appPrevOpenCount == 0) {
            // opened before, but no previous version code stored yet
            Handler(Looper.getMainLooper()).postDelayed(WhatsNewRunnable(this), 1000L)
        }
        // The current version is stored after the check, so the check above always reads the value
        // from before this launch.
        AnalyticsLogger.setAppVersionCode(currentAppVersion)
    }

    override fun onDestroy() {
        billingManager?.destroy()
        val repo = VideoDownloaderApplication.instance.repository
        // Repository media and active tasks are cleared only when it is not marked started; the
        // flag is reset to false in either case.
        if (!repo.started.get()) {
            repo.mediaLiveData.value = ArrayList()
            repo.activeTasks.clear()
        }
        repo.started.set(false)
        super.onDestroy()
    }

    override fun onResume() {
        ads.get(this)
        super.onResume()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var strUrl = ""
        intent?.extras?.let {
            for (key in it.keySet()) {
                "onNewIntent $key"
            }
            // Only EXTRA_TEXT is used; a missing or null value leaves the URL empty, so nothing is
            // shown.
            if (intent.extras?.containsKey(Intent.EXTRA_TEXT) == true) {
                strUrl = intent.getStringExtra(Intent.EXTRA_TEXT) ?:""
            }
        }
        if (strUrl.isNotEmpty()) {
            // open the shared url
            showHomeFragment(strUrl, false)
        }
    }

    companion object {
        const val startIndex = 0
    }
}
