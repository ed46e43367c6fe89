/*
 * A suspending IAPManager extension that just calls querySkuDetails on the receiver.
 */
package com.video.downloader.iap

internal suspend fun IAPManager.launchQuerySkuDetails(){
    querySkuDetails()
}
