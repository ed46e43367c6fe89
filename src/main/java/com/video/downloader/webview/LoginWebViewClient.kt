package com.video.downloader.webview

import android.graphics.Bitmap
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.video.downloader.activity.LoginActivity
import com.video.downloader.factory.facebook.FacebookCookies

/**
 * Shows the progress bar while a page of the login flow loads; once it is loaded the cookies are
 * stored and the Facebook login state is read again from them.
 */
class LoginWebViewClient(private val activity: LoginActivity, private val webView: WebView) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // This also runs for each redirect of the login flow.
        activity.binding.progressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        activity.binding.progressBar.visibility = View.GONE
        // Flushing writes the page's cookies to persistent storage, so a login outlives the
        // process. The login state is read after that.
        CookieManager.getInstance().flush()
        FacebookCookies.loggedIn.value = FacebookCookies.hasSessionCookie()
    }
}
