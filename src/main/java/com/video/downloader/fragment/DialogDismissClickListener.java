package com.video.downloader.fragment;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when a button is clicked. Two shared instances exist, built with kind 0 and
 * kind 1.
 */
public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public static final DialogDismissClickListener DISMISS_ONLY;
    public static final DialogDismissClickListener DISMISS_WITH_LOG;
    public final int kind;

    static {
        DISMISS_WITH_LOG = new DialogDismissClickListener(0);
        DISMISS_ONLY = new DialogDismissClickListener(1);
    }

    public DialogDismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Case 1 and the default branch do the same thing, so kind 0, kind 1 and any other value
        // all just dismiss the dialog.
        switch (this.kind) {
            case 1:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
