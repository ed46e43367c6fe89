/*
 * Drives Google Mobile Ads through BaseAdManager's methods. Each ad type keeps its loaded ad, a
 * loading flag and a retry count. Loads return early while adsDisabled is set, re-post themselves
 * on the main-thread handler until initialized is set, and skip when an ad is already loaded or
 * loading, unless a banner reload is forced. Banners and native ads reach the screen through
 * bannerVisible and nativeAdsLiveData, which callers observe. Interstitial and app open ads are
 * held until a show call, which clears them and starts the next load once they are dismissed or
 * fail. Unit ids and intervals come from four config maps that remote config can replace.
 */
package com.video.downloader.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.utils.JsonConverter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * AdMob provider: banner, native slots, interstitial and app open ads. Loads requested before the
 * SDK is initialised are re-posted every second; failed loads retry after min(5 s * n, 15 s).
 */
class AdmobManager : BaseAdManager() {
    // Banner
    private var bannerView: AdView? = null
    /**
     * Counts failed banner loads. The retry delay is min(5000 ms × count, 15000 ms): 5 s after the
     * first failure, 10 s after the second, then 15 s.
     */
    private var bannerRetryCount = 0

    // Interstitial
    private var interstitialAd: InterstitialAd? = null
    private var interstitialRetryCount = 0

    // App open
    private var appOpenAd: AppOpenAd? = null
    private var appOpenRetryCount = 0

    /** Set by AdmobInitListener once the SDK has initialised. */
    @JvmField val initialized = AtomicBoolean(false)
    /**
     * While set, every load and show method returns early. A native or banner load that completes
     * afterwards is discarded.
     */
    @JvmField val adsDisabled = AtomicBoolean(false)
    /**
     * Bound to the main looper, so the delayed re-posts and retries all run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Together with the two flags below, allows at most one load in flight per ad type. Each flag
     * is cleared in that load's success and failure callbacks.
     */
    private val bannerLoading = AtomicBoolean(false)
    private val interstitialLoading = AtomicBoolean(false)
    private val appOpenAdLoading = AtomicBoolean(false)

    /**
     * Holds per-slot state so the two native ads load and retry independently.
     */
    class NativeAdSlot(
        var ad: NativeAd? = null,
        val loading: AtomicBoolean = AtomicBoolean(false),
        var retryCount: Int = 0
    )

    private val bannerVisible = MutableLiveData(false)
    /**
     * Indices 0 and 1 are the only valid ones. loadNativeAd and releaseNativeAd index this list
     * directly.
     */
    val nativeSlots = listOf(NativeAdSlot(), NativeAdSlot())
    /**
     * Maps slot index to its loaded ad. The map is changed in place and then posted again to
     * notify observers.
     */
    val nativeAdsLiveData: MutableLiveData<HashMap<Int, ValueHolder>> = MutableLiveData(hashMapOf())

    /**
     * These four maps are defaults. getDefaults turns them into JSON, and onConfigChanged can
     * replace each one.
     */
    private val bannerConfig: HashMap<String, Any> = hashMapOf(
        "id" to "YOUR_BANNER_AD_UNIT_ID",
        "enable" to true,
        "size" to "adaptive",
    )

    private val nativeConfig: HashMap<String, Any> = hashMapOf(
        "id" to "YOUR_NATIVE_AD_UNIT_ID"
    )

    /**
     * The getters below read these keys. A getter falls back to its own number only when a key is
     * missing or not a Number, which can happen after a remote replace.
     */
    private val interstitialConfig: HashMap<String, Any> = hashMapOf(
        "id" to "YOUR_INTERSTITIAL_AD_UNIT_ID",
        "enable" to true,
        "interval_show" to 15000,
        "interval_show_with_app_open" to 10000,
        "min_app_open" to 0,
        "min_download_count" to 0
    )

    private val appOpenConfig: HashMap<String, Any> = hashMapOf(
        "id" to "YOUR_APP_OPEN_AD_UNIT_ID",
        "enable" to true,
        "interval_enter" to 3,
        "interval_show" to 60000,
        "interval_show_with_inter" to 10000,
        "min_app_open" to 1
    )

    /**
     * Resets the native retry counts and hides the banner. AdmobInitListener then sets
     * initialized, which releases the loads waiting on the handler.
     */
    override fun initialize(application: Application, onInitialized: (() -> Unit)?) {
        nativeSlots.forEach { it.retryCount = 0 }
        bannerVisible.postValue(false)
        MobileAds.initialize(application, AdmobInitListener(this, onInitialized))
    }

    override fun isBannerEnabled(): Boolean {
        // A missing or non-Boolean "enable" value counts as disabled.
        return bannerConfig["enable"] == true
    }

    override fun isEnabled(): Boolean {
        return initialized.get()
    }

    override fun loadInterstitialAd(context: Context) {
        if (adsDisabled.get()) return
        if (!initialized.get()) {
            // Re-posted every second, with no limit, until initialization completes.
            handler.postDelayed({ loadInterstitialAd(context) }, 1000)
            return
        }
        if (interstitialLoading.get() || interstitialAd != null) return
        if (interstitialConfig["enable"] != true) return

        interstitialLoading.set(true)
        val adUnitId = interstitialConfig["id"] as String
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialLoading.set(false)
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialLoading.set(false)
                // For example, after the third failure the delay is min(15000, 15000), which is 15
                // s.
                interstitialRetryCount++
                handler.postDelayed(AdmobDelayedTask(this@AdmobManager, 0), min(5000L * interstitialRetryCount, 15000L))
            }
        })
    }

    /**
     * Same rules as MaxAdsManager.loadBannerAd: one load at a time, forceReload replaces the
     * current banner, and the view is attached to group only while mainActivity is set.
     */
    override fun loadBannerAd(ctx: Context, group: ViewGroup?, forceReload: Boolean) {
        if (adsDisabled.get()) return
        if (!initialized.get()) {
            // While waiting for initialization, this re-posts a non-forced load after one second.
            handler.postDelayed({ loadBannerAdWithDefaults(this, ctx, group, false, 4, null) }, 1000)
            return
        }
        if (bannerLoading.get()) return
        // A forced reload first tears down the current banner through onResume, so the new view
        // replaces it.
        if (forceReload) onResume()
        else if (bannerView != null) return

        bannerLoading.set(true)
        val view = AdView(ctx)
        view.adUnitId = bannerConfig["id"] as String
        val metrics = ctx.resources.displayMetrics
        // The adaptive width is in dp: widthPixels / density. For example, 1080 px at density
        // 2.625 gives 411.
        view.adSize = when (bannerConfig["size"]) {
            "banner" -> AdSize.BANNER
            "large" -> AdSize.LARGE_BANNER
            "mrec" -> AdSize.MEDIUM_RECTANGLE
            // Default to an adaptive banner as wide as the screen
            else -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, (metrics.widthPixels / metrics.density).toInt())
        }
        // The layout height is fixed from the chosen size, so the container keeps its space while
        // the ad loads.
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.adSize!!.getHeightInPixels(ctx))
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                bannerLoading.set(false)
                // If ads were turned off during the load, the new banner is torn down instead of
                // shown.
                if (adsDisabled.get()) onResume() else bannerVisible.postValue(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                bannerLoading.set(false)
                // Each failure hides the banner and schedules a forced reload into the same group.
                bannerRetryCount++
                handler.postDelayed({ loadBannerAd(ctx, group, true) }, min(5000L * bannerRetryCount, 15000L))
                bannerVisible.postValue(false)
            }
        }
        bannerView = view
        // The view is attached only while mainActivity is set. Otherwise bannerView is kept but
        // has no parent.
        mainActivity?.run { group?.addView(view) }
        view.loadAd(AdRequest.Builder().build())
    }

    override fun pauseBanner() {
        bannerView?.pause()
    }

    override fun resumeBanner() {
        bannerView?.resume()
    }

    override fun loadNativeAd(ctx: Context, index: Int) {
        if (adsDisabled.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadNativeAd(ctx, index) }, 1000)
            return
        }
        val slot = nativeSlots[index]
        // An already loaded or loading slot is left alone. releaseNativeAd clears it so that it
        // can load again.
        if (slot.ad != null || slot.loading.get()) return

        slot.loading.set(true)
        AdLoader.Builder(ctx, nativeConfig["id"] as String)
            .forNativeAd { ad ->
                slot.ad = ad
                slot.loading.set(false)
                // A load that completes after ads were turned off is discarded.
                if (adsDisabled.get()) {
                    releaseNativeAd(index)
                } else {
                    // The map is changed in place and then posted, so observers get the same map
                    // object.
                    nativeAdsLiveData.value!![index] = ValueHolder(ad)
                    nativeAdsLiveData.postValue(nativeAdsLiveData.value)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    slot.loading.set(false)
                    slot.ad = null
                    // A failed slot loses its entry, and its retry delay grows with
                    // slot.retryCount.
                    nativeAdsLiveData.value!!.remove(index)
                    nativeAdsLiveData.postValue(nativeAdsLiveData.value)
                    slot.retryCount++
                    handler.postDelayed({
                        // The retry runs only if mainActivity is set when the delay ends, and it
                        // uses that activity as its context.
                        mainActivity?.let { loadNativeAd(it, index) }
                    }, min(5000L * slot.retryCount, 15000L))
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * Preloads the full-screen ads: the interstitial and the app open ad.
     */
    override fun loadFullScreenAds(activity: Activity) {
        if (adsDisabled.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadFullScreenAds(activity) }, 1000)
            return
        }
        // The interstitial load starts first, so the app open checks below cannot stop it.
        loadInterstitialAd(activity.applicationContext)

        // Skips when an app open ad is loaded or loading, or when its config disables it.
        if (appOpenAdLoading.get() || appOpenAd != null) return
        if (appOpenConfig["enable"] != true) return

        appOpenAdLoading.set(true)
        val adUnitId = appOpenConfig["id"] as String
        AppOpenAd.load(activity.applicationContext, adUnitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAdLoading.set(false)
                appOpenAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                appOpenAdLoading.set(false)
                // The retry delay follows the same min(5 s × n, 15 s) rule, counted separately for
                // app open ads.
                appOpenRetryCount++
                handler.postDelayed(AdmobDelayedTask(this@AdmobManager, 2), min(5000L * appOpenRetryCount, 15000L))
            }
        })
    }

    /**
     * Shows a loaded app open ad; both callbacks run when it shows. Without one, a load starts
     * for the next time.
     */
    override fun showAppOpenAd(activity: Activity, onShown: (() -> Unit)?, onShownToo: (() -> Unit)?) {
        // A local copy, so the ad that is shown is the one that was checked for null.
        val ad = appOpenAd
        if (adsDisabled.get() || ad == null) {
            // With no ad ready, neither callback runs. Only a new load is started.
            loadFullScreenAds(activity)
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // Cleared once the ad shows, so the same ad cannot be shown twice.
                appOpenAd = null
                onShown?.invoke()
                onShownToo?.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                loadFullScreenAds(activity)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                appOpenAd = null
                loadFullScreenAds(activity)
            }
        }
        ad.show(activity)
    }

    /**
     * Shows the loaded interstitial: onShown runs when it shows, onClosed when it is dismissed or
     * cannot show (at once when none is ready); a new one starts loading after it.
     */
    override fun showInterstitialAd(activity: Activity, onShown: (() -> Unit)?, onClosed: (() -> Unit)?) {
        val ad = interstitialAd
        // The caller always gets onClosed. Here it runs at once, without onShown.
        if (adsDisabled.get() || ad == null) {
            onClosed?.invoke()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                interstitialAd = null
                onShown?.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                // The next interstitial starts loading before onClosed runs.
                loadInterstitialAd(activity.applicationContext)
                onClosed?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                interstitialAd = null
                loadInterstitialAd(activity.applicationContext)
                onClosed?.invoke()
            }
        }
        ad.show(activity)
    }

    /**
     * These keys are the ones onConfigChanged reads back.
     */
    override fun getDefaults(): Map<String, Any> {
        return mapOf(
            Pair("admob_banner_ads", JsonConverter.instance.mapToJson(bannerConfig)),
            Pair("admob_native_ads", JsonConverter.instance.mapToJson(nativeConfig)),
            Pair("admob_interstitial_ads", JsonConverter.instance.mapToJson(interstitialConfig)),
            Pair("admob_app_open_ads", JsonConverter.instance.mapToJson(appOpenConfig))
        )
    }

    /** As in MaxAdsManager: a section is replaced wholesale when its JSON has an "id". */
    override fun onConfigChanged(isFetchedNew: Boolean, remoteConfigManager: RemoteConfigManager) {
        replaceConfig(bannerConfig, remoteConfigManager.getString("admob_banner_ads"))
        replaceConfig(nativeConfig, remoteConfigManager.getString("admob_native_ads"))
        replaceConfig(interstitialConfig, remoteConfigManager.getString("admob_interstitial_ads"))
        replaceConfig(appOpenConfig, remoteConfigManager.getString("admob_app_open_ads"))
    }

    private fun replaceConfig(config: HashMap<String, Any>, json: String) {
        // An empty string keeps the current section.
        if (json.isEmpty()) return
        val result = JsonConverter.instance.stringToMap(json)
        // The replace is wholesale. For example, a banner JSON holding only an "id" drops
        // "enable", so isBannerEnabled then returns false. A JSON without "id" changes nothing.
        if (result["id"] != null) {
            config.clear()
            result.keys.forEach { config[it] = result[it]!! }
        }
    }

    /**
     * Releases both native slots and their map entries. No load is started here.
     */
    override fun loadAds() {
        for (i in nativeSlots.indices) {
            releaseNativeAd(i)
        }
    }

    /** Resets a native slot and removes its entry from nativeAdsLiveData. */
    override fun releaseNativeAd(index: Int) {
        val slot = nativeSlots[index]
        slot.loading.set(false)
        // The SDK ad is destroyed before the slot drops its reference.
        slot.ad?.destroy()
        slot.ad = null
        nativeAdsLiveData.value!!.remove(index)
        nativeAdsLiveData.postValue(nativeAdsLiveData.value)
    }

    override fun observeBannerVisible(lifecycleOwner: LifecycleOwner, observer: Observer<in Boolean>) {
        bannerVisible.observe(lifecycleOwner, observer)
    }

    override fun observeNativeAds(lifecycleOwner: LifecycleOwner, observer: Observer<in HashMap<Int, ValueHolder>>) {
        nativeAdsLiveData.observe(lifecycleOwner, observer)
    }

    /** Removes and destroys the banner. */
    override fun onResume() {
        bannerLoading.set(false)
        // The view is detached from its parent before it is destroyed, and bannerVisible reports
        // false.
        bannerView?.parent?.let { (it as ViewGroup).removeView(bannerView) }
        bannerView?.destroy()
        bannerView = null
        bannerVisible.postValue(false)
    }

    override fun releaseInterstitial() {
        // Drops the held ad and clears the loading flag, so the next loadInterstitialAd can start
        // a fresh load.
        interstitialAd = null
        interstitialLoading.set(false)
    }

    override fun isInterstitialReady(): Boolean {
        return interstitialAd != null
    }

    override fun getAppOpenIntervalAfterInterstitial(): Long {
        // A value that is missing or not a Number falls back to the same default the config map
        // starts with.
        return (appOpenConfig["interval_show_with_inter"] as? Number)?.toLong() ?: 10000L
    }

    override fun getAppOpenEnterInterval(): Int {
        return (appOpenConfig["interval_enter"] as? Number)?.toInt() ?: 3
    }

    override fun getInterstitialIntervalAfterAppOpen(): Long {
        return (interstitialConfig["interval_show_with_app_open"] as? Number)?.toLong() ?: 10000L
    }

    override fun getAppOpenInterval(): Long {
        return (appOpenConfig["interval_show"] as? Number)?.toLong() ?: 60000L
    }

    override fun getInterstitialInterval(): Long {
        return (interstitialConfig["interval_show"] as? Number)?.toLong() ?: 15000L
    }

    override fun getAppOpenMinOpenCount(): Int {
        // The config default is 1, but this fallback applies only when the key is missing or not a
        // Number.
        return (appOpenConfig["min_app_open"] as? Number)?.toInt() ?: 1
    }

    override fun getInterstitialMinOpenCount(): Int {
        // The config map starts with 0 here. The fallback of 1 applies only when a replaced config
        // lacks a numeric value.
        return (interstitialConfig["min_app_open"] as? Number)?.toInt() ?: 1
    }

    override fun getInterstitialMinDownloadCount(): Int {
        // The same rule holds: the map starts at 0, and 1 is used only when the key is missing or
        // not a Number.
        return (interstitialConfig["min_download_count"] as? Number)?.toInt() ?: 1
    }

    override fun getBannerHeight(context: Context): Int {
        // The banner's height in pixels, or 0 while there is no banner.
        return bannerView?.adSize?.getHeightInPixels(context) ?: 0
    }
}
