/*
 * Opens the Facebook watch URL for videoId in the Facebook app package. If starting that throws,
 * it tries again with no package, so any handler can open it. A failure on that second start
 * reaches the caller.
 */
package com.video.downloader.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenFacebookVideo(
        private val videoId: String,
        private val context: Context
) : (() -> Unit) {
    override fun invoke() {
        var intent: Intent
        try {
            intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/watch?v=$videoId")
            ).apply {
                setPackage("com.facebook.katana")
            }
            context.startActivity(intent)
        }
        catch (e: Exception) {
            intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/watch?v=$videoId"))
            context.startActivity(intent)
        }
    }
}
