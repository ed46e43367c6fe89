package com.video.downloader.ads

import android.content.Intent
import com.android.billingclient.api.BillingClient
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.video.downloader.activity.MainActivity
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.configs.ConfigListener
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsAndBillingTest {
    private fun start(): MainActivity {
        AdsManager.setAdsDisabled(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitUntil("billing connected") { activity.billingManager?.purchasedSkus?.value != null }
        return activity
    }

    @Test
    fun unpaidKeepsAdsUntilRemoveAdsIsBought() {
        val activity = start()
        val billing = activity.billingManager!!
        assertFalse(billing.hasPremiumPurchase())
        assertFalse(AdsManager.adsDisabled.get())

        BillingClient.addTestPurchase(activity, "remove_ads")
        waitUntil("the purchase") { billing.hasPremiumPurchase() }
        assertTrue(AdsManager.adsDisabled.get())
    }

    @Test
    fun everyProviderDefaultsReachTheListenersThenTheFetchResult() {
        val created = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).create()
        val providers = ArrayList(RemoteConfigManager.listeners)
        assertTrue(providers.any { it is AdsManager } && providers.any { it.javaClass.simpleName == "IAPManager" })
        for (provider in providers) {
            for ((key, value) in provider.defaults) {
                assertEquals(key, value.toString(), Firebase.remoteConfig.getString(key))
            }
        }
        assertEquals("admob", JSONObject(RemoteConfigManager.INSTANCE.getString("ads_mediation_config")).getString("mediation"))
        val notified = ArrayList<Boolean>()
        RemoteConfigManager.listeners.add(object : ConfigListener {
            override fun onConfigChanged(fetched: Boolean, manager: RemoteConfigManager) {
                notified.add(fetched)
            }

            override fun getDefaults() = emptyMap<String, Any>()
        })
        created.start().resume()
        waitUntil("the fetch result") { notified.isNotEmpty() }
        assertEquals(listOf(true), notified)
    }

    @Test
    fun interstitialShowsOnlyWhenItsGatesPass() {
        val activity = start()
        waitUntil("an interstitial") { AdsManager.manager.isShowing() }
        AnalyticsLogger.appOpenCount = 2
        AnalyticsLogger.downloadCount = 1
        AdsManager.appOpenShowTime = 0
        AdsManager.interstitialShowTime = 0
        var continued = 0

        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        waitUntil("the interstitial closed") { continued == 1 }
        val shownAt = AdsManager.interstitialShowTime
        assertTrue(shownAt > 0)

        // Within interval_show of the last one: no ad, the caller goes on at once
        waitUntil("the next interstitial") { AdsManager.manager.isShowing() }
        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        assertEquals(2, continued)
        // Too few app opens (min_app_open) or downloads (min_download_count): the same
        AdsManager.interstitialShowTime = 0
        AnalyticsLogger.appOpenCount = 0
        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        AnalyticsLogger.appOpenCount = 2
        Firebase.remoteConfig.setDefaultsAsync(mapOf("admob_interstitial_ads" to """{"id":"x","enable":true,"min_download_count":3}"""))
        RemoteConfigManager.INSTANCE.notifyListeners(true)
        AdsManager.showInterstitialAdsWithInterval(activity) { continued++ }
        assertEquals(4, continued)
        assertEquals(0L, AdsManager.interstitialShowTime)
    }
}
