/*
 * Shared stateless click listener whose only effect is to dismiss the dialog, whichever button was
 * pressed.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener instance = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
