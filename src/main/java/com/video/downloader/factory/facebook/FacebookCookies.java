/*
 * Tracks whether the WebView cookie store holds a Facebook session. loggedIn is seeded once, when
 * the class loads; isLoggedIn reads that stored value rather than re-checking cookies.
 */
package com.video.downloader.factory.facebook;

import android.webkit.CookieManager;

import androidx.lifecycle.MutableLiveData;

public final class FacebookCookies {
    public static final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>(Boolean.valueOf(hasSessionCookie()));

    public static final boolean hasSessionCookie() {
        boolean hasCookie = false;
        try {
            String cookie = CookieManager.getInstance().getCookie("https://m.facebook.com");
            if (cookie != null && cookie.length() != 0) {
                // A c_user cookie on m.facebook.com counts as logged in; any CookieManager error
                // leaves false.
                hasCookie = cookie.contains("c_user=");
            }
        } catch (Throwable e) {}
        return hasCookie;
    }

    public static final boolean isLoggedIn() {
        return loggedIn.getValue();
    }
}
