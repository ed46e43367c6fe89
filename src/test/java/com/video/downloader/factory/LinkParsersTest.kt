/*
 * Tests the link parsers end to end against local MockWebServer instances. Each test starts
 * servers whose reply lambda plays a site's page or API, passes a URL to requestVideoUrls through
 * resultOf, and checks the VideoInfo stored in VideoSourceRegistry.videoCache under that URL. The
 * TikTok test reaches its server through a path that starts with "/tiktok.com/". The Twitter tests
 * bind an HTTPS server to port 443 and tell requests apart by Host header, path and method, while
 * the Facebook test passes a page straight to parseHtmlPage. TwitterMediaParser keeps its guest
 * token and token time on the object, so each Twitter test sets them first.
 */
package com.video.downloader.factory

import com.video.downloader.factory.facebook.FBMediaParser
import com.video.downloader.factory.twitter.TwitterMediaParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

@RunWith(RobolectricTestRunner::class)
class LinkParsersTest {
    private val servers = ArrayList<MockWebServer>()

    @After
    fun stop() = servers.forEach { it.shutdown() }

    /**
     * Port 0 lets the server take any free port, and the Twitter tests pass 443. With https, the
     * server presents the key from the test PKCS12 store. The server is started and recorded
     * before it is returned, and reply answers every request.
     */
    private fun server(port: Int = 0, https: Boolean = false, reply: (RecordedRequest) -> MockResponse) =
        MockWebServer().also { server ->
            if (https) {
                val keys = KeyStore.getInstance("PKCS12")
                FileInputStream("src/test/resources/tls/test-hosts.p12").use { keys.load(it, "changeit".toCharArray()) }
                val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                kmf.init(keys, "changeit".toCharArray())
                // Serving TLS needs only key managers; null trust managers and a null random
                // source leave the platform defaults.
                val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
                server.useHttps(tls.socketFactory, false)
            }
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = reply(request)
            }
            server.start(port)
            servers.add(server)
        }

    /**
     * Relies on requestVideoUrls having stored an entry under this exact URL string before it
     * returns. Failed checks leave an entry too, as the 503 and shutdown cases below show.
     */
    private fun resultOf(url: String): VideoInfo {
        requestVideoUrls(url)
        return VideoSourceRegistry.videoCache.getValue(url)
    }

    @Test
    fun tiktokPageGivesVideoAndAudio() {
        // Set after the server starts but read inside its reply lambda; the lambda only runs when
        // a request arrives, which is after the assignment.
        lateinit var base: String
        val page = server { request ->
            if (request.path!!.startsWith("/tiktok.com/")) MockResponse().setBody(
                """<html><head>
                <meta property="og:description" content="A &amp; B" />
                <meta property="og:url" content="https://www.tiktok.com/@dancer" />
                </head><body>
                <script id="SIGI_STATE" type="application/json">{"ItemList":{"video":{"preloadList":[{"id":"7100000000000000001"}]}},
                "ItemModule":{"7100000000000000001":{"desc":"Dance","nickname":"Dancer","authorId":"42","avatarThumb":"$base/avatar.jpg",
                "video":{"cover":"$base/cover.jpg","downloadAddr":"$base/video.mp4","format":"mp4","definition":"720p","width":720,"height":1280,"duration":15},
                "music":{"playUrl":"$base/sound.mp3","duration":15}}}}</script>
                </body></html>"""
            ) else MockResponse().setResponseCode(404)
        }
        // The trailing slash is dropped so that "$base/video.mp4" and the like get a single slash.
        base = page.url("").toString().trimEnd('/')
        // The page gives authorId 42, format mp4, definition 720p, a 720 by 1280 size and duration
        // 15. The asserts expect the key "42#<id>.mp4", quality HD, 15_000 ms and source
        // "42@<id>". music.playUrl becomes the second entry, the audio one.
        val video = resultOf("$base/tiktok.com/@dancer/video/7100000000000000001")

        assertEquals(0, video.sourceType)
        val (clip, sound) = video.mediaInfos
        assertEquals("42#7100000000000000001.mp4", clip.key)
        assertEquals("$base/video.mp4", clip.videoUrl)
        assertEquals("video/mp4", clip.type)
        assertEquals("HD", clip.qualityLabel)
        assertEquals("720x1280", clip.resolutionLabel)
        assertEquals(15_000L, clip.duration)
        assertEquals("Dancer", clip.author)
        assertEquals("Dance", clip.caption)
        assertEquals("42@7100000000000000001", clip.mediaSourceFrom)
        assertEquals("$base/sound.mp3", sound.audioUrl)
        assertEquals("audio/mp3", sound.type)

        // A different video path from the first call. The swapped dispatcher answers every request
        // with 503 and an empty body, which the parser records as the extra "body_empty_503".
        val empty = "$base/tiktok.com/@dancer/video/2"
        page.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(503)
        }
        val failed = resultOf(empty)
        assertTrue(failed.mediaInfos.isEmpty())
        assertEquals("body_empty_503", failed.extra)
        // A site that can't be reached is recorded too, so the check ends.
        page.shutdown()
        assertTrue(resultOf("$base/tiktok.com/@dancer/video/3").mediaInfos.isEmpty())
    }

    /**
     * Three variants: two MP4s with bitrates 832000 and 2176000, and an HLS playlist with no
     * bitrate. The tests expect only the MP4s, highest bitrate first, keyed by file name without
     * the query and with the resolution taken from the path segment. The caption is cut by
     * display_text_range [0,12] to "Look at this".
     */
    private val tweetJson = """{"id":1234567890123456789,"full_text":"Look at this https://t.co/x","display_text_range":[0,12],
        "user":{"name":"Poster","profile_image_url_https":"https://pbs.twimg.com/p.jpg"},
        "extended_entities":{"media":[{"type":"video","media_url_https":"https://pbs.twimg.com/thumb.jpg",
        "video_info":{"duration_millis":30000,"variants":[
        {"bitrate":832000,"content_type":"video/mp4","url":"https://video.twimg.com/vid/640x360/low.mp4?tag=1"},
        {"content_type":"application/x-mpegURL","url":"https://video.twimg.com/pl/list.m3u8"},
        {"bitrate":2176000,"content_type":"video/mp4","url":"https://video.twimg.com/vid/1280x720/high.mp4?tag=1"}]}}]}}"""

    @Test
    fun twitterShortLinkIsFollowedAndVariantsSortedByRank() {
        // The guest token lives on the parser object and outlives a test, so it is reset here. The
        // request count below assumes exactly one activation.
        TwitterMediaParser.guestToken = ""
        // The parser's requests for t.co and the API reach this server. The short link answers
        // with a 301 to the status URL, and the tweet id is taken from that URL.
        val api = server(port = 443, https = true) { request ->
            when {
                request.getHeader("Host") == "t.co" ->
                    MockResponse().setResponseCode(301).setHeader("Location", "https://twitter.com/poster/status/1234567890123456789?s=20")
                request.path == "/1.1/guest/activate.json" && request.method == "POST" ->
                    MockResponse().setBody("""{"guest_token":"g1"}""")
                request.path == "/1.1/statuses/show/1234567890123456789.json?tweet_mode=extended" &&
                    request.getHeader("x-guest-token") == "g1" -> MockResponse().setBody(tweetJson)
                else -> MockResponse().setResponseCode(404)
            }
        }
        val video = resultOf("https://t.co/AbCdEf")

        assertEquals("", video.extra)
        assertEquals(listOf("high.mp4", "low.mp4"), video.mediaInfos.map { it.key })
        val best = video.mediaInfos[0]
        assertEquals("HD", best.qualityLabel)
        assertEquals("1280x720", best.resolutionLabel)
        assertEquals("SD", video.mediaInfos[1].qualityLabel)
        assertEquals("Look at this", best.caption)
        assertEquals("Poster", best.author)
        assertEquals(30_000L, best.duration)
        assertEquals("1234567890123456789", best.mediaSourceFrom)
        assertEquals("1234567890123456789", video.videoId)
        // Three requests: the redirect, the guest activation and the status call. The status page
        // itself is not fetched.
        assertEquals(3, api.requestCount)
    }

    @Test
    fun twitterExpiredGuestTokenIsRefreshedOnce() {
        // A stale token stamped with the current time looks recent, so the parser sends it instead
        // of activating first.
        TwitterMediaParser.guestToken = "stale"
        TwitterMediaParser.guestTokenTime = System.currentTimeMillis()
        // Activation answers "fresh". Any request without the fresh token gets 403 with error code
        // 239, which must make the parser activate once and retry.
        val api = server(port = 443, https = true) { request ->
            when {
                request.path == "/1.1/guest/activate.json" -> MockResponse().setBody("""{"guest_token":"fresh"}""")
                request.getHeader("x-guest-token") == "fresh" -> MockResponse().setBody(tweetJson)
                else -> MockResponse().setResponseCode(403).setBody("""{"errors":[{"code":239,"message":"Bad guest token."}]}""")
            }
        }
        val video = resultOf("https://twitter.com/poster/status/1234567890123456789")

        assertEquals(2, video.mediaInfos.size)
        assertEquals("fresh", TwitterMediaParser.guestToken)
        // takeRequest returns the recorded requests in arrival order: the rejected call, one
        // activation and the retry with the fresh token.
        val paths = (1..api.requestCount).map { api.takeRequest().path }
        assertEquals(3, paths.size)
        assertEquals(1, paths.count { it == "/1.1/guest/activate.json" })
    }

    @Test
    fun facebookPageGivesItsMedia() {
        // single() also checks that the registry holds exactly one FBMediaParser.
        val parser = VideoSourceRegistry.parsers.filterIsInstance<FBMediaParser>().single()
        assertTrue(parser.canParse("https://www.facebook.com/SomePage/videos/1234567890/"))
        assertTrue(parser.canParse("https://fb.watch/abcDEF/"))
        assertTrue(parser.canParse("https://m.facebook.com/watch/?v=1234567890"))
        // A host that only ends in the characters "facebook.com" must not match.
        assertFalse(parser.canParse("https://www.notfacebook.com/SomePage/videos/1234567890/"))
        assertFalse(parser.canParse("https://twitter.com/poster/status/1234567890123456789"))
        assertEquals("facebook", VideoSourceRegistry.getSourceName("https://fb.watch/abcDEF/"))

        val html = """<html><head>
            <meta property="og:url" content="https://www.facebook.com/SomePage/videos/1234567890/" />
            <meta property="og:title" content="Cooking &amp; more" />
            <meta property="og:image" content="https://scontent.example/thumb.jpg?a=1&amp;b=2" />
            </head><body><script>{"playable_url":"https:\/\/video.example\/sd.mp4?x=1\u0026y=2",
            "playable_url_quality_hd":"https:\/\/video.example\/hd.mp4","playable_url":"https:\/\/video.example\/sd.mp4?x=1\u0026y=2",
            "dash":"<MPD mediaPresentationDuration=\"PT1M5.5S\">"}</script></body></html>"""
        val video = parser.parseHtmlPage(html)

        assertEquals("1234567890", video.videoId)
        assertEquals(listOf("https://video.example/hd.mp4", "https://video.example/sd.mp4?x=1&y=2"), video.mediaInfos.map { it.videoUrl })
        val hd = video.mediaInfos[0]
        assertEquals("HD", hd.qualityLabel)
        assertEquals("SD", video.mediaInfos[1].qualityLabel)
        // The author and the video id both come from the og:url path, as "SomePage" and
        // "1234567890".
        assertEquals("SomePage", hd.author)
        assertEquals("Cooking & more", hd.caption)
        assertEquals("https://scontent.example/thumb.jpg?a=1&b=2", hd.thumbnail)
        assertEquals(65_500L, hd.duration)
        assertEquals("1234567890", hd.mediaSourceFrom)
        assertEquals("facebook", hd.source)
        // A login page with none of the markers gives an empty list rather than throwing.
        assertTrue(parser.parseHtmlPage("<html><body>Log in to continue</body></html>").mediaInfos.isEmpty())
    }
}
