package com.video.downloader.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a given TikTok video on the device. Tries the non-Musically package first. It
 * then tries Musically-Go. If neither can be started, any app that handles the URL is used.
 */
class OpenTikTokVideo(
        private val username: String,
        private val videoId: String,
        private val context: Context
) : (() -> Unit) {
    /**
     * Each attempt uses the same URL; later packages are tried only when starting the previous one
     * throws.
     */
    override fun invoke() {
        val vidUrl = "https://tiktok.com/@$username/video/$videoId"
        try {
            /**
             * First try to find the normal package.
             */
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(vidUrl)).apply {
                setPackage("com.ss.android.ugc.trill")
            })
        } catch (e1: Exception) {
            try {
                /**
                 * If the first one fails try to start Musically-Go.
                 */
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(vidUrl)).apply {
                    setPackage("com.zhiliaoapp.musically.go")
                })
            } catch (e2: Exception) {
                // If no app handles the URL either, the failure is swallowed and nothing opens.
                try {
                    /**
                     * Finally let any app that handles the URL open it.
                     */
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(vidUrl)))
                } catch (e3: Throwable) { }
            }
        }
    }
}
