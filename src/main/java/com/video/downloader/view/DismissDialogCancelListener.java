/*
 * Holds no state and only dismisses the dialog, so the one static instance can serve any number of
 * dialogs.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

public final class DismissDialogCancelListener implements DialogInterface.OnClickListener {
    public static final DismissDialogCancelListener instance = new DismissDialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
