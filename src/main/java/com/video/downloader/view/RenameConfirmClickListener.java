/*
 * Checks the new name typed in the rename dialog and, if it passes, starts the rename on the
 * repository executor. A rejected name posts "FILE_NAME_INVALID" to the owner's errorMessage
 * LiveData instead. The dialog is not dismissed here; it is handed, with the owner, to the
 * ChoiceHandler that the background rename reports to.
 */
package com.video.downloader.view;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.video.downloader.DownloadManager;
import com.video.downloader.RenameMediaRunnable;
import com.video.downloader.VideoDownloaderApplication;

import java.util.regex.Pattern;

public final class RenameConfirmClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final RenameDialog owner;
    public final EditText nameInput;

    public RenameConfirmClickListener(EditText nameInput, RenameDialog owner, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String name;
        EditText editText = nameInput;
        RenameDialog owner = this.owner;
        AlertDialog dialog = this.dialog;
        Editable text;
        if (editText == null || (text = editText.getText()) == null) {
            name = null;
        } else {
            name = text.toString();
        }
        // A missing input field or missing text makes the click do nothing.
        if (name != null) {
            Pattern pattern = Pattern.compile("^[\\w\\s-_]+$");
            // An empty name fails because the pattern needs at least one character.
            if (!pattern.matcher(name).find()) {
                owner.errorMessage.setValue("FILE_NAME_INVALID");
            } else {
                DownloadManager downloadManager =
                        VideoDownloaderApplication.getInstance().getRepository();
                // The original extension is put back: renaming "clip.mp4" to "holiday" gives
                // "holiday.mp4", and a file with no dot gives just "holiday".
                String fileName = owner.getExtension().isEmpty() ? name : name + '.' + owner.getExtension();
                ChoiceHandler listener = new ChoiceHandler(dialog, owner);
                // Rename the file in the background
                downloadManager.executor.execute(
                        new RenameMediaRunnable(
                                owner.mediaInfo, downloadManager, fileName, listener));
            }
        }

    }

}
