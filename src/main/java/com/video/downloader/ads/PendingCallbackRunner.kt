/*
 * Runs and clears AdsManager's deferred onStop, so the callback fires at most once.
 */
package com.video.downloader.ads

object PendingCallbackRunner : () -> Unit {
    override fun invoke() {
        AdsManager.pendingCallback?.invoke()
        AdsManager.pendingCallback = null
    }
}
