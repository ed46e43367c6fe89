package com.video.downloader.activity;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.all.social.video.downloader.R;

import kotlin.jvm.internal.Ref;

/**
 * The app runnable MainActivity posts once after an update from a version that saved no version
 * code: it tells what the update brings, TikTok downloads, and offers their tutorial.
 */
public final class WhatsNewRunnable implements Runnable {
    public final MainActivity activity;

    public WhatsNewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A posted runnable can run after the activity has closed. Showing a dialog on that
        // activity would fail.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The holder is filled after show(), and the listener reads it only when the button is
        // clicked.
        Ref.ObjectRef<Dialog> dialogHolder = new Ref.ObjectRef<>();
        dialogHolder.element = new AlertDialog.Builder(activity)
                .setTitle(R.string.whats_new_title)
                .setMessage(R.string.whats_new_msg)
                .setPositiveButton(R.string.whats_new_button, new DialogDismissListener(dialogHolder, activity))
                .setNegativeButton(R.string.cancel_button_label, null)
                .show();
    }
}
