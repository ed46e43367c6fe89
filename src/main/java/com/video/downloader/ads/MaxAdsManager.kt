/*
 * Wraps the AppLovin MAX SDK to load and show banner, native and interstitial ads and to expose
 * their state to the UI. The SDK must finish initializing before any load proceeds: the banner,
 * native and full-screen load paths check the initialized flag and repost themselves on the
 * main-thread handler after one second until the SDK callback sets it. Ad unit ids and settings
 * come from three mutable config maps, which getDefaults serializes and onConfigChanged overwrites
 * from remote config. Banner visibility and native ad views reach observers through LiveData.
 * Failed loads are retried on the same handler, with a delay that grows by 5000 ms per failure up
 * to 15000 ms.
 */
package com.video.downloader.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.all.social.video.downloader.R
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.utils.JsonConverter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class MaxAdsManager : BaseAdManager(), MaxAdRevenueListener {
    // Banner
    private var bannerView: MaxAdView? = null
    /**
     * Counts banner load failures. It only grows here, so after the third failure the retry delay
     * stays at 15000 ms.
     */
    private var bannerRetryCount = 0

    // Interstitial
    private var interstitialAd: MaxInterstitialAd? = null
    private var interstitialRetryCount = 0

    /**
     * Set to true only inside the initializeSdk completion callback. Every load path waits on it
     * before doing any work.
     */
    @JvmField val initialized = AtomicBoolean(false)
    /**
     * Main-looper handler used for the one-second init waits and for the failure backoffs.
     * NativeAdListener also uses it to schedule its retries.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Checked by the load paths and by NativeAdListener. When it is true, new loads stop and late
     * results are torn down instead of being published.
     */
    @JvmField val released = AtomicBoolean(false)
    /**
     * Keeps a second banner load from starting while one is in flight. It is cleared on load, on
     * failure and in onResume.
     */
    private val bannerLoading = AtomicBoolean(false)
    private val interstitialLoading = AtomicBoolean(false)

    /**
     * Holds the per-index native ad state. The loading flag blocks duplicate loads for the slot,
     * and retryCount drives that slot's own backoff.
     */
    data class NativeAdSlot(
        val adUnitId: String = "",
        var ad: MaxAd? = null,
        var loader: MaxNativeAdLoader? = null,
        val loading: AtomicBoolean = AtomicBoolean(false),
        var retryCount: Int = 0
    )

    private val bannerVisible = MutableLiveData(false)
    /**
     * Exactly two slots, so only native indexes 0 and 1 are valid. Any other index throws from the
     * list lookup.
     */
    val nativeSlots = listOf(NativeAdSlot(), NativeAdSlot())
    /**
     * Maps a slot index to the holder of its rendered view. The map is mutated in place and then
     * reposted as the same instance, so observers always receive this one object.
     */
    val nativeAdsLiveData: MutableLiveData<HashMap<Int, ValueHolder>> = MutableLiveData(hashMapOf())

    private val bannerConfig: HashMap<String, Any> = hashMapOf(
        "id" to "YOUR_BANNER_AD_UNIT_ID",
        "size" to "adaptive",
    )

    private var nativeConfig: HashMap<String, Any> = hashMapOf(
        "id" to "YOUR_NATIVE_AD_UNIT_ID"
    )

    private var interstitialConfig: HashMap<String, Any> = hashMapOf(
        "id" to "YOUR_INTERSTITIAL_AD_UNIT_ID",
        "enable" to false,
        "interval_show" to 15000,
        "interval_show_with_app_open" to 10000,
        "min_app_open" to 0,
        "min_download_count" to 0
    )

    /**
     * Resets the native retry counters and hides the banner, then sets the mediation provider
     * before starting SDK initialization. The onInitialized callback runs only after the
     * initialized flag is set.
     */
    override fun initialize(application: Application, onInitialized: (() -> Unit)?) {
        nativeSlots.forEach { it.retryCount = 0 }

        bannerVisible.postValue(false)

        val sdk = AppLovinSdk.getInstance(application)
        sdk.mediationProvider = "max"

        AppLovinSdk.initializeSdk(application) {
            initialized.set(true)
            onInitialized?.invoke()
        }
    }

    override fun isBannerEnabled(): Boolean {
        // Returns true only when "enable" is the Boolean true. The default bannerConfig has no
        // such key, so this stays false until remote config supplies one.
        return bannerConfig["enable"] == true
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun loadInterstitialAd(context: Context) {
    }

    override fun loadBannerAd(ctx: Context, group: ViewGroup?, forceReload: Boolean) {
        if (released.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadBannerAdWithDefaults(this, ctx, group, false, 4, null) }, 1000)
            return
        }

        // While a load is in flight the call is dropped. Otherwise forceReload tears down the
        // current banner through onResume, and a non-forced call keeps any existing banner.
        if (bannerLoading.get()) return
        if (forceReload) onResume()
        else if (bannerView != null) return

        bannerLoading.set(true)

        val adUnitId = bannerConfig["id"] as String
        bannerView = MaxAdView(adUnitId, ctx)
        val size = bannerConfig["size"] as String?

        var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
        // The configured size picks a fixed format in pixels. For example, "mrec" uses the MREC
        // width and height. Any other or missing value falls to the adaptive branch, where the
        // width stays MATCH_PARENT and only the height comes from getAdaptiveSize.
        var height: Int = if ("banner" == size) {
            width = AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.BANNER.size.width)
            AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.BANNER.size.height)
        } else if ("leader" == size) {
            width = AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.LEADER.size.width)
            AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.LEADER.size.height)
        } else if ("mrec" == size) {
            width = AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.MREC.size.width)
            AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.MREC.size.height)
        } else if ("cross_promo" == size) {
            width = AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.CROSS_PROMO.size.width)
            AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.CROSS_PROMO.size.height)
        } else {
            // Default to an adaptive banner
            bannerView!!.setExtraParameter("adaptive_banner", "true")
            AppLovinSdkUtils.dpToPx(ctx, MaxAdFormat.BANNER.getAdaptiveSize(width, ctx).height)
        }

        bannerView!!.layoutParams = FrameLayout.LayoutParams(width, height)
        bannerView!!.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // A banner that finishes loading after release is removed and destroyed at once
                // through onResume.
                if (released.get()) {
                    onResume()
                }
                bannerLoading.set(false)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                bannerLoading.set(false)
                bannerRetryCount++
                val retryDelay = min(5000L * bannerRetryCount, 15000L)
                handler.postDelayed({ loadBannerAd(ctx, group, true) }, retryDelay)
                bannerVisible.postValue(false)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                bannerVisible.postValue(true)
            }

            override fun onAdClicked(ad: MaxAd) {

            }

            override fun onAdCollapsed(ad: MaxAd) {
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                bannerVisible.postValue(false)
            }

            override fun onAdExpanded(ad: MaxAd) {
            }

            override fun onAdHidden(ad: MaxAd) {
                bannerVisible.postValue(false)
            }
        })

        // The view is attached to the group only while mainActivity is non-null. The load still
        // starts when it is null.
        mainActivity?.run { group?.addView(bannerView) }
        bannerView!!.loadAd()
    }

    override fun pauseBanner() {
        bannerView?.stopAutoRefresh()
    }

    override fun resumeBanner() {
        bannerView?.startAutoRefresh()
    }

    override fun loadNativeAd(ctx: Context, index: Int) {
        if (released.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadNativeAd(ctx, index) }, 1000)
            return
        }

        val slot = nativeSlots[index]
        // A slot that already holds an ad or is loading is left alone. releaseNativeAd clears both
        // so the slot can load again.
        if (slot.ad != null || slot.loading.get()) return

        slot.loading.set(true)

        val adUnitId = nativeConfig["id"] as String
        val loader = MaxNativeAdLoader(adUnitId, ctx)
        slot.loader = loader
        loader.setRevenueListener(this)
        // The listener receives the slot object itself, so its callbacks update the same state
        // this method checks.
        loader.setNativeAdListener(NativeAdListener(index, this, slot, loader))

        val binder = MaxNativeAdViewBinder.Builder(R.layout.max_native_ad_big_item)
            .setIconImageViewId(R.id.ad_icon)
            .setTitleTextViewId(R.id.ad_headline)
            .setBodyTextViewId(R.id.ad_body)
            .setMediaContentViewGroupId(R.id.ad_media)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.ad_call_to_action)
            .build()
        val nativeAdView = MaxNativeAdView(binder, ctx)

        // Widens the inflated native view to the full display width in pixels by editing its
        // existing layout params object in place.
        val params = nativeAdView.mainView.layoutParams
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        params.width = size.x
        loader.loadAd(nativeAdView)
    }

    /**
     * Only creates and loads an interstitial; nothing here calls showAd. It
     * returns early while a load is in flight, an ad object already exists, or "enable" is missing
     * or not true.
     */
    override fun loadFullScreenAds(activity: Activity) {
        if (released.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadFullScreenAds(activity) }, 1000)
            return
        }

        if (interstitialLoading.get()) return
        if (interstitialAd != null) return

        // A missing or non-Boolean "enable" value counts as disabled.
        val enable = interstitialConfig["enable"] as? Boolean ?: false
        if (!enable) return

        interstitialLoading.set(true)
        // The field is assigned before loading starts, so it is non-null during the load. The
        // guard above therefore also blocks a repeat load while one is in flight.
        interstitialAd = MaxInterstitialAd(interstitialConfig["id"] as String, activity)
        interstitialAd!!
            .setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    interstitialLoading.set(false)
                    // The field is replaced only when the callback's ad is itself a
                    // MaxInterstitialAd. Otherwise the instance created below stays in place.
                    if (ad is MaxInterstitialAd) {
                        this@MaxAdsManager.interstitialAd = ad
                    }
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    interstitialLoading.set(false)
                    interstitialRetryCount++
                    val retryDelay = min(5000L * interstitialRetryCount, 15000L)
                    // Cleared so the delayed retry passes the interstitialAd != null guard and
                    // creates a fresh instance. The delay follows the same 5000/10000/15000 ms
                    // steps as the banner.
                    interstitialAd = null
                    handler.postDelayed({ loadFullScreenAds(activity) }, retryDelay)
                }

                override fun onAdClicked(ad: MaxAd) {

                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

                }

                override fun onAdDisplayed(ad: MaxAd) {

                }

                override fun onAdHidden(ad: MaxAd) {

                }
            })
        interstitialAd!!.loadAd()
    }

    override fun showAppOpenAd(activity: Activity, onDismissed: (() -> Unit)?, onFailed: (() -> Unit)?) {

    }

    /**
     * Fails fast unless a ready interstitial exists. The listener is replaced, so the load
     * listener set in loadFullScreenAds no longer receives events for this ad.
     */
    override fun showInterstitialAd(activity: Activity, onDismissed: (() -> Unit)?, onFailed: (() -> Unit)?) {
        if (released.get() || interstitialAd == null || !interstitialAd!!.isReady) {
            onFailed?.invoke()
            return
        }

        // Captures the shown instance, because the field is nulled in onAdDisplayed before the
        // hide or failure callbacks run. Those callbacks destroy this captured reference.
        val shownAd = interstitialAd!!
        interstitialAd!!.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {

            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {

            }

            override fun onAdDisplayed(ad: MaxAd) {
                // Cleared on display so isInterstitialReady reports false and a new load can start.
                interstitialAd = null
            }

            override fun onAdHidden(ad: MaxAd) {
                // Reload ad
                interstitialAd = null
                shownAd.destroy()
                // The next interstitial load starts before onDismissed runs. Because
                // interstitialAd is null by this point, the load is not blocked.
                loadFullScreenAds(activity)
                onDismissed?.invoke()
            }

            override fun onAdClicked(ad: MaxAd) {

            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                interstitialAd = null
                shownAd.destroy()
                loadFullScreenAds(activity)
                onFailed?.invoke()
            }
        })
        interstitialAd!!.showAd()
    }

    /**
     * Each config map is serialized to JSON under the same keys that onConfigChanged reads back.
     */
    override fun getDefaults(): Map<String, Any> {
        return mapOf(
            Pair("max_banner_ads", JsonConverter.instance.mapToJson(bannerConfig)),
            Pair("max_native_ads", JsonConverter.instance.mapToJson(nativeConfig)),
            Pair("max_interstitial_ads", JsonConverter.instance.mapToJson(interstitialConfig))
        )
    }

    override fun onConfigChanged(isFetchedNew: Boolean, remoteConfigManager: RemoteConfigManager) {
        val banners = remoteConfigManager.getString("max_banner_ads")
        val natives = remoteConfigManager.getString("max_native_ads")
        val interstitials = remoteConfigManager.getString("max_interstitial_ads")

        // A remote value replaces the whole map, but only when it parses to a map with an "id".
        // Keys it omits are dropped, so the getters fall back to their own defaults. For example,
        // a missing "interval_show" makes getInterstitialInterval return 15000.
        if (banners.isNotEmpty()) {
            val result = JsonConverter.instance.stringToMap(banners)
            if (result["id"] != null) {
                bannerConfig.clear()
                result.keys.forEach { bannerConfig[it] = result[it]!! }
            }
        }

        if (interstitials.isNotEmpty()) {
            val result = JsonConverter.instance.stringToMap(interstitials)
            if (result["id"] != null) {
                interstitialConfig.clear()
                result.keys.forEach { interstitialConfig[it] = result[it]!! }
            }
        }

        if (natives.isNotEmpty()) {
            val result = JsonConverter.instance.stringToMap(natives)
            if (result["id"] != null) {
                nativeConfig.clear()
                result.keys.forEach { nativeConfig[it] = result[it]!! }
            }
        }
    }

    /**
     * Releases every native slot, which also clears the published view map.
     */
    override fun loadAds() {
        for (i in nativeSlots.indices) {
            releaseNativeAd(i)
        }
    }

    override fun releaseNativeAd(index: Int) {
        val slot = nativeSlots[index]
        slot.loading.set(false)
        // When an ad is present, the loader destroys it and the slot's ad is cleared. Without an
        // ad the loader itself is destroyed. Either way the loader is detached so loadNativeAd can
        // create a new one.
        slot.loader?.let {
            slot?.ad?.let { nativeAd ->
                it.destroy(nativeAd)
                slot.ad = null
            } ?: it.destroy()
            slot.loader = null
        }

        // Relies on the map created at construction; removing the index and reposting the same map
        // tells observers the slot is empty.
        val data = nativeAdsLiveData.value!!
        data.remove(index)

        nativeAdsLiveData.postValue(nativeAdsLiveData.value)
    }

    override fun observeBannerVisible(lifecycleOwner: LifecycleOwner, observer: Observer<in Boolean>) {
        bannerVisible.observe(lifecycleOwner, observer)
    }

    override fun observeNativeAds(lifecycleOwner: LifecycleOwner, observer: Observer<in HashMap<Int, ValueHolder>>) {
        nativeAdsLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Detaches, destroys and forgets the banner, then reports it hidden. loadBannerAd calls this
     * for forced reloads, and so does the banner's load callback after release.
     */
    override fun onResume() {
        bannerLoading.set(false)
        bannerView?.parent?.let { (it as ViewGroup).removeView(bannerView) }
        bannerView?.destroy()
        bannerView = null
        bannerVisible.postValue(false)
    }

    /**
     * Destroys any interstitial and resets the loading flag, so the next loadFullScreenAds can
     * create a new instance.
     */
    override fun releaseInterstitial() {
        interstitialAd?.destroy()
        interstitialAd = null
        interstitialLoading.set(false)
    }

    override fun isInterstitialReady(): Boolean {
        // True from the moment loadFullScreenAds creates the instance, even before it has loaded.
        // showInterstitialAd additionally checks isReady.
        return interstitialAd != null
    }

    override fun getAppOpenIntervalAfterInterstitial(): Long {
        return 0L
    }

    override fun getAppOpenEnterInterval(): Int {
        return 0
    }

    override fun getInterstitialIntervalAfterAppOpen(): Long {
        // Falls back to 10000 when the key is missing or not a number.
        return (interstitialConfig["interval_show_with_app_open"] as? Number)?.toLong() ?: 10000L
    }

    override fun getAppOpenInterval(): Long {
        return 0L
    }

    override fun getInterstitialInterval(): Long {
        return (interstitialConfig["interval_show"] as? Number)?.toLong() ?: 15000L
    }

    override fun getAppOpenMinOpenCount(): Int {
        return 0
    }

    override fun getInterstitialMinOpenCount(): Int {
        // The default config stores 0, but if remote config drops the key or sends a non-number,
        // this returns 1.
        return (interstitialConfig["min_app_open"] as? Number)?.toInt() ?: 1
    }

    override fun getInterstitialMinDownloadCount(): Int {
        // Behaves like the open-count getter: 0 from the default map, 1 when the key is missing or
        // not numeric.
        return (interstitialConfig["min_download_count"] as? Number)?.toInt() ?: 1
    }

    override fun getBannerHeight(context: Context): Int {
        // Returns 0 until a banner view with a format exists. Otherwise it converts that format's
        // dp height to pixels.
        return if (bannerView?.adFormat == null) 0 else AppLovinSdkUtils.dpToPx(context, bannerView!!.adFormat!!.size.height)
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
    }
}
