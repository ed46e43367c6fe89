package com.video.downloader.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.video.downloader.activity.LoginActivity

/** Shows how far the login page has loaded. */
class LoginWebChromeClient(private val activity: LoginActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // newProgress runs from 0 to 100, which matches the progress bar's default maximum.
        activity.binding.progressBar.progress = newProgress
    }
}
