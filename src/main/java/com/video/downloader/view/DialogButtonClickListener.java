/*
 * Handles the two buttons of InvalidUrlDialogFragment. Kind 0 only dismisses the sheet. Any other
 * kind dismisses it and then runs the fragment's onTutorialClick if one is set.
 */
package com.video.downloader.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final InvalidUrlDialogFragment dialog;

    public DialogButtonClickListener(InvalidUrlDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                InvalidUrlDialogFragment fragment = this.dialog;
                // The sheet is dismissed before the callback runs; a null onTutorialClick leaves
                // the button only closing it.
                fragment.dismiss();
                Function0<Unit> onTutorialClick = fragment.onTutorialClick;
                if (onTutorialClick != null) {
                    onTutorialClick.invoke();
                }
                return;
        }
    }
}
