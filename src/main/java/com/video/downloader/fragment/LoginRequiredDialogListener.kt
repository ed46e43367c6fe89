/*
 * Handles a button press on the required-login prompt. Confirm opens LoginActivity in login mode
 * with the resource login URL and also asks it, through dismiss_when_logged_in, to close once
 * login succeeds. Cancel logs the same cancel event as the plain login prompt.
 */
package com.video.downloader.fragment

import android.content.DialogInterface
import android.content.Intent
import com.all.social.video.downloader.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.video.downloader.activity.LoginActivity

class LoginRequiredDialogListener(private val fragment: HomeFragment) :
    Function2<DialogInterface, Boolean, Unit> {
    override fun invoke(dialog: DialogInterface, which: Boolean) {
        // With no usable activity, nothing happens, not even dismissal.
        val activity = fragment.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) return

        dialog.dismiss()
        if (which) {
            val intent = Intent(fragment.context, LoginActivity::class.java)
            intent.putExtra("which_type", "login")
            intent.putExtra(
                "load_url",
                fragment.requireContext().getString(R.string.facebook_login_url)
            )
            // This extra is the only difference from LoginDialogListener's launch intent.
            intent.putExtra("dismiss_when_logged_in", true)
            fragment.intentLauncher?.launch(intent)
        } else {
            try {
                Firebase.analytics.logEvent("login_facebook_popup_cancel", null)
            } catch (_: Throwable) {
            }
        }
    }
}
