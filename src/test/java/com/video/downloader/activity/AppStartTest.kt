/*
 * Launches MainActivity with a plain ACTION_MAIN intent and drains the main looper so posted work
 * runs. It then checks that each listed home-screen control exists and is shown.
 */
package com.video.downloader.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.all.social.video.downloader.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherIntentShowsTheHomeScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        for (id in listOf(R.id.urlInputView, R.id.fabDownload, R.id.fabPasteLink, R.id.ivDownload, R.id.ivSettings, R.id.ivTutorial)) {
            val view = activity.findViewById<View>(id)
            // The message names the failing view by its resource entry name.
            assertTrue("view ${activity.resources.getResourceEntryName(id)} shown", view != null && view.isShown)
        }
    }
}
