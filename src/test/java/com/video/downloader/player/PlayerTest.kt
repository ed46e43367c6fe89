package com.video.downloader.player

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.data.mediaInfoOf
import com.video.downloader.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app get() = VideoDownloaderApplication.getInstance()

    /** The player as a screen of the app starts it for a downloaded file. */
    private fun open(file: File): ActivityController<PlayerActivity> =
        Robolectric.buildActivity(PlayerActivity::class.java, startIntent(file)).setup()

    /**
     * Uses the intent PlayerActivity.start builds, started from a plain activity.
     */
    private fun startIntent(file: File): Intent {
        val screen = Robolectric.buildActivity(Activity::class.java).create().get()
        PlayerActivity.start(screen, mediaInfoOf(key = "k", author = "a", source = "tiktok", type = "video/mp4"), Uri.fromFile(file).toString())
        return shadowOf(screen).nextStartedActivity
    }

    private fun PlayerActivity.player(): Player = findViewById<PlayerView>(R.id.playerView)!!.player!!
    private fun PlayerActivity.click(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun playsTheFileAtTheChosenSpeedWithItsControlsAndKeepsItsState() {
        val file = File(app.cacheDir, "clip.mp4")
        // Needs ffmpeg on the PATH; it writes a 1 s, 64x64, 10 fps clip, overwriting any earlier
        // one.
        val ffmpeg = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10",
            "-c:v", "mpeg4", file.path).redirectErrorStream(true).start()
        // Output is merged into one stream so a failure shows ffmpeg's messages.
        assertEquals(ffmpeg.inputStream.bufferedReader().readText(), 0, ffmpeg.waitFor())
        val controller = open(file)
        val activity = controller.get()
        assertEquals(Uri.fromFile(file), activity.player().currentMediaItem!!.localConfiguration!!.uri)

        activity.click(R.id.tvSpeed)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.playSpeedControlView)!!.visibility)
        // btnSpeed4 is expected to set 2x and close the speed panel.
        activity.click(R.id.btnSpeed4)
        assertEquals(2f, activity.player().playbackParameters.speed)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.playSpeedControlView)!!.visibility)
        assertEquals("2.0x", activity.findViewById<TextView>(R.id.tvSpeed)!!.text.toString())

        activity.click(R.id.btnLockScreen)
        assertFalse(activity.findViewById<PlayerView>(R.id.playerView)!!.useController)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnMuteVolume)!!.visibility)
        // Unlocked again first, as the mute button is hidden while locked.
        activity.click(R.id.btnLockScreen)
        activity.click(R.id.btnMuteVolume)
        assertEquals(0f, activity.player().volume)
        activity.click(R.id.btnRotatePlayer)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.requestedOrientation)

        // Paused before recreating, so the new player must keep playWhenReady false.
        activity.player().pause()
        controller.recreate()
        val again = controller.get().player()
        assertFalse(again.playWhenReady)
        assertEquals(Uri.fromFile(file), again.currentMediaItem!!.localConfiguration!!.uri)

        // A second video opened while the player is on top plays, and its speed control still works.
        val other = file.copyTo(File(app.cacheDir, "other.mp4"), overwrite = true)
        // Paused before the new intent, as Android pauses a top activity before delivering one.
        val moved = controller.pause().newIntent(startIntent(other)).resume().get()
        assertEquals(Uri.fromFile(other), moved.player().currentMediaItem!!.localConfiguration!!.uri)
        moved.click(R.id.tvSpeed)
        moved.click(R.id.btnSpeed1)
        assertEquals(0.5f, moved.player().playbackParameters.speed)
    }

    @Test
    fun aFileThatCannotBeOpenedShowsItsError() {
        // The file was never written, so playback must fail.
        val activity = open(File(app.cacheDir, "missing.mp4")).get()
        waitUntil("the playback error") { activity.player().playerError != null }
        val message = activity.findViewById<TextView>(R.id.exo_error_message)!!
        assertEquals(app.getString(R.string.error_cannot_open_video_player), message.text.toString())
        assertEquals(View.VISIBLE, message.visibility)
    }
}
