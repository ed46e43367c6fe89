package com.video.downloader.fragment

import android.content.ClipboardManager
import android.content.Context

/**
 * Text of the clipboard's first item, or null when the clipboard is empty or holds no text.
 */
val Context.clipDataText: CharSequence?
    get() {
        // A missing clipboard service gives null here instead of an exception.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = clipboard?.primaryClip
        // An item holding only a uri or an intent has null text.
        return if (clip != null && clip.itemCount > 0) clip.getItemAt(0).text else null
    }
