/*
 * Robolectric tests of the download history that opens from MainActivity's home screen. Each test
 * makes files through TestMediaStore and rows through the repository's DAO with item(). It then
 * loads the rows into the repository and opens the history with openHistory(). From there it
 * drives the list, the More popup, the detail and operation sheets and their dialogs, checking
 * views, saved rows, media store entries and started intents. Some results appear only after later
 * work, so checks poll with waitUntil, and idle() runs queued main-looper work after clicks.
 */
package com.video.downloader.fragment

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R
import com.video.downloader.FutureLoadRunnable
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.data.MediaInfo
import com.video.downloader.data.mediaInfoOf
import com.video.downloader.player.PlayerActivity
import com.video.downloader.testing.TestMediaStore
import com.video.downloader.testing.waitUntil
import com.video.downloader.utils.DurationUtil
import com.video.downloader.view.MediaFileOperationSheet
import com.video.downloader.view.MediaInfoDetailSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HistoryJobsTest {
    /**
     * The getters read the application and its repository at each use, not once when the test
     * object is built.
     */
    private val app get() = VideoDownloaderApplication.getInstance()
    private val dm get() = app.repository
    private lateinit var store: TestMediaStore
    private lateinit var activity: MainActivity
    private lateinit var screen: ActivityController<MainActivity>

    @Before
    fun start() {
        store = TestMediaStore.install()
        // openHistory writes through the DAO and loads into the repository itself, so the
        // repository's init task must be complete before a test seeds anything.
        waitUntil("the saved list") { dm.initTask.task.isComplete }
    }

    /** A downloaded file: its media store entry holding 3000 bytes, and its row (endCause 3 = completed). */
    private fun item(name: String, timestamp: Long, endCause: Int = 3, source: String = "tiktok", from: String = ""): MediaInfo {
        // The entry holds only a display name. The result is forced non-null because every later
        // step needs the URI.
        val uri = app.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name) })!!
        // The backing file is made through the store, so size checks see 3000 bytes, shown as "3
        // KB" in the details.
        store.fileOf(uri).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3000))
        // key and fileName both take the name, which the rows show as their title. The larger
        // timestamp is listed first.
        return mediaInfoOf(key = name, author = "a", caption = "about $name", source = source, type = "video/mp4", qualityLabel = "HD",
            resolutionLabel = "720x1280", timestamp = timestamp, totalLength = 3000, endCause = endCause,
            fileName = name, mediaSourceFrom = from, localUri = uri.toString())
    }

    /** Saves the rows, loads them as the app does at start, then opens the history from the home screen. */
    private fun openHistory(vararg items: MediaInfo) {
        // insertAll returns a future. Waiting on it, for at most 5 s, makes the rows readable by
        // the load on the next line.
        dm.database.mediaInfoDao().insertAll(items.toList()).get(5, TimeUnit.SECONDS)
        // run() is called on this thread, so the repository holds the rows before the activity is
        // built.
        FutureLoadRunnable(dm.database.mediaInfoDao().getAll(), dm).run()
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        activity = screen.get()
        idle()
        // ivDownload on the home screen opens the history.
        activity.findViewById<View>(R.id.ivDownload)!!.performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun list() = activity.findViewById<RecyclerView>(R.id.rvList)!!
    private fun rows() = (0 until list().childCount).map { list().getChildAt(it) }
    private fun titles() = rows().mapNotNull { it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() }
    private fun row(name: String) = rows().single { it.findViewById<TextView>(R.id.tvTitle)?.text == name }
    /**
     * Reads the DAO directly, blocking up to 5 s, so tests can check what is saved apart from what
     * the list shows.
     */
    private fun savedNames() = dm.database.mediaInfoDao().getAll().get(5, TimeUnit.SECONDS).map { it.fileName }
    /**
     * The More menu is a popup window, and its rows are found in the latest one the shadow
     * application recorded.
     */
    private fun popupRow(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id)!!

    private fun operationSheet(name: String): MediaFileOperationSheet {
        // A long click on a row's thumbnail opens the operation sheet under the tag read below.
        row(name).findViewById<View>(R.id.ivThumbnail)!!.performLongClick()
        idle()
        return activity.supportFragmentManager.findFragmentByTag("DialogMoreActionMediaInfo") as MediaFileOperationSheet
    }

    @Test
    fun historyListsCompletedItemsNewestFirstAndKeepsTheChosenLayout() {
        // failed.mp4 has endCause 4, not 3, so only two rows appear: new.mp4 (timestamp 2) above
        // old.mp4 (timestamp 1).
        openHistory(item("old.mp4", 1), item("new.mp4", 2), item("failed.mp4", 3, endCause = 4))
        waitUntil("the completed rows") { titles() == listOf("new.mp4", "old.mp4") }

        activity.findViewById<View>(R.id.ivMore)!!.performClick()
        popupRow(R.id.tvSwitchViewGridTitle).performClick()
        idle()
        // The grid layout uses 3 columns and saves choice 1 under pref_downloaded_list_layout, so
        // reopening from home keeps it.
        assertEquals(3, (list().layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_downloaded_list_layout", 0))

        activity.findViewById<View>(R.id.ivBack)!!.performClick()
        idle()
        assertTrue(activity.findViewById<View>(R.id.urlInputView)!!.isShown)
        activity.findViewById<View>(R.id.ivDownload)!!.performClick()
        idle()
        assertEquals(3, (list().layoutManager as GridLayoutManager).spanCount)
        activity.findViewById<View>(R.id.ivMore)!!.performClick()
        popupRow(R.id.tvSwitchViewDetailTitle).performClick()
        idle()
        // The detail layout uses 2 columns, with cells that add tvDownloadTime, one for each
        // completed row.
        assertEquals(2, (list().layoutManager as GridLayoutManager).spanCount)
        waitUntil("the detail cells") { rows().count { it.findViewById<View>(R.id.tvDownloadTime) != null } == 2 }
    }

    @Test
    fun detailsShowTheFileAndRenameTakesOnlyAValidFreeName() {
        val clip = item("clip.mp4", 2)
        // Robolectric's retriever returns 65000 ms for this URI, so the sheet must show that value
        // formatted.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(clip.localUri)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        openHistory(clip, item("taken.mp4", 1))
        waitUntil("the rows") { titles().size == 2 }
        row("clip.mp4").findViewById<View>(R.id.btnInfo)!!.performClick()
        idle()
        val details = (activity.supportFragmentManager.findFragmentByTag("DialogMediaInfoDetail") as MediaInfoDetailSheet).binding
        waitUntil("the computed duration") { details.tvDuration.text == DurationUtil.formatDuration(65000) }
        // The path is the store's file for the URI and the 3000 bytes show as "3 KB". The other
        // fields come from the saved row.
        assertEquals(listOf("clip.mp4", "about clip.mp4", store.fileOf(Uri.parse(clip.localUri)).path, "3 KB", "HD", "720x1280"),
            listOf(details.tvFileName, details.tvCaption, details.tvPath, details.tvFileSize, details.tvFileQuality, details.tvFileResolution).map { it.text.toString() })

        details.btnRename.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val error = dialog.findViewById<TextView>(R.id.tvError)!!
        fun rename(name: String) {
            dialog.findViewById<EditText>(R.id.editName)!!.setText(name)
            dialog.findViewById<View>(R.id.tvOK)!!.performClick()
        }
        // The test expects "bad.name" to be refused with file_name_invalid right after the click,
        // with no wait.
        rename("bad.name")
        idle()
        assertEquals(app.getString(R.string.file_name_invalid), error.text.toString())
        // taken.mp4 is already saved, so "taken" collides once the extension is added. This error
        // only appears after a wait.
        rename("taken")
        waitUntil("the taken-name error") { error.text.toString() == app.getString(R.string.file_taken) }
        rename("holiday")
        // The dialog closes, and both the list and the open detail sheet show the new name with
        // .mp4 added.
        waitUntil("the renamed row") { !dialog.isShowing && titles().contains("holiday.mp4") && details.tvFileName.text == "holiday.mp4" }
        waitUntil("the saved row") { savedNames().contains("holiday.mp4") }
        // The rename also reaches DISPLAY_NAME in the media store entry, not only the saved row.
        app.contentResolver.query(Uri.parse(clip.localUri), null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("holiday.mp4", it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)))
        }
        // Turned while renaming, the screen comes back without the dialog, which has lost its item.
        details.btnRename.performClick()
        idle()
        // recreate() rebuilds the activity as a configuration change would, so the new instance
        // must be read from the controller.
        activity = screen.recreate().get()
        idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("DialogRename"))
    }

    @Test
    fun deleteFromTheOperationSheetRemovesTheFileAndTheRow() {
        val gone = item("gone.mp4", 2)
        openHistory(item("keep.mp4", 1), gone)
        waitUntil("the rows") { titles().size == 2 }
        val file = store.fileOf(Uri.parse(gone.localUri))

        // Delete asks for confirmation in an AlertDialog, and the positive button confirms.
        operationSheet("gone.mp4").binding.tvDelete.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row, the backing file and the saved row must all go, while keep.mp4 stays.
        waitUntil("the deletion") { titles() == listOf("keep.mp4") && !file.exists() && savedNames() == listOf("keep.mp4") }
    }

    @Test
    fun deleteAllRemovesEveryCompletedItemAndShowsTheGuide() {
        val done = listOf(item("a.mp4", 1), item("b.mp4", 2))
        val files = done.map { store.fileOf(Uri.parse(it.localUri)) }
        openHistory(*done.toTypedArray(), item("failed.mp4", 3, endCause = 4))
        waitUntil("the rows") { titles().size == 2 }

        activity.findViewById<View>(R.id.ivMore)!!.performClick()
        popupRow(R.id.tvDeleteAllFiles).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the empty history") {
            // With no rows left, the list shows one guide cell holding tvGuide. titles() skips
            // that cell because it has no tvTitle.
            titles().isEmpty() && rows().any { it.findViewById<View>(R.id.tvGuide) != null } && savedNames() == listOf("failed.mp4")
        }
        assertFalse(files.any { it.exists() })
    }

    @Test
    fun rowAndSheetActionsStartThePlayerTheShareAndTheSourceApp() {
        // source and mediaSourceFrom decide the link that is opened: facebook with 111, twitter
        // with 222 and tiktok with user@333.
        val fb = item("fb.mp4", 3, source = "facebook", from = "111")
        openHistory(fb, item("tw.mp4", 2, source = "twitter", from = "222"), item("tt.mp4", 1, source = "tiktok", from = "user@333"))
        waitUntil("the rows") { titles().size == 3 }

        row("fb.mp4").findViewById<View>(R.id.btnPlay)!!.performClick()
        // Play starts PlayerActivity with the row's content URI in the "path" extra.
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals(fb.localUri, play.getStringExtra("path"))
        row("fb.mp4").findViewById<View>(R.id.btnShare)!!.performClick()
        idle()
        // Share starts a chooser. The ACTION_SEND it wraps is read from EXTRA_INTENT and carries
        // the content URI as EXTRA_STREAM.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(Uri.parse(fb.localUri), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Each source builds its own web link and pins the intent to that service's app package.
        // For example, user@333 becomes "@user/video/333".
        for ((name, url, pkg) in listOf(
            Triple("fb.mp4", "https://www.facebook.com/watch?v=111", "com.facebook.katana"),
            Triple("tw.mp4", "https://twitter.com/user/status/222", "com.twitter.android"),
            Triple("tt.mp4", "https://tiktok.com/@user/video/333", "com.ss.android.ugc.trill"))) {
            operationSheet(name).binding.tvOpenInBrowser.performClick()
            idle()
            val open = shadowOf(activity).nextStartedActivity
            assertEquals(url, open.dataString)
            assertEquals(pkg, open.`package`)
        }

        // Without the Twitter app the same link goes to any app that takes it, such as a browser
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/user/status/222"))
        shadowOf(app.packageManager).addResolveInfoForIntent(link,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // With checkActivities on, starting an intent that no registered activity resolves fails.
        // Only the package-free link resolves, to the browser, so the expected intent is the same
        // link with no package set.
        shadowOf(app).checkActivities(true)
        operationSheet("tw.mp4").binding.tvOpenInBrowser.performClick()
        idle()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(link.dataString, browser.dataString)
        assertEquals(null, browser.`package`)
    }
}
