/*
 * Holds shared network helpers: one OkHttp client used for asynchronous JSON posts, a HEAD probe
 * for a URL's size, and a connectivity check that branches on API level. post builds its body with
 * StringRequestBody and passes the media type through a Ref holder, which the body reads when
 * OkHttp asks for the content type. getContentLength and isNetworkAvailable run synchronously and
 * do not use the client.
 */
package com.video.downloader.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import okhttp3.Callback
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.brotli.BrotliInterceptor

object NetworkUtils {

    @JvmField
    val client: OkHttpClient =
        OkHttpClient.Builder().apply {
            // The pinner is built with no pins, so it constrains no host. The Brotli interceptor
            // asks for br-encoded responses and decodes them.
            certificatePinner(CertificatePinner.Builder().build())
            addInterceptor(BrotliInterceptor)
        }.build()

    @JvmStatic
    fun getContentLength(url: String): Long {
        return try {
            var length: Long = -1
            // This uses HttpURLConnection rather than the shared client, so it blocks the calling
            // thread. Reading the header is what sends the request.
            val connection: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            // A missing or non-numeric header, or any exception, gives -1, and values below -1 are
            // ignored. For example, "Content-Length: 2048" returns 2048.
            connection.getHeaderField("Content-Length")?.toLongOrNull()?.let {
                if (it >= -1) {
                    length = it
                }
            }
            connection.disconnect()
            length
        } catch (e: Exception) {
            -1
        }
    }

    /** Posts json to url; the outcome reaches callback on OkHttp's thread. */
    @JvmStatic
    fun post(url: String, json: String, callback: Callback) {
        val contentType = Ref.ObjectRef<String>().apply { element = "application/json; charset=utf-8" }
        client.newCall(Request.Builder().url(url).post(StringRequestBody(contentType, json)).build()).enqueue(callback)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager?
        cm?.run {
            // On API 23 to 28 it asks whether the active network is connected or connecting. On
            // API 29 and up it inspects the active network's transports. Older versions check
            // Wi-Fi and mobile separately. If there is no ConnectivityManager, the result is
            // false.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        activeNetworkInfo?.run {
                            if (isConnectedOrConnecting) {
                                result = true
                            }
                        }
                    } else {
                        activeNetwork?.let { getNetworkCapabilities(it) }?.run {
                            // result is still false here, so the answer depends only on the four
                            // transports. If there is no active network or no capabilities, this
                            // block is skipped and false is returned.
                            return result|| hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                    hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                        }
                    }
                }
                else -> {
                    getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.run {
                        if (isConnectedOrConnecting) {
                            result = true
                        }
                    }

                    getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.run {
                        if (isConnectedOrConnecting) {
                            result = true
                        }
                    }
                }
            }
        }

        return result
    }
}
