package com.video.downloader.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the Play Store search for the given publisher, falling back to the web store
 * when the Play Store app cannot be started.
 */
class PlayStorePublisherSearch(
    private val publisher: String,
    private val context: Context
) : (() -> Unit) {
    override fun invoke() {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:$publisher")).apply {
                setPackage("com.android.vending")
            })
        } catch (e: Throwable) {
            // Any failure of the Play Store attempt, including a missing app, falls back to the
            // web URL with the same publisher query.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:$publisher")))
        }
    }
}
