/*
 * Dismisses the dialog held in a Ref holder when one of its buttons is clicked, skipping the
 * dismissal while its hosting activity is finishing or destroyed, then opens the TikTok tutorial
 * on MainActivity.
 */
package com.video.downloader.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import com.video.downloader.adapter.SocialTabsAdapter
import kotlin.jvm.internal.Ref

class DialogDismissListener(private val dialogHolder: Ref.ObjectRef<*>, val activity: MainActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        (dialogHolder.element as Dialog?)?.run {
            // Looks at most one wrapper deep for the hosting activity.
            fun scanForActivity(cont: Context?): Activity? {
                if (cont == null)
                    return null
                else if (cont is Activity)
                    return cont
                else if (cont is ContextWrapper && cont.baseContext is Activity)
                    return cont.baseContext as Activity
                else
                    return null
            }
            val activity = scanForActivity(context)
            // A null activity still leads to a dismissal; only a found activity that is destroyed
            // or finishing leaves the dialog alone.
            if (activity == null || (!activity.isDestroyed && !activity.isFinishing))
                dismiss()
        }
        // Runs whether or not the holder held a dialog.
        activity.showTutorialFragment(SocialTabsAdapter.SocialPlatform.TIKTOK)
    }
}
