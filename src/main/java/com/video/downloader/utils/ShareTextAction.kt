/*
 * When called, sends subject and text as a plain-text ACTION_SEND through a system chooser shown
 * with no title.
 */
package com.video.downloader.utils

import android.content.Context
import android.content.Intent

class ShareTextAction(
    private val context: Context,
    private val subject: String,
    private val text: String
) : (() -> Unit) {
    override fun invoke() {
        context.startActivity(Intent.createChooser(Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }, null))
    }
}
