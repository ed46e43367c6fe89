/*
 * Checks ad mediation, purchase verification and interstitial gating with the app's real managers.
 * Remote Config values are published before the activity starts. start() turns ads back on and
 * waits until billing has delivered a purchase set, so each test begins with a connected billing
 * manager. Purchases are posted to a MockWebServer whose queued answers decide ownership. The
 * interstitial test sets AdsManager's counters and show times directly to open or close each gate.
 */
package com.video.downloader.ads

import android.content.Intent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.applovin.mediation.ads.MaxAdView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.fragment.HomeFragment
import com.video.downloader.testing.waitUntil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsAndBillingTest {
    private fun start(): MainActivity {
        AdsManager.setAdsDisabled(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // purchasedSkus stays null until billing has answered; a non-null value means the manager
        // is ready.
        waitUntil("billing connected") { activity.billingManager?.purchasedSkus?.value != null }
        return activity
    }

    @Test
    fun mediationDeliveredByRemoteConfigTakesOverTheHomeScreensAds() {
        Firebase.remoteConfig.publish(mapOf(
            "ads_mediation_config" to """{"mediation":"max"}""",
            "max_banner_ads" to """{"id":"max-banner","enable":true}"""))
        // The first start fetches the published config and switches AdsManager.manager to MAX. A
        // second start's home screen must then hold exactly one child in its banner layout, a
        // MaxAdView.
        start()
        waitUntil("the fetched network") { AdsManager.manager is MaxAdsManager }

        val home = start().supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment
        waitUntil("a MAX banner") { home.binding.bannerAdLayout.run { childCount == 1 && getChildAt(0) is MaxAdView } }
    }

    @Test
    fun aPurchaseIsOwnedOnlyWhenTheVerificationServerConfirmsIt() {
        val server = MockWebServer()
        // Queued answers are used in order: the first post gets purchaseState 1, and the next gets
        // 0 with acknowledgementState 0.
        server.enqueue(MockResponse().setBody("""{"purchaseState":1}"""))
        server.enqueue(MockResponse().setBody("""{"purchaseState":0,"acknowledgementState":0}"""))
        server.start()
        // The verify URL is read from Remote Config, so posts go to this server.
        Firebase.remoteConfig.publish(mapOf("iap_verify_purchase_url" to server.url("/verify").toString()))
        val first = start().billingManager!!
        var answers = 0
        // Counts every value the LiveData delivers: the current one on observing, then one more
        // once the refused verification is applied, hence 2 below.
        first.purchasedSkus.observeForever { answers++ }

        BillingClient.addTestPurchase(VideoDownloaderApplication.instance, "remove_ads")
        waitUntil("the purchase posted") { server.requestCount == 1 }
        val posted = JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        // The post names the product and the app's package; its purchaseToken is matched against
        // the second request.
        assertEquals(listOf("remove_ads", "com.all.social.video.downloader"), listOf(posted.getString("productId"), posted.getString("packageName")))
        waitUntil("the refusal") { answers == 2 }
        // The answer with purchaseState 1 leaves the test purchase unowned.
        assertFalse(first.hasPremiumPurchase())

        // At the next start the purchase is asked about again; now confirmed, it is owned and acknowledged
        val second = start().billingManager!!
        waitUntil("the confirmation") { second.hasPremiumPurchase() }
        assertEquals(posted.getString("purchaseToken"), JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).getString("purchaseToken"))
        // A separate client reads the test purchase back to check that the confirmed purchase was
        // acknowledged.
        val client = BillingClient.newBuilder(VideoDownloaderApplication.instance).setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        var acknowledged: Boolean? = null
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases -> acknowledged = purchases.single().isAcknowledged }
        waitUntil("the purchases") { acknowledged == true }
        server.shutdown()
    }

    @Test
    fun interstitialShowsOnlyWhenItsGatesPass() {
        val activity = start()
        waitUntil("an interstitial") { AdsManager.manager.isInterstitialReady() }
        // Counters at or above the minimums, with both show times reset to 0, open every gate for
        // the first call.
        AnalyticsLogger.appOpenCount = 2
        AnalyticsLogger.downloadCount = 1
        AdsManager.appOpenShowTime = 0
        AdsManager.interstitialShowTime = 0
        var continued = 0

        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        // The callback runs after the ad closes, and a shown ad stamps interstitialShowTime.
        waitUntil("the interstitial closed") { continued == 1 }
        val shownAt = AdsManager.interstitialShowTime
        assertTrue(shownAt > 0)

        // Within interval_show of the last one: no ad, the caller goes on at once
        waitUntil("the next interstitial") { AdsManager.manager.isInterstitialReady() }
        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        // continued is already 2 right after the call, so the caller was not held for an ad.
        assertEquals(2, continued)
        // Too few app opens (min_app_open) or downloads (min_download_count): the same
        AdsManager.interstitialShowTime = 0
        AnalyticsLogger.appOpenCount = 0
        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        AnalyticsLogger.appOpenCount = 2
        // min_download_count 3 is above downloadCount 1. Notifying the listeners makes the manager
        // read the new value and close that gate.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("admob_interstitial_ads" to """{"id":"x","enable":true,"min_download_count":3}"""))
        RemoteConfigManager.INSTANCE.notifyListeners(true)
        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        assertEquals(4, continued)
        // Neither gated call showed an ad, so the show time stays at the 0 it was reset to.
        assertEquals(0L, AdsManager.interstitialShowTime)
    }
}
