/*
 * Robolectric tests of MainActivity's home screen, from link entry through the check, the quality
 * sheet, the download and the row actions. One MockWebServer serves both the TikTok page and the
 * media files. The mutable fields clipStatus, pageStatus and pageHeld change what its dispatcher
 * answers between steps of a test. start() installs TestMediaStore, starts the server, logs
 * Facebook out, sets Wi-Fi and waits for the repository. Tests then call home() before touching
 * views, and stop() tears the activity down before the server.
 */
package com.video.downloader.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.all.social.video.downloader.R
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.LoginActivity
import com.video.downloader.activity.MainActivity
import com.video.downloader.activity.ShareLandingActivity
import com.video.downloader.ads.AdsManager
import com.video.downloader.analytics.AnalyticsLogger
import com.video.downloader.data.MediaInfo
import com.video.downloader.data.mediaInfoOf
import com.video.downloader.factory.facebook.FacebookCookies
import com.video.downloader.player.PlayerActivity
import com.video.downloader.testing.TestMediaStore
import com.video.downloader.testing.fileResponse
import com.video.downloader.testing.waitUntil
import com.video.downloader.utils.DurationUtil
import com.video.downloader.view.ConfirmDownloadDialog
import com.video.downloader.view.DownloadBottomSheet
import com.video.downloader.view.InvalidUrlDialogFragment
import com.video.downloader.view.MediaInfoDetailSheet
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private val server = MockWebServer()
    /**
     * Seeded, so every run serves the same 3,000,000 bytes, shown as "3.0 MB". Saved files are
     * compared with it byte for byte.
     */
    private val clip = Random(5).nextBytes(3_000_000)
    /**
     * Any value other than 200 sends /video.mp4 to the 500 branch.
     */
    private var clipStatus = 200
    /**
     * Status of the TikTok page. Any status other than 200 comes with an empty body.
     */
    private var pageStatus = 200
    /**
     * A count of zero lets await return at once. A test swaps in a latch of one to hold the page
     * reply until it counts down.
     */
    private var pageHeld = CountDownLatch(0)
    private lateinit var store: TestMediaStore
    private lateinit var base: String
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private val dm get() = VideoDownloaderApplication.getInstance().repository
    /**
     * link(1) ends in the id the page carries. Ids 2 and 3 differ, but every /tiktok.com/ path
     * gets the same page.
     */
    private fun link(id: Int = 1) = "$base/tiktok.com/@dancer/video/710000000000000000$id"

    /**
     * A function rather than a value, because base is known only after the server starts.
     */
    private fun page() = """<html><head><meta property="og:url" content="https://www.tiktok.com/@dancer/video/7100000000000000001" />
        </head><body><script id="SIGI_STATE" type="application/json">{"ItemList":{"video":{"preloadList":[{"id":"7100000000000000001"}]}},
        "ItemModule":{"7100000000000000001":{"desc":"Dance","nickname":"Dancer","authorId":"42","avatarThumb":"$base/avatar.jpg",
        "video":{"cover":"$base/cover.jpg","downloadAddr":"$base/video.mp4","format":"mp4","definition":"720p","width":720,"height":1280,"duration":15},
        "music":{"playUrl":"$base/sound.mp3","duration":15}}}}</script></body></html>"""

    @Before
    fun start() {
        store = TestMediaStore.install()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path == "/video.mp4" && clipStatus == 200 -> fileResponse(request, clip)
                // 60,000 bytes released at 2,000 per 100 ms take about 3 s, long enough to see
                // progress and to pause.
                request.path == "/slow.mp4" -> fileResponse(request, clip.copyOf(60_000)).throttleBody(2_000, 100, TimeUnit.MILLISECONDS)
                // 2,000 bytes, shown as "2 KB" on the audio row.
                request.path == "/sound.mp3" -> fileResponse(request, clip.copyOf(2_000))
                // await runs inside the condition on the server's thread. After 10 s it yields
                // false, and the request falls through to 500.
                request.path!!.startsWith("/tiktok.com/") && pageHeld.await(10, TimeUnit.SECONDS) ->
                    MockResponse().setResponseCode(pageStatus).setBody(if (pageStatus == 200) page() else "")
                else -> MockResponse().setResponseCode(500)
            }
        }
        server.start()
        base = server.url("").toString().trimEnd('/')
        // The login state outlives an activity and one test switches it, so each test starts
        // logged out.
        FacebookCookies.loggedIn.value = false
        // Wi-Fi by default, so downloads start without the cellular prompt.
        onNetwork(NetworkCapabilities.TRANSPORT_WIFI)
        waitUntil("the saved list") { dm.initTask.task.isComplete }
    }

    @After
    fun stop() {
        // Tests that never call home() leave controller unset, so there is no activity to stop.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.shutdown()
    }

    private fun onNetwork(transport: Int) {
        val connectivity = VideoDownloaderApplication.getInstance().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        // Replaces the transport that the active network reports.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * idleFor also moves the looper clock, so posts delayed by up to ms run. home() uses 300 ms.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun home(intent: Intent = Intent(Intent.ACTION_MAIN)) {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        idle(300)
    }

    private fun field() = activity.findViewById<EditText>(R.id.etInputUrl)!!

    private fun copy(text: String) =
        activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("link", text))

    /**
     * Without an argument, the field's current text is submitted again.
     */
    private fun submit(text: String = field().text.toString()) {
        field().setText(text)
        activity.findViewById<View>(R.id.fabDownload)!!.performClick()
        idle()
    }

    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)

    private fun sheet() = shown("BottomSheetDownload") as DownloadBottomSheet?

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.child(id: Int) = findViewById<View>(id)!!

    /** The sheet's quality rows, once each shows its size. */
    private fun qualities(): List<View> {
        // Sizes fill in after the sheet shows, so the wait is for two rows, video and audio, each
        // with tvSize visible.
        waitUntil("the qualities with their sizes") {
            sheet()?.view?.findViewById<RecyclerView>(R.id.rvQuality)?.children?.toList()
                ?.let { rows -> rows.size == 2 && rows.all { it.child(R.id.tvSize).isVisible } } == true
        }
        return sheet()!!.qualityList.children.toList()
    }

    /**
     * Rows are matched by title, which is the file name. The result is null while no such row
     * shows.
     */
    private fun row(media: MediaInfo) =
        activity.findViewById<RecyclerView>(R.id.rvList)!!.children.firstOrNull { it.findViewById<TextView>(R.id.tvTitle)?.text == media.fileName }

    /**
     * A button that exists but is hidden counts as absent, so waiting on btnPlay waits for the
     * completed state.
     */
    private fun rowButton(media: MediaInfo, id: Int) = row(media)?.findViewById<View>(id)?.takeIf { it.isVisible }

    /**
     * Starts a download straight on the repository, skipping the check and the sheet. The key uses
     * the same "42#" form as parsed TikTok media.
     */
    private fun startDownload(path: String) = mediaInfoOf(
        key = "42#$path", author = "Dancer", source = "tiktok", videoUrl = "$base/$path", type = "video/mp4", qualityLabel = "HD"
    ).also { dm.startDownload(it, true) }

    @Test
    fun tiktokLinkFromTheFieldListsItsQualities() {
        home()
        // Past the ad gates: the interstitial shows first, the link is submitted when it closes
        AnalyticsLogger.appOpenCount = 2
        AnalyticsLogger.downloadCount = 1
        // Each of the two paste buttons must fill the emptied field with the copied link.
        copy(link())
        for (paste in listOf(R.id.fabPasteLink, R.id.btnPaste)) {
            field().setText("")
            activity.findViewById<View>(paste)!!.performClick()
            assertEquals(link(), field().text.toString())
        }
        // Holds the page reply so the interstitial and the progress fragment can be checked while
        // the check is still waiting.
        pageHeld = CountDownLatch(1)
        submit()
        assertTrue(AdsManager.interstitialShowTime > 0)
        assertTrue(shown("CheckURLProgress") is CheckUrlProgressFragment)
        // Releasing the page lets the check finish. The progress fragment is gone once the sheet
        // lists its qualities.
        pageHeld.countDown()

        val (video, audio) = qualities()
        assertNull(shown("CheckURLProgress"))
        val header = sheet()!!.requireView()
        assertEquals("Dancer", header.text(R.id.tvUserName))
        assertEquals("Dance", header.text(R.id.tvDesc))
        assertEquals(DurationUtil.formatDuration(15_000), header.text(R.id.tvDuration))
        assertEquals("HD", video.text(R.id.tvQuality))
        assertEquals("720x1280", video.text(R.id.tvResolution))
        // Sizes match the served bytes: 3,000,000 for the video and 2,000 for the audio row, which
        // also shows tvQualityAudio.
        assertEquals("3.0 MB", video.text(R.id.tvSize))
        assertTrue(audio.child(R.id.tvQualityAudio).isVisible)
        assertEquals("2 KB", audio.text(R.id.tvSize))
    }

    @Test
    fun choosingAQualityDownloadsItAndTheCompletedRowShows() {
        home()
        submit(link())
        // The first quality row is the video, and mediaInfos[0] is the item it stands for.
        val video = qualities()[0]
        val media = sheet()!!.mediaInfos[0]
        // On Wi-Fi the click downloads at once, with no prompt.
        video.performClick()
        waitUntil("the completed row") { rowButton(media, R.id.btnPlay) != null }

        assertArrayEquals(clip, store.fileOf(Uri.parse(media.localUri)).readBytes())
        // The completed row's size text starts with the size, followed by more text after the
        // space.
        assertTrue(row(media)!!.text(R.id.tvSize).startsWith("3.0 MB "))
        val started = shadowOf(activity)
        rowButton(media, R.id.btnPlay)!!.performClick()
        assertEquals(PlayerActivity::class.java.name, started.nextStartedActivity.component!!.className)
        rowButton(media, R.id.btnShare)!!.performClick()
        idle()
        // Share goes through a chooser whose wrapped intent carries the file's content URI.
        val share = started.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.parse(media.localUri), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        rowButton(media, R.id.btnInfo)!!.performClick()
        idle()
        assertTrue(shown("DialogMediaInfoDetail") is MediaInfoDetailSheet)

        // The same link again: the downloaded quality now plays from the sheet
        submit(link())
        qualities()[0].performClick()
        assertEquals(PlayerActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }

    @Test
    fun onCellularTheSheetAsksFirstAndLaterSchedulesTheDownload() {
        // Cellular is set before home(), so the click on a quality asks first.
        onNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)
        home()
        submit(link())
        val video = qualities()[0]
        val media = sheet()!!.mediaInfos[0]
        video.performClick()
        idle()
        val ask = shown("DialogDownloadWithCellular") as ConfirmDownloadDialog
        (ask.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // After the negative button, the item is paused yet still listed.
        waitUntil("the waiting row") { dm.isPaused(media) && row(media) != null }
        // The work is unique under "download_" plus the item key. ENQUEUED means it is scheduled
        // but not running.
        val work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("download_" + media.key).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
    }

    @Test
    fun invalidLinkOpensTheInvalidLinkDialog() {
        home()
        // A link to a site no parser handles opens the invalid-link sheet, and its try-again
        // button closes it.
        submit("https://example.com/watch?v=1")
        val invalid = shown("InvalidUrlBottomSheet") as InvalidUrlDialogFragment
        invalid.requireView().child(R.id.btnTryAgain).performClick()
        idle()
        assertNull(shown("InvalidUrlBottomSheet"))

        // Text that is not a URL gets the same sheet, and its tutorial button opens
        // TutorialFragment.
        submit("not a link")
        (shown("InvalidUrlBottomSheet") as DialogFragment).requireView().child(R.id.btnTutorial).performClick()
        idle()
        assertTrue(shown("FragmentTutorial") is TutorialFragment)
        // Neither input reached the server.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun emptyFieldDoesNothingHarmful() {
        home()
        assertNull("nothing pops up at start", shown("InvalidUrlBottomSheet"))

        // An empty field also gets the invalid-link sheet, with no check, no quality sheet, no
        // request and no media added.
        submit("")
        assertTrue(shown("InvalidUrlBottomSheet") is InvalidUrlDialogFragment)
        assertNull(shown("CheckURLProgress"))
        assertNull(sheet())
        assertEquals(0, server.requestCount)
        assertTrue(dm.mediaLiveData.value!!.isEmpty())
    }

    @Test
    fun sharedOrCopiedLinkIsSubmittedAtStart() {
        // ShareLandingActivity takes the shared text, finishes, and forwards an intent, which
        // home() passes to MainActivity.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link(1))
        val landing = Robolectric.buildActivity(ShareLandingActivity::class.java, share).setup().get()
        assertTrue(landing.isFinishing)
        home(shadowOf(landing).nextStartedActivity)
        qualities()
        assertEquals(link(1), field().text.toString())

        // Shared again while the app is open
        sheet()!!.dismiss()
        // A new intent to the running activity carrying EXTRA_TEXT starts a fresh check of
        // link(2).
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra(Intent.EXTRA_TEXT, link(2)))
        idle(300)
        qualities()
        assertEquals(link(2), field().text.toString())

        // Copied, then back to the app
        sheet()!!.dismiss()
        copy(link(3))
        // Pause and resume bring the copied link into the field and submit it.
        controller.pause().resume()
        idle(300)
        qualities()
        assertEquals(link(3), field().text.toString())
    }

    @Test
    fun checkErrorsAreShown() {
        home()
        // A page with no media, logged out: the Facebook login is asked for
        pageStatus = 503
        submit(link())
        waitUntil("the login dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val login = ShadowDialog.getLatestDialog() as AlertDialog
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val loginScreen = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginScreen.component!!.className)
        // The login screen is told to close itself once logged in.
        assertTrue(loginScreen.getBooleanExtra("dismiss_when_logged_in", false))

        // Logged in: no media found
        FacebookCookies.loggedIn.value = true
        // The same failure while logged in shows only the no_media_found toast.
        submit(link())
        waitUntil("the no-media toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_media_found) }
        // Restored so the next step starts logged out.
        FacebookCookies.loggedIn.value = false

        // No internet
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        // With no active network info, a dialog shows at once and no check starts.
        submit(link())
        val noInternet = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(noInternet.isShowing)
        assertNull(shown("CheckURLProgress"))
    }

    @Test
    fun deleteFromARowRemovesTheRowAndTheFile() {
        home()
        // Downloaded straight from the server, then deleted through the row's delete button after
        // confirmation.
        val media = startDownload("video.mp4")
        waitUntil("the completed row") { rowButton(media, R.id.btnDelete) != null }
        val file = store.fileOf(Uri.parse(media.localUri))
        assertTrue(file.exists())

        rowButton(media, R.id.btnDelete)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the row and file gone") { row(media) == null && !file.exists() }
        // The saved row goes too, as checked on the DAO.
        assertTrue(dm.database.mediaInfoDao().getAll().get(5, TimeUnit.SECONDS).none { it.key == media.key })
    }

    @Test
    fun retryOfAFailedRowStartsItAgain() {
        // The first attempt gets 500, so the row fails and shows retry and its error.
        clipStatus = 500
        home()
        val media = startDownload("video.mp4")
        waitUntil("the failed row") { rowButton(media, R.id.btnRetry) != null }
        assertTrue(row(media)!!.child(R.id.tvError).isVisible)

        clipStatus = 200
        // Retry hides the error at once. The second attempt, now served with 200, completes with
        // the same bytes.
        rowButton(media, R.id.btnRetry)!!.performClick()
        idle()
        assertFalse(row(media)!!.child(R.id.tvError).isVisible)
        waitUntil("the completed row") { rowButton(media, R.id.btnPlay) != null }
        assertArrayEquals(clip, store.fileOf(Uri.parse(media.localUri)).readBytes())
    }

    @Test
    fun runningRowPausesResumesAndCancels() {
        home()
        val media = startDownload("slow.mp4")
        // Progress shows as downloaded / total, here 60 KB for slow.mp4.
        waitUntil("progress on the row") { dm.getDownloadedBytes(media) > 0 && row(media)?.text(R.id.tvSize)?.endsWith(" / 60 KB") == true }

        // The same button toggles pause and resume, and the repository state follows each click
        // without waiting.
        rowButton(media, R.id.btnPause)!!.performClick()
        assertTrue(dm.isPaused(media))
        rowButton(media, R.id.btnPause)!!.performClick()
        assertFalse(dm.isPaused(media))

        // Close cancels the download: the row goes, and the repository no longer holds a task for
        // it.
        rowButton(media, R.id.btnClose)!!.performClick()
        waitUntil("the row gone") { row(media) == null }
        assertNull(dm.getTask(media))
    }
}
