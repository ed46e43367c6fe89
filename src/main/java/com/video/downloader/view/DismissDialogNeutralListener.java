/*
 * Closes the dialog on any click; it keeps no fields, so the single instance below can be reused
 * freely.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

public final class DismissDialogNeutralListener implements DialogInterface.OnClickListener {
    public static final DismissDialogNeutralListener instance = new DismissDialogNeutralListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
