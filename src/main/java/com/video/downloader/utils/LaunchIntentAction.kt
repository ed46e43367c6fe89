/*
 * Wraps a context and an intent as a no-argument function that starts that activity when called.
 */
package com.video.downloader.utils

import android.content.Context
import android.content.Intent

class LaunchIntentAction(
        private val context: Context,
        private val intent: Intent
) : (() -> Unit) {
    override fun invoke() {
        context.startActivity(intent)
    }
}
