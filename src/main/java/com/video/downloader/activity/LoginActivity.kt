/*
 * Shows a sign-in web page whose WebView is inflated from a view stub at runtime, and closes the
 * screen if that inflation fails. onCreate sets up the layout and hides the action bar. It then
 * configures the WebView for JavaScript, storage, zoom and third-party cookies, and loads the
 * "load_url" extra or a default page. Back presses step through the WebView history before
 * leaving. When "dismiss_when_logged_in" is set, the activity observes FacebookCookies.loggedIn
 * until onDestroy removes its observers.
 */
package com.video.downloader.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.all.social.video.downloader.R
import com.video.downloader.databinding.LoginWebViewBinding
import com.video.downloader.factory.facebook.FacebookCookies
import com.video.downloader.webview.LoginWebChromeClient
import com.video.downloader.webview.LoginWebViewClient

class LoginActivity: AppCompatActivity(), View.OnClickListener{

    lateinit var binding: LoginWebViewBinding

    /**
     * Stays null until onCreate inflates the stub, and remains null if inflation fails.
     */
    var webView: WebView? = null

    override fun onBackPressed() {
        // Copied to a local so the null check smart-casts, which a mutable property does not
        // allow.
        val webView = webView
        if (webView == null || !webView.canGoBack()) {
            super.onBackPressed()
            return
        }
        webView.goBack()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.btnClose) {
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login) as LoginWebViewBinding
        binding.topbarLayout.root.visibility = View.VISIBLE

        val supportActionBar: ActionBar? = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.hide()
        }
        binding.lifecycleOwner = this
        binding.btnClose.setOnClickListener(this)

        // API 21 and 22 get their own WebView layout, and every other level uses the standard one.
        val webViewLayout = when (Build.VERSION.SDK_INT) {
            21, 22 -> {R.layout.layout_lollipop_webview}
            else -> {R.layout.layout_webview}
        }

        // Inflating the WebView can fail (e.g. no WebView provider); the screen is closed then
        var fastWebView:WebView? = null
        try{
            // viewStub is null once the stub has been inflated, so this also yields null and the
            // screen finishes.
            fastWebView = binding.stubWebView.viewStub?.let { stub: ViewStub ->
                stub.layoutResource = webViewLayout
                stub.inflate() as WebView
            }
        }catch (ignore:Throwable){
        }
        fastWebView?.let{_webView ->
            webView = _webView
            _webView.let { wv->
                wv.getSettings().apply {
                    this.setJavaScriptEnabled(true)
                    this.setUseWideViewPort(true)
                    this.setDomStorageEnabled(true)
                    this.setDatabaseEnabled(true)
                    this.setSupportZoom(true)
                    this.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    setBuiltInZoomControls(true)
                }

                // Third-party cookies are blocked by default for a WebView from API 21 onward, so
                // they are enabled for this view.
                CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true)

                wv.setWebViewClient(LoginWebViewClient(this, wv))

                wv.setWebChromeClient(LoginWebChromeClient(this))

                _webView.loadUrl(intent.getStringExtra("load_url") ?: "https://m.facebook.com/watch")

                if (intent.getBooleanExtra("dismiss_when_logged_in", false)) {
                    // Registered only when the caller asks for it, and bound to this activity's
                    // lifecycle.
                    FacebookCookies.loggedIn.observe(this, LiveDataObserver(this))
                }
            }
        }?:run{
            finish()
        }
    }

    override fun onDestroy() {
        // Drops every observer this activity registered on loggedIn before it is torn down.
        FacebookCookies.loggedIn.removeObservers(this)
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
