/*
 * Opens the status URL for statusId in the Twitter app package. If that start throws, it retries
 * with no package, so any app that handles the URL can open it.
 */
package com.video.downloader.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenTwitterVideo(
    private val statusId: String,
    private val context: Context
) : (() -> Unit) {
    override fun invoke() {
        var intent: Intent
        try {
            intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/user/status/$statusId")
            ).apply {
                setPackage("com.twitter.android")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/user/status/$statusId")
            )
            // This second start is not caught, so a failure here reaches the caller.
            context.startActivity(intent)
        }
    }
}
