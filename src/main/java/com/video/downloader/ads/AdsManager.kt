/*
 * Coordinates ads app-wide as a singleton fed by Application activity callbacks and remote config.
 * The BaseAdManager in manager does the network work. onConfigChanged swaps it between
 * MaxAdsManager and AdmobManager from the "mediation" value and initializes it with
 * AdsInitializer, which, when run, sets adsInitialized and so lets the one-second retry loops in
 * showAd, loadFullScreenAds and showBanner reach the manager. Activity callbacks keep
 * manager.mainActivity on MainActivity. On its resume they decide on an app open ad from counters
 * and timestamps that the saver objects persist to preferences. showInterstitialAdsWithInterval
 * gates interstitials the same way.
 */
package com.video.downloader.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.configs.ConfigListener
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.utils.JsonConverter
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object AdsManager : LifecycleObserver, Application.ActivityLifecycleCallbacks, ConfigListener {

    /**
     * Read it through AdsManager each time, since onConfigChanged can replace it; being lateinit,
     * any read before its first assignment throws.
     */
    lateinit var manager: BaseAdManager
    /**
     * Counts MainActivity resumes that reach the app open check (not skipped, permission granted);
     * persisted as "app_enter_count".
     */
    var enterCount = 0L
    /**
     * enterCount value at the last app open show, set by AppOpenEnterCountSaver.
     */
    var appOpenShowEnterCount = 0L
    /**
     * Epoch ms of the last app open show; it also delays interstitials through
     * getInterstitialIntervalAfterAppOpen. While 0, now minus it is the whole epoch time, so any
     * realistic interval passes.
     */
    var appOpenShowTime = 0L
    /**
     * Epoch ms of the last interstitial show, set by InterstitialShowTimeSaver; used both for the
     * interstitial interval and for the app open wait after an interstitial.
     */
    var interstitialShowTime = 0L
    /**
     * Caller's onStop held while an interstitial is up; PendingCallbackRunner or the next
     * MainActivity resume, whichever comes first, invokes and clears it, so it runs at most once.
     */
    var pendingCallback = null as (() -> Unit)?

    fun showInterstitialAdsWithInterval(activity: Activity, onStop: (() -> Unit)?) {
        // onStop runs now when ads are off or the gate fails; otherwise it is deferred through
        // pendingCallback until the manager invokes PendingCallbackRunner or MainActivity resumes.
        if (adsDisabled.get()) {
            onStop?.invoke()
        } else {
            val currentTime = System.currentTimeMillis()
            val minAppOpenCount = manager.getInterstitialMinOpenCount()
            val minDownloadCount = manager.getInterstitialMinDownloadCount()
            val interstitialInterval = manager.getInterstitialInterval()
            val intervalAfterAppOpen = manager.getInterstitialIntervalAfterAppOpen()

            // All five must hold; appOpenCount must exceed its minimum (min 2 means the third open
            // on), while downloadCount may equal its minimum. Example: interval 60000, last
            // interstitial at 100000, now 150000 gives 50000, so no ad and onStop runs at once.
            val shouldShow = manager.isInterstitialReady()
                && AnalyticsLogger.appOpenCount > minAppOpenCount
                && AnalyticsLogger.downloadCount >= minDownloadCount
                && (currentTime - interstitialShowTime) >= interstitialInterval
                && (currentTime - appOpenShowTime) >= intervalAfterAppOpen

            if (shouldShow) {
                // Stored before showing so PendingCallbackRunner, handed to the manager, can find
                // it.
                pendingCallback = onStop
                manager.showInterstitialAd(
                    activity, InterstitialShowTimeSaver, PendingCallbackRunner
                )
            } else {
                onStop?.invoke()
            }
        }
    }

    /**
     * Canonical names of activities, such as billing, ad and login screens, whose pause sets
     * skipNextAd, so coming back from them to MainActivity counts no enter and shows no app open
     * ad.
     */
    val ignoredActivities = listOf(
        "com.android.billingclient.api.ProxyBillingActivity",
        "com.google.android.gms.ads.AdActivity",
        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity",
        "com.video.downloader.activity.LoginActivity",
        "com.applovin.adview.AppLovinFullscreenActivity",
        "com.facebook.ads.AudienceNetworkActivity",
        "com.unity3d.services.ads.adunit.AdUnitActivity"
    )
    /**
     * Set only by AdsInitializer; until then the show and load methods re-post themselves every
     * second.
     */
    val adsInitialized = AtomicBoolean(false)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Must be assigned before MainActivity resumes or a saver runs, since both write to it.
     */
    lateinit var preferences: SharedPreferences
    /**
     * True between MainActivity's pause and its next resume.
     */
    val isMainActivityInBackground = AtomicBoolean(false)
    val adsDisabled = AtomicBoolean(false)
    /**
     * Set by an ignored activity's pause or by suppressNextAd; the next MainActivity resume skips
     * the app open check and clears it.
     */
    val skipNextAd = AtomicBoolean(false)
    val showAdsOnLaunch = AtomicBoolean(false)

    /**
     * Turns ads off or back on.
     */
    fun setAdsDisabled(disabled: Boolean) {
        adsDisabled.set(disabled)
        // Disabling removes the banner (the managers' onResume) and the native ads (loadAds);
        // enabling changes only the flag, and the callers then ask for ads again.
        if (disabled) {
            manager.onResume()
            manager.loadAds()
        }
    }

    /**
     * Lets a caller keep the next MainActivity resume from counting an enter or showing an app
     * open ad.
     */
    fun suppressNextAd() {
        skipNextAd.set(true)
    }

    fun getAdSize(context: Context): Int {
        return manager.getBannerHeight(context)
    }

    /**
     * Reports the manager's isEnabled, not whether an ad is loaded.
     */
    fun isAdReady(): Boolean {
        return manager.isEnabled()
    }

    fun loadFullScreenAds(activity: Activity) {
        // adsDisabled is checked again on each retry, so disabling ads ends the one-second loop;
        // showAd and showBanner behave the same.
        if (adsDisabled.get()) return
        if (!adsInitialized.get()) {
            // Not initialized yet: try again in a second.
            mainHandler.postDelayed(
                { loadFullScreenAds(activity) },
                1000L
            )
        } else {
            manager.loadFullScreenAds(activity)
        }
    }

    fun showAd(context: Context, adType: Int) {
        if (adsDisabled.get()) return
        if (!adsInitialized.get()) {
            // Not initialized yet: try again in a second.
            mainHandler.postDelayed(
                { showAd(context, adType) },
                1000L
            )
        } else {
            manager.loadNativeAd(context, adType)
        }
    }

    @JvmStatic
    fun showBanner(
        adsManager: AdsManager,
        context: Context,
        viewGroup: ViewGroup,
        reloadInterval: Boolean,
        adSize: Int
    ) {
        if (adsDisabled.get()) return
        // With banners off in the manager nothing happens, not even a retry.
        if (manager.isBannerEnabled()) {
            if (!adsInitialized.get()) {
                // Not initialized yet: try again in a second.
                mainHandler.postDelayed(
                    { showBanner(adsManager, context, viewGroup, false, 0) },
                    1000L
                )
            } else {
                BaseAdManager.loadBannerAdWithDefaults(manager, context, viewGroup, false, 4, null)
            }
        }
    }

    fun observeBannerVisible(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        manager.observeBannerVisible(owner, observer)
    }

    fun observeNativeAds(owner: LifecycleOwner, observer: Observer<in HashMap<Int, ValueHolder>>) {
        manager.observeNativeAds(owner, observer)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is MainActivity) {
            manager.mainActivity = activity
            // Checked and cleared here, so only the first MainActivity creation after the flag is
            // set requests native types 0 and 1.
            if (showAdsOnLaunch.get()) {
                showAdsOnLaunch.set(false)
                showAd(activity.baseContext, 0)
                showAd(activity.baseContext, 1)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivity) {
            // Clears the manager's activity reference, releases the interstitial and makes the
            // same loadAds and onResume calls as disabling does, in the opposite order.
            manager.mainActivity = null
            manager.releaseInterstitial()
            manager.loadAds()
            manager.onResume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Any paused activity is matched by canonical name; anonymous or local classes have a null
        // name and never match.
        if (ignoredActivities.contains(activity::class.java.canonicalName)) {
            skipNextAd.set(true)
        }
        if (activity is MainActivity) {
            isMainActivityInBackground.set(true)
            manager.pauseBanner()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Only MainActivity resumes run the logic below, including the pendingCallback fallback.
        if (activity !is MainActivity) return
        manager.mainActivity = activity
        isMainActivityInBackground.set(false)
        manager.resumeBanner()

        // An ignored activity or suppressNextAd skips both the counter and the ad for this one
        // resume.
        if (!skipNextAd.get()) {
            val currentActivity = manager.mainActivity
            if (currentActivity != null) {
                // Up to Android 9 the app open count only moves on with the storage permission.
                var permissionGranted = true
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
                    permissionGranted = ContextCompat.checkSelfPermission(
                        currentActivity.baseContext, permission
                    ) == PackageManager.PERMISSION_GRANTED
                    if (permissionGranted) {
                        Log.i("PermissionUtils", "Permission granted: $permission")
                    } else {
                        Log.i("PermissionUtils", "Permission NOT granted: $permission")
                    }
                }

                if (permissionGranted) {
                    // Counted even when ads are off, so enterCount keeps advancing toward the next
                    // enter interval.
                    enterCount++
                    preferences.edit().putLong("app_enter_count", enterCount).apply()

                    val activeActivity = manager.mainActivity!!
                    if (!adsDisabled.get() && isAdReady()) {
                        val currentTime = System.currentTimeMillis()
                        val minAppOpenCount = manager.getAppOpenMinOpenCount()
                        val enterCountInterval = manager.getAppOpenEnterInterval()
                        val appOpenInterval = manager.getAppOpenInterval()

                        // Needs strictly more opens than the minimum, the wait since the last
                        // interstitial, then either enough enters or enough time since the last
                        // app open. Example: enterCount 7, appOpenShowEnterCount 4, interval 3
                        // gives 3 >= 3, so it shows even if appOpenInterval has not passed.
                        val shouldShowAppOpen = if (AnalyticsLogger.appOpenCount > minAppOpenCount) {
                            (currentTime - interstitialShowTime) >= manager.getAppOpenIntervalAfterInterstitial() &&
                                ((enterCount - appOpenShowEnterCount) >= enterCountInterval ||
                                    (currentTime - appOpenShowTime) >= appOpenInterval)
                        } else {
                            false
                        }

                        if (shouldShowAppOpen) {
                            // The two savers are handed to the manager, which decides when to call
                            // them.
                            manager.showAppOpenAd(
                                activeActivity, AppOpenEnterCountSaver, AppOpenShowTimeSaver
                            )
                        }
                    }
                }
            }
        }

        // Cleared on every MainActivity resume, whether or not it was used.
        skipNextAd.set(false)
        // Fallback run of the deferred interstitial onStop if PendingCallbackRunner has not
        // already run it; nulling it prevents a second run.
        pendingCallback?.invoke()
        pendingCallback = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is MainActivity) {
            // Also set on start, so the manager has the activity before resume.
            manager.mainActivity = activity
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    override fun getDefaults(): Map<String, Any> {
        // Mediation settings go out as one JSONObject under "ads_mediation_config"; a failing put
        // is swallowed, leaving the entries added so far.
        val mediationJson = JSONObject()
        try {
            for ((key, value) in mediationConfig) {
                mediationJson.put(key, value)
            }
        } catch (e: Exception) {
        }
        val defaults = hashMapOf<String, Any>(
            "ads_mediation_config" to mediationJson
        )
        // Manager defaults are added last, so they win on a key clash.
        defaults.putAll(manager.getDefaults())
        return defaults.toMap()
    }

    val mediationConfig = hashMapOf<String, Any>(
        "mediation" to "admob",
        "show_inter_button_download" to true
    )

    override fun onConfigChanged(success: Boolean, config: RemoteConfigManager) {
        // An empty string leaves mediationConfig as it is, and so does a map without "mediation".
        val json = config.getString("ads_mediation_config")
        if (json.isNotEmpty()) {
            val map = JsonConverter.instance.stringToMap(json)
            if (map["mediation"] != null) {
                // Replaced wholesale, so keys the remote map lacks, such as
                // "show_inter_button_download", drop out rather than keeping their defaults.
                mediationConfig.clear()
                map.keys.forEach { mediationConfig[it] = map[it]!! }
            }
        }
        // The network named by the delivered config takes over, set up as the one picked at start
        val max = mediationConfig["mediation"].toString() == "max"
        // `is` binds tighter than `!=`, so this compares the wanted network with the current class
        // and rebuilds only on a mismatch: "max" with an AdmobManager, or anything else with a
        // MaxAdsManager.
        if (max != manager is MaxAdsManager) {
            manager = if (max) MaxAdsManager() else AdmobManager()
            manager.initialize(VideoDownloaderApplication.instance, AdsInitializer(VideoDownloaderApplication.instance))
        }
        // Forwarded after any switch, so a freshly built manager also gets this config.
        manager.onConfigChanged(success, config)
    }
}
