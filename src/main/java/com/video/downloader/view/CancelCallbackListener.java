/*
 * Adapts a two-argument callback to a dialog cancel listener: when the dialog is cancelled, the
 * callback gets the dialog and false. The stored type picks a switch branch, but every branch,
 * default included, does the same thing, so any type value behaves alike.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

public final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final Function2 onCancel;

    /**
     * The callback is kept as given whatever the type, and it may be null.
     */
    public CancelCallbackListener(Function2 onCancel, int type) {
        this.type = type;
        switch (this.type) {
            case 0:
                this.onCancel = onCancel;
                return;
            case 1:
                this.onCancel = onCancel;
                return;
            default:
                this.onCancel = onCancel;
                return;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A null callback is allowed and makes cancelling do nothing here.
        switch (this.type) {
            case 0: {
                Function2 onCancel = this.onCancel;
                if (onCancel != null) {
                    onCancel.invoke(dialog, false);
                }
                return;
            }
            case 1: {
                Function2 onCancel = this.onCancel;
                if (onCancel != null) {
                    onCancel.invoke(dialog, false);
                }
                return;
            }
            default: {
                Function2 onCancel = this.onCancel;
                if (onCancel != null) {
                    onCancel.invoke(dialog, false);
                }
                return;
            }
        }
    }


}
