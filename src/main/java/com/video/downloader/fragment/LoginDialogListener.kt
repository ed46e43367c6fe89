/*
 * Handles a button press on the login prompt. Confirm opens LoginActivity in login mode through
 * the fragment's intentLauncher, with the login page URL read from resources. Cancel logs an
 * analytics event.
 */
package com.video.downloader.fragment

import android.content.DialogInterface
import android.content.Intent
import com.all.social.video.downloader.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.video.downloader.activity.LoginActivity

class LoginDialogListener(private val fragment: HomeFragment) :
    Function2<DialogInterface, Boolean, Unit> {
    override fun invoke(dialog: DialogInterface, which: Boolean) {
        // When the activity is missing, destroyed or finishing, the listener returns at once and
        // does not even dismiss the dialog.
        val activity = fragment.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) return

        dialog.dismiss()
        if (which) {
            val intent = Intent(fragment.context, LoginActivity::class.java)
            intent.putExtra("which_type", "login")
            intent.putExtra("load_url", fragment.requireContext().getString(R.string.facebook_login_url))
            // If intentLauncher is null, no activity is launched.
            fragment.intentLauncher?.launch(intent)
        } else {
            try {
                Firebase.analytics.logEvent("login_facebook_popup_cancel", null)
            } catch (_: Throwable) {
            }
        }
    }
}
