/*
 * Stamps the last interstitial show time in memory and preferences; it spaces later interstitials
 * and delays app open ads.
 */
package com.video.downloader.ads

object InterstitialShowTimeSaver : () -> Unit {
    override fun invoke() {
        AdsManager.interstitialShowTime = System.currentTimeMillis()
        AdsManager.preferences.edit()
            .putLong("interstitial_show_time", AdsManager.interstitialShowTime)
            .apply()
    }
}
