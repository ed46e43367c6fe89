/*
 * Asks the user to confirm a download, shows the media's size in the message, and reports the
 * choice through a Boolean callback. onCreateDialog formats the size and builds an AlertDialog
 * whose two buttons both route to onClick on this fragment. onClick dismisses and then invokes the
 * callback with true for the positive button and false for the negative one.
 */
package com.video.downloader.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.all.social.video.downloader.R;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.fragment.DialogButtonStyler;
import com.video.downloader.utils.FileSizeFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfirmDownloadDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public final Function1<Boolean, Unit> onResult;
    public final MediaInfo mediaInfo;

    /**
     * Leaves both the media and the callback null, so the dialog shows the unknown-size text and
     * its buttons only dismiss.
     */
    public ConfirmDownloadDialog() {
        this(null, null);
    }

    public ConfirmDownloadDialog(MediaInfo mediaInfo, Function1<? super Boolean, Unit> onResult) {
        super();
        this.mediaInfo = mediaInfo;
        this.onResult = (Function1<Boolean, Unit>) onResult;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String size;
        if (mediaInfo != null) {
            // A zero or negative length counts as unknown, as does a missing media object in the
            // outer else.
            if (mediaInfo.totalLength <= 0L) {
                size = getResources().getString(R.string.unknown_text);
            } else {
                float mbSize = FileSizeFormatter.instance.toMegabytes(mediaInfo.totalLength);
                // Sizes of at least one megabyte are shown in megabytes; anything smaller falls
                // back to the kilobyte format, so the message never shows a megabyte value below
                // one.
                if (mbSize >= 1f) {
                    size = String.format(
                            getResources().getString(R.string.file_size_mb),
                            mbSize);
                } else {
                    int kbSize = FileSizeFormatter.instance.toKilobytes(mediaInfo.totalLength);
                    size =
                            String.format(
                                    getResources().getString(R.string.file_size_kb),
                                    kbSize);
                }
            }
        } else {
            size = getResources().getString(R.string.unknown_text);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), getTheme());
        builder.setTitle(R.string.popup_download_with_title);
        builder.setMessage(
                String.format(
                        getResources().getString(R.string.popup_download_with_msg),
                        size));
        AlertDialog dialog =
                builder.setPositiveButton(R.string.download_button_label, this)
                        .setNegativeButton(R.string.later_on_wifi_button_label, this)
                        .create();
        dialog.setOnShowListener(new DialogButtonStyler(dialog, 1));
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Dismissing before the callback means the callback runs while this dialog is
                // already closing.
                dismiss();
                if (onResult != null) onResult.invoke(true);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                if (onResult != null) onResult.invoke(false);
                break;
        }
    }
}
