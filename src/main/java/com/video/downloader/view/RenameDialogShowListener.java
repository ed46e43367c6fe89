/*
 * Wires up the custom rename layout once the dialog is shown, when its views can be found in the
 * window. It stores the error label on the owner, shows the current extension and the base name,
 * and attaches the cancel, text-change and OK handlers. The OK handler is the one that checks the
 * name and starts the rename.
 */
package com.video.downloader.view;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.all.social.video.downloader.R;

public final class RenameDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final RenameDialog owner;

    public RenameDialogShowListener(RenameDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        RenameDialog owner = this.owner;
        AlertDialog dialog = this.dialog;
        Window window = dialog.getWindow();
        // Each lookup yields null for a missing window or view, and each later step is skipped for
        // a null view.
        owner.errorView = window != null ? (TextView) window.findViewById(R.id.tvError) : null;
        EditText editName =
                window != null ? (EditText) window.findViewById(R.id.editName) : null;
        View tvOK = window != null ? window.findViewById(R.id.tvOK) : null;
        EditText editExtension =
                window != null ? (EditText) window.findViewById(R.id.editExtension) : null;
        if (editExtension != null) {
            // The extension field shows the dot as well, such as ".mp4", or stays empty when the
            // name has no dot or ends in one.
            editExtension.setText(owner.getExtension().isEmpty() ? "" : new StringBuilder().append('.').append(owner.getExtension()).toString());
        }
        View tvCancel = window != null ? window.findViewById(R.id.tvCancel) : null;
        if (tvCancel != null) {
            tvCancel.setOnClickListener(v -> dialog.dismiss());
        }
        if (editName != null) {
            String fileName = owner.mediaInfo.fileName;
            // The hint is the file name without its last extension: "clip.final.mp4" gives
            // "clip.final".
            // A name without a '.' is used whole.
            int dotIndex = fileName.lastIndexOf(".");
            String baseName = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;

            editName.setHint(baseName);
        }
        if (editName != null) {
            // The watcher receives the OK view, which may be null.
            editName.addTextChangedListener(new RenameTextWatcher(tvOK));
        }
        if (tvOK != null) {
            tvOK.setOnClickListener(
                    new RenameConfirmClickListener(editName, owner, dialog));
        }
    }

}
