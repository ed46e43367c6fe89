/*
 * Waits up to 20 seconds for a WebView page result, then stores a VideoInfo for the URL. The info
 * is parsed from the page HTML when HTML arrived, otherwise it is an empty entry whose extra
 * records whether the wait finished in time.
 */
package com.video.downloader.factory.facebook

import com.video.downloader.factory.VideoInfo
import com.video.downloader.factory.videoInfoOf
import com.video.downloader.factory.VideoSourceRegistry
import java.util.concurrent.TimeUnit

/**
 * 通过 WebView 获取
 * @param url 视频页面地址
 */
fun FBMediaParser.requestWithWebView(url: String) {
    // Must be set before this call, or the !! throws.
    val latch = pageLatch!!
    // 等待 WebView 的页面结果,最多 20 秒
    val loadedInTime = latch.await(20, TimeUnit.SECONDS)

    pageHtml?.takeIf { it.isNotEmpty() }?.also { htmlData ->
        // from Html parse video url
        val videoInfo = parseHtmlPage(htmlData).apply {
            sourceType = 0

            setUrl(url)
        }
        VideoSourceRegistry.putVideo(url, videoInfo)
    } ?: VideoSourceRegistry.putVideo(
        url, videoInfoOf(
            url = url,
            sourceType = 0,
            mediaInfos = emptyList(),
            createTime = System.currentTimeMillis(),
            extra = "web_view_empty_await_$loadedInTime"
        )
    )
}
