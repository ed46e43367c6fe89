/*
 * Turns a dialog button click into a call to a two-argument callback with the dialog and a fixed
 * boolean picked by the kind given at construction. onClick ignores which button was pressed. It
 * forwards only the dialog and the boolean for the kind. A null callback makes a click do nothing.
 */
package com.video.downloader.view;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanDialogClickListener implements DialogInterface.OnClickListener {
    public final Function2<? super DialogInterface, ? super Boolean, Unit> callback;
    // Kinds 0, 2 and 4 report true to the callback, all others report false.
    public final int kind;

    public BooleanDialogClickListener(Function2<? super DialogInterface, ? super Boolean, Unit> callback, int kind) {
        this.kind = kind;
        // Every branch stores the same callback, so the kind only matters later in onClick.
        switch (kind) {
            case 0:
            case 1:
                this.callback = callback;
                break;
            case 2:
            case 3:
                this.callback = callback;
                break;
            case 4:
            default:
                this.callback = callback;
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so the same listener gives the same answer on any
        // button it is attached to.
        switch (this.kind) {
            case 0:
                Function2<? super DialogInterface, ? super Boolean, Unit> function2 = this.callback;
                if (function2 != null) {
                    function2.invoke(dialog, true);
                    return;
                }
                return;
            case 1:
                Function2<? super DialogInterface, ? super Boolean, Unit> function22 = this.callback;
                if (function22 != null) {
                    function22.invoke(dialog, false);
                    return;
                }
                return;
            case 2:
                Function2<? super DialogInterface, ? super Boolean, Unit> function23 = this.callback;
                if (function23 != null) {
                    function23.invoke(dialog, true);
                    return;
                }
                return;
            case 3:
                Function2<? super DialogInterface, ? super Boolean, Unit> function24 = this.callback;
                if (function24 != null) {
                    function24.invoke(dialog, false);
                    return;
                }
                return;
            case 4:
                Function2<? super DialogInterface, ? super Boolean, Unit> function25 = this.callback;
                if (function25 != null) {
                    function25.invoke(dialog, true);
                    return;
                }
                return;
            // Any kind outside 0 to 4, for example 7, lands here and reports false, the same as
            // kinds 1 and 3.
            default:
                Function2<? super DialogInterface, ? super Boolean, Unit> function26 = this.callback;
                if (function26 != null) {
                    function26.invoke(dialog, false);
                    return;
                }
                return;
        }
    }
}
