/*
 * Stamps the current time as the last app open show, feeding both app open and interstitial
 * spacing.
 */
package com.video.downloader.ads

object AppOpenShowTimeSaver : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        AdsManager.appOpenShowTime = currentTime
        AdsManager.preferences.edit().putLong("app_open_show_time", currentTime).apply()
    }
}
