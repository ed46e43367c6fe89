/*
 * Drives the download engine end to end against a local MockWebServer. Each test hands a MediaInfo
 * to the repository, waits on its task state and its saved row, then checks the stored file, the
 * size, the live list and the posted notification. The dispatcher serves one fixed random payload,
 * and the failing flag lets a test switch one path from error to success mid-run. Setup installs
 * the test media store and waits for the saved list to load before any download starts. The last
 * test runs the ffmpeg and ffprobe programs from the PATH to build and inspect its files.
 */
package com.video.downloader

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import com.video.downloader.data.MediaInfo
import com.video.downloader.data.mediaInfoOf
import com.video.downloader.ffmpeg.FFmpegFeatureModuleImpl
import com.video.downloader.task.TaskState
import com.video.downloader.testing.TestMediaStore
import com.video.downloader.testing.fileResponse
import com.video.downloader.testing.waitUntil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class DownloadEngineTest {
    private val server = MockWebServer()
    /**
     * Seeded with 7, so the 200,000 bytes are the same on every run; the saved files are compared
     * against this array byte for byte.
     */
    private val bytes = Random(7).nextBytes(200_000)
    /**
     * Read by the dispatcher on the server's thread; while true, /flaky.mp4 answers 500.
     */
    private var failing = true
    private lateinit var store: TestMediaStore
    private val app get() = VideoDownloaderApplication.getInstance()
    private val dm get() = app.repository

    @Before
    fun start() {
        store = TestMediaStore.install()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/clip.mp4" -> fileResponse(request, bytes)
                "/flaky.mp4" -> if (failing) MockResponse().setResponseCode(500) else fileResponse(request, bytes)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        waitUntil("the saved list") { dm.initTask.task.isComplete }
    }

    @After
    fun stop() = server.shutdown()

    /**
     * The key joins a fixed id with the path, such as "42#clip.mp4", so each path gets its own
     * entry; the URL points at this test's server.
     */
    private fun media(path: String) = mediaInfoOf(
        key = "42#$path", author = "Dancer", source = "tiktok", videoUrl = server.url("/$path").toString(),
        type = "video/mp4", qualityLabel = "HD"
    )

    /**
     * Reads the persisted row rather than the in-memory task, so endCause is what was stored: 3 is
     * the TaskState.COMPLETED ordinal and 4 is FAILED.
     */
    private fun savedRow(key: String): MediaInfo? =
        app.repository.database.mediaInfoDao().getAll().get(5, TimeUnit.SECONDS).firstOrNull { it.key == key }

    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun videoDownloadCompletesIntoItsMediaEntry() {
        val mediaInfo = media("clip.mp4")
        dm.startDownload(mediaInfo, true)
        // Both must hold: the repository reports completion and the stored row carries endCause 3.
        waitUntil("completion") { dm.isCompleted(mediaInfo) && savedRow(mediaInfo.key)?.endCause == 3 }

        assertTrue(mediaInfo.fileName.startsWith("tiktok_") && mediaInfo.fileName.endsWith(".mp4"))
        assertArrayEquals(bytes, store.fileOf(Uri.parse(mediaInfo.localUri)).readBytes())
        assertEquals(bytes.size.toLong(), dm.getSize(mediaInfo))
        assertTrue(dm.mediaLiveData.value!!.contains(mediaInfo))
        // single() also asserts that exactly one notification was posted for this download.
        val shown = notifications().single()
        assertEquals(mediaInfo.fileName, shown.extras.getString("android.title"))
    }

    @Test
    fun failedDownloadIsRetriedFromItsNotification() {
        val mediaInfo = media("flaky.mp4")
        dm.startDownload(mediaInfo, true)
        // The 500 answer leaves the task FAILED with endCause 4 stored; its notification must
        // carry exactly one action.
        waitUntil("failure") { dm.getTask(mediaInfo)?.state == TaskState.FAILED && savedRow(mediaInfo.key)?.endCause == 4 }
        val failed = notifications().single()
        assertEquals(1, failed.actions.size)

        failing = false
        // Sending the action's PendingIntent is what retries. Because the server now serves the
        // payload, the retried download must complete with the same bytes.
        failed.actions[0].actionIntent.send()
        waitUntil("completion after retry") { dm.isCompleted(mediaInfo) }
        assertArrayEquals(bytes, store.fileOf(Uri.parse(mediaInfo.localUri)).readBytes())
    }

    @Test
    fun ffmpegMergesVideoAndAudioIntoOneFile() {
        val dir = File(app.cacheDir, "merge-test").apply { mkdirs() }
        val video = File(dir, "v.mp4")
        val audio = File(dir, "a.m4a")
        // lavfi generates one second of test-pattern video, and below one second of sine audio, so
        // no media fixtures are needed; -y overwrites files from earlier runs.
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10", "-c:v", "mpeg4", video.path)
        ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", audio.path)
        val target = File(dir, "merged.mkv")

        val result = FFmpegFeatureModuleImpl().merge(app, video.path, audio.path, Uri.fromFile(target))

        assertTrue(result.toString(), result.success)
        // ffprobe prints one codec_type per stream. As a set, this means the merged file holds
        // video and audio streams and no other stream type.
        val streams = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", target.path)
            .start().inputStream.bufferedReader().readLines().toSet()
        assertEquals(setOf("video", "audio"), streams)
    }

    private fun ffmpeg(vararg args: String) {
        val process = ProcessBuilder(listOf("ffmpeg", "-y", "-loglevel", "error") + args).redirectErrorStream(true).start()
        // The process output is the assertion message, so a failing ffmpeg run shows its error
        // text.
        assertEquals(process.inputStream.bufferedReader().readText(), 0, process.waitFor())
    }
}
