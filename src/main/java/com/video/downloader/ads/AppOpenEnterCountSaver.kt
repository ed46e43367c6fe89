/*
 * Saves enterCount as the count at the last app open show, in memory and preferences.
 */
package com.video.downloader.ads

object AppOpenEnterCountSaver : () -> Unit {
    override fun invoke() {
        val count = AdsManager.enterCount
        AdsManager.appOpenShowEnterCount = count
        AdsManager.preferences.edit().putLong("app_open_show_enter_count", count).apply()
    }
}
