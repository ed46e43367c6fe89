/*
 * Loads a Facebook page in a WebView and turns the resulting HTML into a VideoInfo. parse clears
 * pageHtml, arms a fresh one-count latch, posts loadPage to the main thread and then calls
 * requestWithWebView on its own thread. When the page finishes, its serialized DOM is stored in
 * pageHtml before the latch is counted down. cancel counts the latch down without waiting for the
 * page. parseHtmlPage reads the meta tags, id, author, duration and video addresses out of that
 * text with regular expressions.
 */
package com.video.downloader.factory.facebook

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.data.MediaInfo
import com.video.downloader.data.mediaInfoOf
import com.video.downloader.factory.MediaParser
import com.video.downloader.factory.VideoInfo
import com.video.downloader.factory.videoInfoOf
import com.video.downloader.utils.DurationUtil
import org.json.JSONTokener
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

/**
 * Facebook links: the page is loaded in a WebView with the user's cookies (a video often needs a
 * login), its HTML handed over through pageHtml/pageLatch, and the media read from it.
 */
class FBMediaParser : MediaParser() {
    companion object {
        private val urlPattern = Pattern.compile("https?://([a-z0-9-]+\\.)?(facebook\\.com|fb\\.watch|fb\\.gg)/.*")

        // Video addresses in the page's JSON, with the quality each key stands for
        private val mediaPattern = Pattern.compile(
            "\"(browser_native_hd_url|playable_url_quality_hd|hd_src|browser_native_sd_url|playable_url|sd_src)\"\\s*:\\s*\"([^\"]+)\""
        )
        /**
         * A quoted ISO 8601 duration whose quotes may be backslash-escaped, as inside a JSON
         * string; group 1 is the text starting with P.
         */
        private val isoDurationPattern = Pattern.compile("\\\\?[\"'](P[0-9A-Z.]+)\\\\?[\"']")
        /**
         * Only tags with property written before content, both in double quotes, match; group 1 is
         * the og: name and group 2 the raw content.
         */
        private val metaPattern = Pattern.compile("<meta\\s+property=\"(og:[a-z:]+)\"\\s+content=\"([^\"]*)\"")
    }

    /**
     * Written by the WebView callback on the main thread and read by the thread that called parse,
     * hence volatile.
     */
    @Volatile
    var pageLatch: CountDownLatch? = null

    @Volatile
    var pageHtml: String? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private var webView: WebView? = null

    override fun getName(): String = "facebook"

    override fun getDefaults(): Map<String, Any> = emptyMap()

    override fun onConfigChanged(isDefaultConfig: Boolean, config: RemoteConfigManager) {}

    override fun canParse(url: String): Boolean = urlPattern.matcher(url).matches()

    override fun parse(url: String) {
        pageHtml = null
        // A new latch for each parse, so a count-down from an earlier page cannot release this
        // one.
        pageLatch = CountDownLatch(1)
        // A WebView must be created and driven on the main thread, so the load is posted there.
        mainHandler.post { loadPage(url) }
        requestWithWebView(url)
    }

    override fun cancel() {
        pageLatch?.countDown()
        mainHandler.post { releaseWebView() }
    }

    private fun loadPage(url: String) {
        CookieManager.getInstance().setAcceptCookie(true)
        // Any earlier WebView is destroyed first, so at most one page loads per parser.
        releaseWebView()
        webView = WebView(VideoDownloaderApplication.getInstance()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, loadedUrl: String) {
                    view.evaluateJavascript("document.documentElement.outerHTML") { value ->
                        // The script's result comes back as a JSON string literal
                        pageHtml = (JSONTokener(value).nextValue() as? String).orEmpty()
                        // The count-down comes after pageHtml is set, so the released side sees
                        // the HTML; a non-string script result leaves it empty.
                        pageLatch?.countDown()
                        releaseWebView()
                    }
                }
            }
            loadUrl(url)
        }
    }

    private fun releaseWebView() {
        webView?.destroy()
        webView = null
    }

    /**
     * Reads the page's video addresses (HD before SD), its id, page name, duration, title and
     * thumbnail. A page with none of them (a login page, say) gives no media.
     */
    fun parseHtmlPage(html: String): VideoInfo {
        val metas = HashMap<String, String>()
        val meta = metaPattern.matcher(html)
        while (meta.find()) {
            // putIfAbsent keeps the first tag of each og: property found in the page.
            metas.putIfAbsent(meta.group(1), unescape(meta.group(2)))
        }
        val pageUrl = metas["og:url"].orEmpty()
        val videoPath = FacebookUrlParser.videoUrlPattern.matcher(html).let { if (it.find()) it.group() else "" }
        // The id is taken from og:url, and only when that yields nothing, from the first video
        // path anywhere in the HTML.
        val videoId = FacebookUrlParser.extractVideoId(pageUrl).ifEmpty { FacebookUrlParser.extractVideoId(videoPath) }
        val author = FacebookUrlParser.extractPageName(pageUrl).ifEmpty { FacebookUrlParser.extractPageName(html) }
        val thumbnail = metas["og:image"].orEmpty()
        // An og:description that is present but empty still wins over og:title, because the
        // fallback applies only when the tag is absent.
        val caption = metas["og:description"] ?: metas["og:title"].orEmpty()

        var duration = 0L
        val durationMatcher = FacebookUrlParser.durationPattern.matcher(html)
        if (durationMatcher.find()) {
            val iso = isoDurationPattern.matcher(html)
            // A duration is taken only when the ISO value begins exactly where the durationPattern
            // match ends; a match that ends right before "\"PT1M5S\"" hands "PT1M5S" to
            // parseIsoDuration.
            if (iso.find(durationMatcher.end()) && iso.start() == durationMatcher.end()) {
                duration = DurationUtil.parseIsoDuration(iso.group(1))
            }
        }

        val mediaInfos = ArrayList<MediaInfo>()
        val seen = HashSet<String>()
        val matcher = mediaPattern.matcher(html)
        while (matcher.find()) {
            val mediaUrl = unescape(matcher.group(2))
            // Non-http values and repeated addresses are skipped, so an address listed under both
            // hd_src and playable_url_quality_hd appears once, labelled by the key found first.
            if (!mediaUrl.startsWith("http") || !seen.add(mediaUrl)) continue
            val quality = if (matcher.group(1).contains("hd")) "HD" else "SD"
            mediaInfos.add(
                mediaInfoOf(
                    "facebook_${videoId}_${mediaInfos.size}.mp4",
                    author,
                    caption = caption,
                    source = "facebook",
                    videoUrl = mediaUrl,
                    type = "video/mp4",
                    qualityLabel = quality,
                    thumbnail = thumbnail,
                    duration = duration,
                    mediaSourceFrom = videoId
                )
            )
        }
        // sortBy is stable, so page order is kept within each quality. Keys were numbered in page
        // order, so an SD address found first keeps _0 while the HD one (_1) moves ahead of it.
        mediaInfos.sortBy { if (it.qualityLabel == "HD") 0 else 1 }
        return videoInfoOf(videoId = videoId, thumbnailUrl = thumbnail, sourceType = 1, mediaInfos = mediaInfos, createTime = System.currentTimeMillis())
    }

    // JSON string escapes (\/ and \uXXXX) and the HTML entities of attribute values
    private fun unescape(text: String): String {
        // The text is quoted, with its bare quotes escaped, so JSONTokener reads it as a JSON
        // string literal and decodes its escapes; if parsing throws, the raw text is used.
        val json = try {
            JSONTokener("\"" + text.replace("\"", "\\\"") + "\"").nextValue() as String
        } catch (_: Exception) {
            text
        }
        // Only these five entities are decoded; any other numeric or named entity stays as
        // written.
        return json.replace("&amp;", "&").replace("&quot;", "\"").replace("&#039;", "'").replace("&lt;", "<").replace("&gt;", ">")
    }
}
