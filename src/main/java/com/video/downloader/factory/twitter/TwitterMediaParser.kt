/*
 * Turns tweet links into media entries and stores each outcome in VideoSourceRegistry under the
 * link as given. parse first finds the status id, following one redirect for short links, then
 * loads the tweet: with a guest token it calls the REST endpoint through extractTweetJson, which
 * can refresh the token and retry once, and without one it uses the SDK client that getClient
 * builds from the consumer keys set in onConfigChanged. extractMedia turns the tweet's video
 * variants into MediaInfo entries, and MediaComparator puts the best-ranked entry first. The guest
 * token, its fetch time and the SDK client sit in the companion object and are shared by every
 * instance, while the request headers and consumer keys belong to each instance.
 */
package com.video.downloader.factory.twitter

import com.google.gson.Gson
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.tweetui.internal.TweetMediaUtils
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.data.MediaInfo
import com.video.downloader.data.mediaInfoOf
import com.video.downloader.factory.MediaParser
import com.video.downloader.factory.VideoInfo
import com.video.downloader.factory.VideoQualityUtils
import com.video.downloader.factory.VideoSourceRegistry
import com.video.downloader.utils.JsonConverter
import com.video.downloader.utils.MediaFileUtils
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.brotli.BrotliInterceptor
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TwitterMediaParser : MediaParser() {

    companion object {
        /**
         * canParse needs a whole-string match; the leading ".*" accepts any subdomain before
         * twitter.com, and the unescaped dot in "t.co" matches any character.
         */
        private val urlPatterns: List<Pattern> = listOf(
            Pattern.compile("https?://.*twitter\\.com/.*"),
            Pattern.compile("https?://t.co/.*")
        )

        /**
         * Exposed as remote-config defaults by getDefaults; requestTweet and fetchGuestToken add
         * these same values themselves for any key missing from the configured headers.
         */
        private val defaultHeaders: Map<String, Any> = mapOf(
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52",
            "Authorization" to "Bearer YOUR_BEARER_TOKEN"
        )

        private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

        /**
         * Matches height tokens such as "720p"; extractMedia tries it only when resolutionRegex
         * finds nothing.
         */
        private val heightRegex = Regex("\\d{3,4}p")
        /**
         * Matches size tokens such as "1280x720", where the part after "x" is read as the height.
         */
        private val resolutionRegex = Regex("\\d{3,4}x\\d{3,4}")

        /**
         * Empty means no token. parse fetches again when it is empty or at least 2 * 60 * 60 *
         * 1000 = 7,200,000 ms (two hours) old, and extractTweetJson replaces it on error 239.
         */
        @JvmField
        var guestToken: String = ""

        @JvmField
        var guestTokenTime: Long = 0L

        /**
         * Once set, getClient returns it as is, so consumer keys that change later do not rebuild
         * it.
         */
        @JvmField
        var twitterClient: TwitterApiClient? = null

        /**
         * Returns the cached client if there is one; otherwise it initializes the SDK with the
         * given keys and creates a client. Any exception is swallowed, and then the result is
         * whatever twitterClient already holds, which may be null. Two callers racing here can
         * each build a client, and the last assignment wins.
         */
        fun getClient(consumerKey: String, consumerSecret: String): TwitterApiClient? {
            val client = twitterClient
            if (client != null) return client

            try {
                val context = VideoDownloaderApplication.getInstance().applicationContext
                val authConfig = TwitterAuthConfig(consumerKey, consumerSecret)
                val config = TwitterConfig.Builder(
                    context
                )
                    .twitterAuthConfig(authConfig)
                    .build()
                // Only the SDK initialization is under the lock; the check and the assignment of
                // twitterClient are not.
                synchronized(Twitter::class.java) {
                    Twitter.initialize(config)
                }
                twitterClient = TwitterApiClient()
            } catch (_: Exception) {
            }
            return twitterClient
        }
    }

    /**
     * Searched anywhere in the URL; the id must have at least 15 digits. URLs without a match go
     * through the redirect lookup in parse.
     */
    private val statusUrlRegex = Regex("twitter.com/.+/status/\\d{15,}")
    /**
     * Replaced as a whole by onConfigChanged and sent with every request this instance makes.
     */
    private var headers: Map<String, Any> = defaultHeaders
    private var consumerKey: String = ""
    private var consumerSecret: String = ""
    /**
     * Built on first use; each timeout is 10 seconds, and the Brotli interceptor decodes
     * brotli-encoded response bodies.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            certificatePinner(CertificatePinner.Builder().build())
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            addInterceptor(BrotliInterceptor)
        }.build()
    }

    /**
     * The header map is returned as a JSONObject; if put throws, the object keeps the entries
     * added before the failure.
     */
    override fun getDefaults(): Map<String, Any> {
        val headers = JSONObject()
        try {
            defaultHeaders.forEach { (k, v) -> headers.put(k, v) }
        } catch (_: Exception) {
        }
        return mapOf(
            "tw_req_headers" to headers,
            "tw_client_config" to ""
        )
    }

    override fun getName(): String = "twitter"

    override fun canParse(url: String): Boolean {
        for (pattern in urlPatterns) {
            if (pattern.matcher(url).matches()) return true
        }
        return false
    }

    /**
     * Each path ends in a VideoInfo stored under url, so a caller reads the outcome from the
     * registry rather than from a return value; failures are stored with a status text instead of
     * being thrown.
     */
    override fun parse(url: String) {
        try {
            val tweetId: String?
            if (!statusUrlRegex.containsMatchIn(url)) {
                // Short links redirect to the tweet; read the Location header without following it
                val newTweetUrl = try {
                    // Reading responseCode sends the request; redirects are not followed, so only
                    // one hop is read, and a Location that is itself a short link yields no id.
                    val httpURLConnection = URL(url).openConnection() as HttpURLConnection
                    httpURLConnection.instanceFollowRedirects = false
                    val location = if (httpURLConnection.responseCode in listOf(301, 302, 303, 300, 307, 308)) {
                        httpURLConnection.getHeaderField("Location")
                    } else {
                        null
                    }
                    httpURLConnection.disconnect()
                    location
                } catch (_: Exception) {
                    null
                }
                // A missing or non-redirect response gives a null location, which extractTweetId
                // maps to null and later to "unknown_tweet_id".
                tweetId = extractTweetId(newTweetUrl)
            } else {
                tweetId = extractTweetId(url)
            }

            var status = ""
            var tweet: Tweet? = null

            if (tweetId != null) {
                if (guestToken.isEmpty() || System.currentTimeMillis() - guestTokenTime >= 2 * 60 * 60 * 1000) {
                    // fetchGuestToken returns "" on any failure, and an empty token is fetched
                    // again on the next parse whatever its time.
                    guestToken = fetchGuestToken()
                    guestTokenTime = System.currentTimeMillis()
                }

                if (guestToken.isEmpty()) {
                    // No guest token: fall back to the API client built from the configured consumer keys
                    if (consumerKey.isEmpty() || consumerSecret.isEmpty()) {
                        status = "missing_guest_token"
                    } else {
                        // The SDK path is taken only when the guest token is still empty after the
                        // refresh attempt.
                        twitterClient = getClient(consumerKey, consumerSecret)
                        if (twitterClient != null) {
                            // tweetId.toLong() throws for an empty id or one too large for a Long;
                            // the outer catch stores the exception message as the status.
                            val response = twitterClient!!
                                .statusesService
                                .show(tweetId.toLong(), false, true, true)
                                .execute()
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                // The error body is read, which consumes it, and then discarded;
                                // the status keeps only the HTTP code, e.g. "error_body_404".
                                VideoQualityUtils.readResponseBody(errorBody)
                                status = "error_body_${response.code()}"
                            } else {
                                tweet = response.body()
                            }
                        }
                    }
                } else {
                    val tweetJson = extractTweetJson(guestToken, tweetId)
                    // extractTweetJson returns "" on failure, and Gson gives null for empty input,
                    // so the tweet stays null and the recorded status falls back to
                    // "unknown_tweet_id".
                    tweet = Gson().fromJson(tweetJson, Tweet::class.java)
                }
            } else {
                status = "unknown_tweet_id"
            }

            if (tweet != null) {
                var mediaList = extractMedia(tweet)
                if (mediaList.isEmpty()) {
                    // Falls back to the tweet's quoted status when the main one carries no usable
                    // media.
                    tweet.quotedStatus?.let { mediaList = extractMedia(it) }
                }
                if (mediaList.isNotEmpty()) {
                    if (mediaList.size > 1) {
                        // MediaComparator orders by descending quality rank, so index 0 holds the
                        // best variant.
                        mediaList.sortWith(MediaComparator())
                    }
                } else {
                    status = "no_media_found"
                }

                val firstMedia = if (mediaList.isNotEmpty()) mediaList[0] else null
                // mediaSourceFrom carries the tweet id set in extractMedia, so mediaId is the id
                // of the tweet the media came from, possibly the quoted one.
                val mediaId = firstMedia?.mediaSourceFrom ?: ""
                val videoThumbnail = firstMedia?.thumbnail ?: ""
                val timestamp = System.currentTimeMillis()
                val videoInfo = VideoInfo(
                    mediaId,
                    videoThumbnail,
                    url,
                    0,
                    mediaList,
                    timestamp,
                    status
                )
                VideoSourceRegistry.putVideo(url, videoInfo)
            } else {
                // A null tweet records the status an earlier step set, or "unknown_tweet_id".
                val videoInfo = VideoInfo(
                    null,
                    null,
                    url,
                    0,
                    emptyList<MediaInfo>(),
                    System.currentTimeMillis(),
                    status.ifEmpty { "unknown_tweet_id" },
                    3
                )
                VideoSourceRegistry.putVideo(url, videoInfo)
            }
        } catch (e: Exception) {
            // The status is the exception's message, or "unknown" when it has none.
            val exceptionMessage = e.message ?: "unknown"
            val videoInfo = VideoInfo(
                null,
                null,
                url,
                0,
                emptyList<MediaInfo>(),
                System.currentTimeMillis(),
                exceptionMessage,
                3
            )
            VideoSourceRegistry.putVideo(url, videoInfo)
        }
    }

    /**
     * No-op: the blocking network calls in parse are not interrupted.
     */
    override fun cancel() {
    }

    /**
     * Empty config strings keep the current values. Consumer keys change only when both are
     * present, and a client already cached in twitterClient keeps using the keys it was built
     * with.
     */
    override fun onConfigChanged(isFromCache: Boolean, remoteConfig: RemoteConfigManager) {
        val reqHeadersStr = remoteConfig.getString("tw_req_headers")
        if (reqHeadersStr.isNotEmpty()) {
            headers = JsonConverter.instance.stringToMap(reqHeadersStr).toMap()
        }
        val clientConfigStr = remoteConfig.getString("tw_client_config")
        if (clientConfigStr.isNotEmpty()) {
            val clientConfigMap = JsonConverter.instance.stringToMap(clientConfigStr)
            if (clientConfigMap.containsKey("consumer_key") && clientConfigMap.containsKey("consumer_secret")) {
                consumerKey = clientConfigMap["consumer_key"].toString()
                consumerSecret = clientConfigMap["consumer_secret"].toString()
            }
        }
    }

    /**
     * One entry is added per variant that yields a resolution or quality label, or per variant
     * when there is only one. For example, variants ".../vid/1280x720/a.mp4" and
     * ".../pl/list.m3u8" produce one entry, because the second has no label and is not alone.
     */
    fun extractMedia(tweet: Tweet): ArrayList<MediaInfo> {
        val mediaInfoList = ArrayList<MediaInfo>()
        // Media is only read when both lookups return non-null; otherwise the list stays empty and
        // parse may retry with the tweet's quoted status.
        val entity = TweetMediaUtils.getVideoEntity(tweet)
        if (entity != null && TweetMediaUtils.getSupportedVariant(entity) != null) {
            val videoInfo = entity.videoInfo
            val coverUrl = entity.mediaUrl.replace("\\/", "/")
            for (variant in videoInfo.variants) {
                val qUrl = variant.url
                val contentType = variant.contentType

                var qualityLabel = ""
                // Quality comes from the URL: a size such as "1280x720" takes the part after "x"
                // (720) as the height, otherwise a token such as "720p" drops the trailing "p". If
                // the number cannot be turned into a label, the raw match becomes the label and
                // the resolution label stays empty.
                val resolutionLabel = resolutionRegex.find(qUrl)?.let {
                    try {
                        qualityLabel =
                            VideoQualityUtils.INSTANCE.getQualityLabel(
                                it.value
                                    .substring(it.value.indexOf("x") + 1)
                                    .toInt()
                            )
                        it.value
                    } catch (_: Exception) {
                        qualityLabel = it.value
                        ""
                    }
                } ?: heightRegex.find(qUrl)?.let {
                    try {
                        qualityLabel =
                            VideoQualityUtils.INSTANCE.getQualityLabel(
                                it.value
                                    .substring(0, it.value.length - 1)
                                    .toInt()
                            )
                        it.value
                    } catch (_: Exception) {
                        qualityLabel = it.value
                        ""
                    }
                } ?: ""

                // Unlabeled variants are dropped unless the video has only that one variant.
                if (resolutionLabel.isNotEmpty() || qualityLabel.isNotEmpty() || videoInfo.variants.size == 1) {
                    val mimeType = if (contentType.isNullOrEmpty()) "video/*" else contentType
                    val safeText = try {
                        // displayTextRange gives start and end offsets into text; out-of-range
                        // offsets, start greater than end, or any throw fall back to the full
                        // text.
                        if (tweet.displayTextRange.size >= 2) {
                            val startIndex = tweet.displayTextRange.first()
                            val endIndex = tweet.displayTextRange.last()
                            if (startIndex >= 0 && endIndex <= tweet.text.length) {
                                tweet.text.substring(startIndex, endIndex)
                            } else {
                                tweet.text
                            }
                        } else {
                            tweet.text
                        }
                    } catch (_: Throwable) {
                        tweet.text
                    }

                    val videoMedia: String
                    val audioMedia: String
                    if (mimeType.startsWith("audio")) {
                        videoMedia = ""
                        audioMedia = qUrl
                    } else {
                        videoMedia = qUrl
                        audioMedia = ""
                    }

                    val fileName = MediaFileUtils.instance.getFileNameFromUrl(qUrl)
                    val authorName = tweet.user?.name ?: ""
                    val authorProfilePic = tweet.user?.profileImageUrl ?: ""
                    // Duration and the id string come from the same tweet for every variant, so
                    // all entries share them.
                    val duration = videoInfo.durationMillis
                    val tweetIdStr = tweet.id.toString()

                    mediaInfoList.add(
                        mediaInfoOf(
                            fileName,
                            authorName,
                            authorProfilePic,
                            safeText,
                            "twitter",
                            videoMedia,
                            audioMedia,
                            mimeType,
                            qualityLabel,
                            resolutionLabel,
                            coverUrl,
                            duration,
                            0L,
                            0L,
                            -1,
                            mediaSourceFrom = tweetIdStr
                        )
                    )
                }
            }
        }
        return mediaInfoList
    }

    fun extractTweetId(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val statusIndex = url.indexOf("/status/")
        if (statusIndex < 0) return null
        val afterStatus = url.substring(statusIndex + 8)
        val nonDigit = Regex("[^\\d]").find(afterStatus)
        return if (nonDigit != null) afterStatus.substring(0, nonDigit.range.first) else afterStatus
    }

    /**
     * The caller owns the returned Response and must read or close it. Configured headers are
     * applied first and defaults only for keys absent from the map; that check is case-sensitive,
     * while OkHttp's header() replaces names case-insensitively, so a lowercase "user-agent" entry
     * is overwritten by the default.
     */
    fun requestTweet(guestToken: String, tweetId: String): Response {
        val request = Request.Builder().apply {
            url("https://api.twitter.com/1.1/statuses/show/$tweetId.json?tweet_mode=extended")
            for ((key, value) in headers) {
                header(key, value.toString())
            }
            if (!headers.containsKey("User-Agent")) {
                header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52")
            }
            if (!headers.containsKey("Accept")) {
                header("Accept", "*/*")
            }
            if (!headers.containsKey("te")) {
                header("te", "trailers")
            }
            if (!headers.containsKey("Content-Type")) {
                header("Content-Type", "application/json;charset=UTF-8")
            }
            if (!headers.containsKey("Authorization")) {
                header("Authorization", "Bearer YOUR_BEARER_TOKEN")
            }
            // Set after the configured headers, so it replaces any guest-token header from config.
            header("x-guest-token", guestToken)
            method("GET", null)
        }.build()
        return httpClient.newCall(request).execute()
    }

    /**
     * Returns the body of a 200 response. Otherwise it checks the error JSON for code 239, and in
     * that case refreshes the shared token and tries once more. Every other outcome gives "".
     */
    fun extractTweetJson(guestToken: String, tweetId: String): String {
        val response = requestTweet(guestToken, tweetId)
        if (response.code == 200) {
            val body = response.body
            if (body != null) {
                return VideoQualityUtils.readResponseBody(body)
            }
        }
        var shouldRetry = false
        try {
            // Parsing failures, including a null body, are swallowed and leave shouldRetry false.
            val body = VideoQualityUtils.readResponseBody(response.body)
            val errorMap = JsonConverter.instance.stringToMap(body)
            if (errorMap.containsKey("errors")) {
                val errors = errorMap["errors"]
                if (errors is List<*>) {
                    for (error in errors) {
                        // The code is accepted as any Number and compared after toInt, so a parsed
                        // 239.0 also counts.
                        if (error is Map<*, *> && error.containsKey("code")) {
                            val code = error["code"]
                            if (code is Number && code.toInt() == 239) {
                                shouldRetry = true
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }

        // Error code 239: refresh the shared guest token and retry once
        if (shouldRetry) {
            TwitterMediaParser.guestToken = fetchGuestToken()
            guestTokenTime = System.currentTimeMillis()
            // The refreshed shared token is passed, not the parameter, which still holds the
            // rejected one.
            val retryResponse = requestTweet(TwitterMediaParser.guestToken, tweetId)
            if (retryResponse.code == 200) {
                val body = retryResponse.body
                if (body != null) {
                    return VideoQualityUtils.readResponseBody(body)
                }
            }
        }
        return ""
    }

    /**
     * POSTs an empty JSON body with the same header rules as requestTweet and returns the
     * guest_token field. A non-200 status, a null body, malformed JSON or a missing field each
     * give "".
     */
    fun fetchGuestToken(): String {
        val request = Request.Builder().apply {
            url("https://api.twitter.com/1.1/guest/activate.json")
            for (pair in headers) {
                header(pair.key, pair.value.toString())
            }
            if (!headers.containsKey("User-Agent")) {
                header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52")
            }
            if (!headers.containsKey("Accept")) {
                header("Accept", "*/*")
            }
            if (!headers.containsKey("te")) {
                header("te", "trailers")
            }
            if (!headers.containsKey("Content-Type")) {
                header("Content-Type", "application/json;charset=UTF-8")
            }
            if (!headers.containsKey("Authorization")) {
                header("Authorization", "Bearer YOUR_BEARER_TOKEN")
            }
            method("POST", "".toRequestBody(jsonMediaType))
        }.build()
        val response = httpClient.newCall(request).execute()
        return if (response.code == 200) {
            val body = response.body
            if (body != null) {
                val responseText = VideoQualityUtils.readResponseBody(body)
                try {
                    JSONObject(responseText).optString("guest_token", "")
                } catch (_: Exception) {
                    ""
                }
            } else {
                ""
            }
        } else {
            // The non-200 response is closed here, since its body is never read.
            response.close()
            ""
        }
    }

    /**
     * Arguments are swapped so higher ranks sort first: ranks 3 for infoL and 1 for infoR give
     * compareValues(1, 3) < 0, which puts infoL ahead.
     */
    class MediaComparator : Comparator<MediaInfo> {
        override fun compare(infoL: MediaInfo, infoR: MediaInfo): Int {
            val rightQuality = VideoQualityUtils.INSTANCE.getQualityRank(infoR)
            val leftQuality = VideoQualityUtils.INSTANCE.getQualityRank(infoL)
            return compareValues(rightQuality, leftQuality)
        }
    }
}
