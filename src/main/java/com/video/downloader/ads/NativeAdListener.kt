/*
 * Receives native ad results for one slot index and publishes them through the owning
 * MaxAdsManager. A successful load destroys the slot's previous ad, stores the new ad and puts a
 * view holder into the manager's LiveData map, unless the manager has been released. A failed load
 * clears the slot, removes its entry from the map and schedules another loadNativeAd with a delay
 * that grows to at most 15000 ms. The listener keeps the loader it was created with and rebinds
 * that loader to the slot after publishing.
 */
package com.video.downloader.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlin.math.min

class NativeAdListener(
    private val slotIndex: Int,
    private val manager: MaxAdsManager,
    private val slot: MaxAdsManager.NativeAdSlot,
    private val loader: MaxNativeAdLoader
) : MaxNativeAdListener() {
    /**
     * A load result for a slot that was reset after release is discarded through releaseNativeAd
     * instead of being published.
     */
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        if (ad == null) return

        val existingSlot = manager.nativeSlots[slotIndex]
        // When the slot still holds an earlier ad, that ad is destroyed through the slot's current
        // loader before the new one replaces it.
        if (existingSlot.loader != null && slot.ad != null) {
            existingSlot.loader?.destroy(existingSlot.ad)
        }

        if (manager.released.get()) {
            manager.releaseNativeAd(slotIndex)
        } else {
            slot.ad = ad
            slot.loading.set(false)

            // The view comes from the loader when one is provided. Otherwise it is built from the
            // ad's native data with mainActivity. If neither is available, a null holder still
            // marks the index as filled.
            if (nativeAdView != null) {
                manager.nativeAdsLiveData.value!![slotIndex] = ValueHolder(nativeAdView)
            } else {
                if (ad.nativeAd != null && manager.mainActivity != null) {
                    manager.nativeAdsLiveData.value!![slotIndex] = ValueHolder(MaxNativeAdView(ad.nativeAd, manager.mainActivity))
                } else {
                    manager.nativeAdsLiveData.value!![slotIndex] = ValueHolder(null)
                }
            }
            manager.nativeAdsLiveData.postValue(manager.nativeAdsLiveData.value)

            // Re-binds this listener's loader and ad to the slot in case releaseNativeAd replaced
            // them meanwhile.
            manager.nativeSlots[slotIndex].loader = loader
            manager.nativeSlots[slotIndex].ad = ad
        }
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        // Clearing the loading flag and the ad lets the scheduled loadNativeAd pass its guard.
        slot.loading.set(false)
        slot.ad = null

        val data = manager.nativeAdsLiveData.value!!
        data.remove(slotIndex)
        manager.nativeAdsLiveData.postValue(manager.nativeAdsLiveData.value)

        slot.retryCount++
        val retryDelay = min(5000L * slot.retryCount, 15000L)

        manager.handler?.postDelayed({
            // The retry uses mainActivity as its context and is skipped if that is null when the
            // delay ends.
            manager.mainActivity?.let { manager.loadNativeAd(it, slotIndex) }
        }, retryDelay)
    }
}
