/*
 * Marks ads initialized, ending AdsManager's one-second retries, initializes the manager if ads
 * are on but it isn't enabled, then requests native types 0 and 1.
 */
package com.video.downloader.ads

import android.app.Application

class AdsInitializer(private val application: Application) : () -> Unit {
    override fun invoke() {
        AdsManager.adsInitialized.set(true)
        if (!AdsManager.adsDisabled.get() && !AdsManager.isAdReady()) {
            AdsManager.manager.initialize(application, null)
        }
        AdsManager.showAd(application, 0)
        AdsManager.showAd(application, 1)
    }
}
