/*
 * Handles a button press on the logout prompt. Confirm launches LoginActivity in logout mode
 * through intentLauncher, and cancel logs a logout cancel event. Nothing runs at all if the
 * activity is missing, destroyed or finishing.
 */
package com.video.downloader.fragment

import android.content.DialogInterface
import android.content.Intent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.video.downloader.activity.LoginActivity

class LogoutDialogListener(private val fragment: HomeFragment) :
    Function2<DialogInterface, Boolean, Unit> {
    override fun invoke(dialog: DialogInterface, which: Boolean) {
        val activity = fragment.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) return

        dialog.dismiss()
        if (which) {
            // Unlike the login listeners, the intent is built from the activity, and load_url is a
            // fixed string rather than a string resource.
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("which_type", "logout")
            intent.putExtra("load_url", "https://m.facebook.com")
            fragment.intentLauncher?.launch(intent)
        } else {
            try {
                Firebase.analytics.logEvent("logout_facebook_popup_cancel", null)
            } catch (_: Throwable) {
            }
        }
    }
}
