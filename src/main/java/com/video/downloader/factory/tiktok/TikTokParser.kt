/*
 * Fetches a TikTok page over HTTP, scrapes its HTML for video and audio links, and records the
 * result in VideoSourceRegistry under the requested URL. canParse decides which URLs this parser
 * takes. parse sends a browser-like request through the shared lazy client and passes a non-empty
 * body to parseHtml. parseHtml first reads meta tags for caption, thumbnail, title and channel
 * handle. It then tries JSON script blocks holding ItemList/ItemModule, and if none exist falls
 * back to a raw "preloadList" array in the page text. Empty bodies and thrown errors are also
 * recorded through putVideo, with the reason in extra and no media.
 */
package com.video.downloader.factory.tiktok

import android.os.Build
import android.os.Environment
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.data.MediaInfo
import com.video.downloader.data.mediaInfoOf
import com.video.downloader.factory.MediaParser
import com.video.downloader.factory.VideoInfo
import com.video.downloader.factory.videoInfoOf
import com.video.downloader.factory.VideoQualityUtils
import com.video.downloader.factory.VideoSourceRegistry
import com.video.downloader.utils.MediaFileUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.brotli.BrotliInterceptor
import org.apache.commons.text.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TikTokParser : MediaParser() {
    companion object {
        val urlPatterns = listOf(
            Pattern.compile("https?://.*tiktok\\.com/.*")
        )

        // Default browser headers
        val defaultHeaders: Map<String, Any> = mapOf(
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52",
            "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8",
            "cache-control" to "max-age=0",
            "accept-language" to "en",
            "sec-fetch-dest" to "document",
            "sec-fetch-site" to "none",
            "sec-fetch-mode" to "navigate",
            "sec-fetch-user" to "?1",
            "TE" to "trailers",
            "Upgrade-Insecure-Requests" to "1"
        )
    }

    override fun getName(): String = "tiktok"

    /**
     * No remote-config defaults, and onConfigChanged below ignores config updates, so remote
     * configuration never changes how this parser behaves.
     */
    override fun getDefaults(): Map<String, Any> = emptyMap()

    override fun onConfigChanged(isDefaultConfig: Boolean, config: RemoteConfigManager) {}

    /**
     * Gate used before parse; true when at least one pattern in urlPatterns matches the full URL.
     */
    override fun canParse(url: String): Boolean {
        return urlPatterns.any { it.matcher(url).matches() }
    }

    /**
     * Built on first use and then shared by every parse call on this instance.
     */
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient().newBuilder()
        // Empty certificate pinner
        builder.certificatePinner(CertificatePinner.Builder().build())
        // Connect, write and read each get their own 10-second limit, so a slow but steady
        // response is not cut off by a total deadline.
        builder.connectTimeout(10L, TimeUnit.SECONDS)
        builder.writeTimeout(10L, TimeUnit.SECONDS)
        builder.readTimeout(10L, TimeUnit.SECONDS)
        // BrotliInterceptor asks for br/gzip encoding and decompresses such bodies, so parseHtml
        // receives plain HTML text.
        builder.addInterceptor(BrotliInterceptor)
        builder.build()
    }

    /**
     * Public and mutable; parse applies these entries after its fixed headers. The default map
     * repeats the fixed values and is the only source of User-Agent.
     */
    var headers: Map<String, Any> = defaultHeaders

    /**
     * Does nothing, so a parse already in progress runs until its request finishes or times out.
     */
    override fun cancel() {}

    /**
     * Blocking: execute() waits for the network, so on Android this must be called off the main
     * thread.
     */
    override fun parse(url: String) {
        val request = Request.Builder()
            .url(url)
            .apply {
                // Fixed browser headers; header() replaces any earlier value of the same name, so
                // an entry in headers with one of these names overrides it.
                header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
                header("cache-control", "max-age=0")
                header("accept-language", "en")
                header("sec-fetch-dest", "document")
                header("sec-fetch-site", "none")
                header("sec-fetch-mode", "navigate")
                header("sec-fetch-user", "?1")
                header("TE", "trailers")
                header("Upgrade-Insecure-Requests", "1")
                // Applied last, so headers wins over the fixed lines above; values are sent with
                // toString().
                headers.forEach { (key, value) -> header(key, value.toString()) }
            }
            .build()
        try {
            // Any failure here is recorded below, as an entry with no media and the error.
            val response = client.newCall(request).execute()
            val body = VideoQualityUtils.readResponseBody(response.body)
            // An empty body is still recorded, with the HTTP status in extra, e.g. a 403 gives
            // "body_empty_403", so callers can tell it apart from a parse result.
            if (body.isNotEmpty()) {
                val video = parseHtml(body)
                // sourceType 0 replaces the 1 that parseHtml assigns.
                video.sourceType = 0
                video.setUrl(url)
                // Keyed by the requested url, the same key used by both failure branches.
                VideoSourceRegistry.putVideo(url, video)
            } else {
                VideoSourceRegistry.putVideo(
                    url,
                    videoInfoOf(
                        url = url,
                        sourceType = 0,
                        mediaInfos = emptyList(),
                        createTime = System.currentTimeMillis(),
                        extra = "body_empty_${response.code}"
                    )
                )
            }
        } catch (e: Throwable) {
            // Catches Throwable, so network errors, timeouts and anything parseHtml throws all end
            // here; extra holds the message, or "unknown" when the message is null.
            VideoSourceRegistry.putVideo(
                url,
                videoInfoOf(
                    url = url,
                    sourceType = 0,
                    mediaInfos = emptyList(),
                    createTime = System.currentTimeMillis(),
                    extra = e.message ?: "unknown"
                )
            )
        }
    }

    // Unescapes HTML3 entities first and XML entities last
    private fun decodeHtmlEntities(src: String): String =
        StringEscapeUtils.UNESCAPE_XML.translate(
            StringEscapeUtils.UNESCAPE_JSON.translate(
                StringEscapeUtils.UNESCAPE_ECMASCRIPT.translate(
                    StringEscapeUtils.UNESCAPE_HTML4.translate(
                        StringEscapeUtils.UNESCAPE_HTML3.translate(src)
                    )
                )
            )
        )

    /**
     * Scrapes one page into a VideoInfo with sourceType 1. If any JSON script block has ItemList
     * or ItemModule, that branch returns, even with no media, and the preloadList fallback is
     * never tried. Without such a block and without "preloadList" text, it returns an empty entry
     * with no thumbnail.
     */
    @Throws(JSONException::class)
    fun parseHtml(html: String): VideoInfo {
        // Debug: save HTML to file
        val output = File(
            Environment.getExternalStorageDirectory(),
            "${Environment.DIRECTORY_DOWNLOADS}${File.separator}GIDVideoDownloader"
        )
        // The raw HTML is written to Downloads/GIDVideoDownloader/tiktok_<millis>.txt, but only
        // below Android Q (API 29); any write error is ignored so parsing still goes on.
        val fileName = "tiktok_${System.currentTimeMillis()}.txt"
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                output.mkdirs()
                val file = File(output, fileName)
                val bw = BufferedWriter(FileWriter(file))
                bw.use { it.write(html) }
            } catch (_: Exception) {
            }
        }

        // Parse meta tags
        val metaInfo = HashMap<String, String>()
        // Manual scan: each tag runs from "<meta" to the next "/>", and i jumps past that "/>".
        // The loop stops when no "<meta" or no later "/>" remains.
        var i = 0
        while (i < html.length) {
            val st = html.indexOf("<meta", i)
            if (st >= 0) {
                val et = html.indexOf("/>", st)
                if (et < 0) break
                val tag = html.substring(st, et)
                i = et + 2

                // property= is preferred over name=. The character after '=' decides the closing
                // quote: '"' looks for '"', anything else for a single quote. Example:
                // property="og:title" yields og:title, taken from just after the opening quote to
                // the next quote.
                val prop = run {
                    val propStart = tag.indexOf("property=")
                    if (propStart >= 0) {
                        val quoteChar = tag[propStart + 9]
                        val propEnd = if (quoteChar == '"') tag.indexOf("\"", propStart + 10) else tag.indexOf("'", propStart + 10)
                        if (propEnd >= 0) tag.substring(propStart + 10, propEnd) else null
                    } else {
                        val nameStart = tag.indexOf("name=")
                        if (nameStart >= 0) {
                            val quoteChar = tag[nameStart + 5]
                            val nameEnd = if (quoteChar == '"') tag.indexOf("\"", nameStart + 6) else tag.indexOf("'", nameStart + 6)
                            if (nameEnd >= 0) tag.substring(nameStart + 6, nameEnd) else null
                        } else null
                    }
                }

                // Same quote rule for content=, with the value starting 9 characters after
                // "content=", e.g. content='Hi' gives Hi.
                val value = run {
                    val cStart = tag.indexOf("content=")
                    if (cStart >= 0) {
                        val quoteChar = tag[cStart + 8]
                        val cEnd = if (quoteChar == '"') tag.indexOf("\"", cStart + 9) else tag.indexOf("'", cStart + 9)
                        if (cEnd >= 0) tag.substring(cStart + 9, cEnd) else null
                    } else null
                }

                // Both parts are required; a later tag with the same key overwrites an earlier
                // one.
                if (prop != null && value != null) metaInfo[prop] = value
            } else {
                break
            }
        }

        // Helpers
        fun getMetaOrDecode(key: String): String = metaInfo[key]?.let { decodeHtmlEntities(it) } ?: ""

        // Top-level fields from OG/Twitter metas
        var desc: String = if (metaInfo.containsKey("og:description")) getMetaOrDecode("og:description") else ""
        // Twitter tags are used only when the og tag is missing or decodes to empty; thumbnail and
        // title below use the same rule.
        if (desc.isEmpty() && metaInfo.containsKey("twitter:description")) {
            desc = getMetaOrDecode("twitter:description")
        }
        var thumb: String = if (metaInfo.containsKey("og:image")) getMetaOrDecode("og:image") else ""
        if (thumb.isEmpty() && metaInfo.containsKey("twitter:image")) {
            thumb = getMetaOrDecode("twitter:image")
        }
        var title: String = if (metaInfo.containsKey("og:title")) getMetaOrDecode("og:title") else ""
        if (title.isEmpty() && metaInfo.containsKey("twitter:title")) {
            title = getMetaOrDecode("twitter:title")
        }
        // Channel fallback from og:url (used when ItemModule author fields are missing)
        val channel: String = if (metaInfo.containsKey("og:url")) {
            val potentialChannel = getMetaOrDecode("og:url")
            val handleMatcher = Pattern.compile("tiktok\\.com/@").matcher(potentialChannel)
            if (handleMatcher.find()) potentialChannel.substring(handleMatcher.end()).substringBefore("/") else ""
        } else {
            ""
        }

        // Filled by whichever format branch runs and returned in the VideoInfo.
        val mediaInfos = arrayListOf<MediaInfo>()

        // Parse JSON blocks in script tags
        val jsObjStat = Pattern.compile("<\\s*script.{2,200}\\s+type\\s*=\\s*\"application/json\"\\s*>")
        // The start pattern needs 2 to 200 characters between "script" and a double-quoted
        // type="application/json". Each block ends at the first closing script tag after its
        // start.
        val jsObjEnd = Pattern.compile("</\\s*script\\s*>")
        val jsObjs = arrayListOf<JSONObject?>()
        var matcher: Matcher = jsObjStat.matcher(html)
        // Every block is parsed on its own; a block that isn't valid JSON is dropped silently.
        while (matcher.find()) {
            val start = matcher.end()
            val endMatcher = jsObjEnd.matcher(html)
            if (endMatcher.find(start)) {
                val end = endMatcher.start()
                try {
                    jsObjs.add(JSONObject(html.substring(start, end)))
                } catch (_: Throwable) {
                }
            }
        }

        // New format: ItemList + ItemModule
        var itemJsonObj: JSONObject? = null
        // The first object with either key is used; later ones are ignored.
        for (jsObj in jsObjs) {
            if (jsObj != null && (jsObj.has("ItemList") || jsObj.has("ItemModule"))) {
                itemJsonObj = jsObj
                break
            }
        }

        itemJsonObj?.let { root ->
            val itemList = root.optJSONObject("ItemList")
            // The id comes from the first preloadList entry under "foryou" or, if that object is
            // absent, under "video". Example: {"video":{"preloadList":[{"id":"123"}]}} gives
            // "123"; otherwise it is empty and no media is added.
            val itemId = when {
                itemList?.optJSONObject("foryou") != null -> itemList.optJSONObject("foryou")?.optJSONArray("preloadList")?.let { arr ->
                    if (arr.length() > 0) arr.optJSONObject(0)?.optString("id") ?: "" else ""
                } ?: ""
                itemList?.optJSONObject("video") != null -> itemList.optJSONObject("video")?.optJSONArray("preloadList")?.let { arr ->
                    if (arr.length() > 0) arr.optJSONObject(0)?.optString("id") ?: "" else ""
                } ?: ""
                else -> ""
            }

            val itemModule = root.optJSONObject("ItemModule")
            // Media is read only when ItemModule has an object stored under exactly that id.
            if (itemModule != null && itemId.isNotEmpty() && itemModule.has(itemId)) {
                val module = itemModule.optJSONObject(itemId)
                // channelName is nickname, else the page title. channelId tries authorId, then
                // author, then nickname, then the og:url handle. webPage joins them, e.g.
                // "42@123".
                module?.let {
                    // description
                    if (module.has("desc")) {
                        val itemDesc = module.optString("desc")
                        // The meta description is kept when desc is missing or empty.
                        if (itemDesc.isNotEmpty()) desc = module.getString("desc")
                    }
                    // channel name, falls back to the page title
                    val channelName = module.optString("nickname", title)
                    // channel ID
                    val channelId = module.optString("authorId", module.optString("author", module.optString("nickname", channel)))
                    // avatar từ ItemModule
                    val channelAvatar = module.optString("avatarThumb", "")
                    // webPage
                    val webPage = "$channelId@$itemId"

                    // The thumbnail prefers originCover, then cover, then dynamicCover, then the
                    // meta image. The URL prefers downloadAddr over playAddr.
                    if (module.has("video")) {
                        val video = module.optJSONObject("video")
                        video?.let {
                            // thumb
                            thumb = video.optString("originCover", video.optString("cover", video.optString("dynamicCover", thumb)))
                            // Prefer downloadAddr over playAddr
                            var vurl = video.optString("downloadAddr", video.optString("playAddr"))
                            vurl = vurl.replace(Pattern.compile("\\\\u00").toRegex(), "%")
                            vurl = decodeHtmlEntities(vurl)
                            // An explicit "format" wins. Otherwise it is the mime_type query value
                            // up to the next '&', with video_/audio_ removed, e.g.
                            // mime_type=video_mp4&x=1 gives mp4; with neither, mp4.
                            var fmt = video.optString("format", "")
                            if (fmt.isEmpty()) {
                                val mimeTypeMatcher = Pattern.compile("mime_type=").matcher(vurl)
                                fmt = if (mimeTypeMatcher.find()) {
                                    var mt = vurl.indexOf("&", mimeTypeMatcher.end()).let {
                                        if (it >= 0) vurl.substring(mimeTypeMatcher.end(), it) else vurl.substring(mimeTypeMatcher.end())
                                    }
                                    mt = if (mt.indexOf("video_", 0) >= 0) mt.replace("video_", "") else if (mt.indexOf("audio_", 0) >= 0) mt.replace("audio_", "") else mt
                                    mt
                                } else ""
                                if (fmt.isEmpty()) fmt = "mp4"
                            }
                            // definition, else ratio, else "" when both are absent.
                            val quality = video.optString("definition", video.optString("ratio"))
                            // Width and height are used only when both keys exist, giving labels
                            // like "576x1024"; otherwise 0 and an empty label.
                            val vwide = if (video.has("width") && video.has("height")) video.optInt("width") else 0
                            val vhigh = if (video.has("width") && video.has("height")) video.optInt("height") else 0
                            val vfmtnotes = if (vwide > 0 && vhigh > 0) "${vwide}x${vhigh}" else ""
                            // A value ending in 'p' is parsed as a number: "720p" gives HD, "540p"
                            // gives SD, and an unparsable one like "p" stays 0 and gives SD. Other
                            // values fall back to the height-based label.
                            val oQualityLabel = when {
                                quality.endsWith("p") -> {
                                    var value = 0
                                    try {
                                        value = quality.substring(0, quality.lastIndexOf("p")).toInt()
                                    } catch (_: Throwable) {
                                    }
                                    if (value >= 720) "HD" else "SD"
                                }
                                else -> VideoQualityUtils.INSTANCE.getQualityLabel(vhigh)
                            }
                            // Seconds to milliseconds: 15 becomes 15000.
                            val duration = video.optLong("duration", 0) * 1000
                            // e.g. "42#123.mp4"; the audio entry below builds its id the same way,
                            // so the two differ only by extension.
                            val oID = "$channelId#$itemId.$fmt"
                            mediaInfos.add(mediaInfoOf(
                                oID,
                                channelName,
                                authorProfileUrl = channelAvatar,
                                mediaSourceFrom = webPage,
                                source = "tiktok",
                                videoUrl = vurl,
                                audioUrl = "",
                                type = "video/$fmt",
                                qualityLabel = oQualityLabel,
                                resolutionLabel = vfmtnotes,
                                thumbnail = thumb,
                                duration = duration,
                                timestamp = 0,
                                totalLength = 0,
                                endCause = -1,
                                caption = desc
                            ))
                        }
                    }
                    // audio track
                    if (module.has("music")) {
                        // Audio is added only when playUrl is non-empty.
                        val music = module.optJSONObject("music")
                        music?.let {
                            val audioUrl = music.optString("playUrl")
                            if (audioUrl.isNotEmpty()) {
                                var aurl = audioUrl.replace(Pattern.compile("\\\\u00").toRegex(), "%")
                                aurl = decodeHtmlEntities(aurl)
                                // The extension comes first from the URL, then from mime_type with
                                // the same prefix stripping, and is mp3 when neither gives one.
                                var fmt = MediaFileUtils.instance.getExtensionFromUrl(aurl)
                                if (fmt.isEmpty()) {
                                    val mimeTypeMatcher = Pattern.compile("mime_type=").matcher(aurl)
                                    fmt = if (mimeTypeMatcher.find()) {
                                        val mt = aurl.indexOf("&", mimeTypeMatcher.end()).let {
                                            if (it >= 0) aurl.substring(mimeTypeMatcher.end(), it) else aurl.substring(mimeTypeMatcher.end())
                                        }
                                        if (mt.indexOf("video_", 0) >= 0) mt.replace("video_", "") else if (mt.indexOf("audio_", 0) >= 0) mt.replace("audio_", "") else mt
                                    } else ""
                                    if (fmt.isEmpty()) fmt = "mp3"
                                }
                                // Same seconds-to-milliseconds step as the video duration.
                                val duration = music.optLong("duration", 0) * 1000
                                val oID = "$channelId#$itemId.$fmt"
                                mediaInfos.add(mediaInfoOf(
                                    oID,
                                    channelName,
                                    authorProfileUrl = channelAvatar,
                                    mediaSourceFrom = webPage,
                                    source = "tiktok",
                                    videoUrl = "",
                                    audioUrl = aurl,
                                    type = "audio/$fmt",
                                    qualityLabel = "",
                                    resolutionLabel = "",
                                    thumbnail = thumb,
                                    duration = duration,
                                    timestamp = 0,
                                    totalLength = 0,
                                    endCause = -1,
                                    caption = desc
                                ))
                            }
                        }
                    }
                }
            }
            // Returns even when mediaInfos is empty, using the last thumbnail chosen above.
            return videoInfoOf(thumbnailUrl = thumb, sourceType = 1, mediaInfos = mediaInfos, createTime = System.currentTimeMillis())
        }

        // Old format: preloadList
        val jsObjOP = Pattern.compile("\"preloadList\"\\s*:\\s*\\[", Pattern.CASE_INSENSITIVE).matcher(html)
        // Fallback when no JSON block has ItemList or ItemModule: the first "preloadList": [ text,
        // matched case-insensitively.
        if (jsObjOP.find()) {
            val sti = html.indexOf("[", jsObjOP.start())
            var eti = -1
            // The array is cut at the first ']' after '[', so it expects elements without nested
            // arrays.
            if (sti >= 0) eti = html.indexOf("]", sti + 1)
            if (sti >= 0 && eti >= 0) {
                val jsonStr = html.substring(sti, eti + 1)
                try {
                    // Any element that is not an object, or lacks url or id, throws into the
                    // catch. Items already added are kept and the rest are skipped.
                    val jsonArr = JSONArray(jsonStr)
                    if (jsonArr.length() > 0) {
                        for (index in 0 until jsonArr.length()) {
                            val jsonObj = jsonArr.get(index) as JSONObject
                            var vurl = jsonObj.getString("url")
                            vurl = vurl.replace(Pattern.compile("\\\\u00").toRegex(), "%")
                            vurl = decodeHtmlEntities(vurl)
                            val mimeTypeMatcher = Pattern.compile("mime_type=").matcher(vurl)
                            // Same mime_type extraction as the new format, but no "format" field
                            // is read; empty means mp4.
                            val fmt = if (mimeTypeMatcher.find()) {
                                var mt = vurl.indexOf("&", mimeTypeMatcher.end()).let {
                                    if (it >= 0) vurl.substring(mimeTypeMatcher.end(), it) else vurl.substring(mimeTypeMatcher.end())
                                }
                                mt = if (mt.indexOf("video_", 0) >= 0) mt.replace("video_", "") else if (mt.indexOf("audio_", 0) >= 0) mt.replace("audio_", "") else mt
                                mt
                            } else ""
                            // Uses the og:url handle, e.g. "someuser#123.mp4" and webPage
                            // "someuser@123". Quality is always "HD" and no duration is set.
                            val oID = "$channel#${jsonObj.getString("id")}.${if (fmt.isEmpty()) "mp4" else fmt}"
                            val webPage = "$channel@${jsonObj.getString("id")}"
                            mediaInfos.add(mediaInfoOf(
                                oID,
                                channel,
                                mediaSourceFrom = webPage,
                                source = "tiktok",
                                videoUrl = vurl,
                                audioUrl = "",
                                type = "video/" + if (fmt.isEmpty()) "mp4" else fmt,
                                qualityLabel = "HD",
                                resolutionLabel = "",
                                thumbnail = thumb,
                                timestamp = 0,
                                totalLength = 0,
                                endCause = -1,
                                caption = desc
                            ))
                        }
                    }
                } catch (_: Throwable) {
                }
            }
        } else {
            // No preloadList text: empty result without a thumbnail.
            return videoInfoOf(sourceType = 1, mediaInfos = emptyList(), createTime = System.currentTimeMillis())
        }
        // Whatever the fallback parsed, possibly nothing, with the meta-derived thumbnail.
        return videoInfoOf(thumbnailUrl = thumb, sourceType = 1, mediaInfos = mediaInfos, createTime = System.currentTimeMillis())
    }
}
