package com.video.downloader.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;

import com.all.social.video.downloader.R;
import com.video.downloader.activity.LiveDataObserver;
import com.video.downloader.data.MediaInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Rename dialog for one media file; errors are posted to errorMessage and shown through an
 * observer.
 */
public final class RenameDialog extends DialogFragment {

    public final MutableLiveData<String> errorMessage;
    public Function1<? super MediaInfo, Unit> onRenamed;
    public final MediaInfo mediaInfo;
    public TextView errorView;

    public RenameDialog(MediaInfo mediaInfo) {
        this.errorMessage = new MutableLiveData<>(null);
        this.mediaInfo = mediaInfo;
    }

    // Used when the system recreates the dialog (rotation, process restore).
    public RenameDialog() {
        this(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated dialog has no media and no caller, so it closes; the details sheet opens it
        // again.
        if (mediaInfo == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The observer is tied to the fragment's lifecycle, so it is removed when the fragment is
        // destroyed.
        errorMessage.observe(this, new LiveDataObserver(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), getTheme());
        builder.setView(R.layout.dialog_rename);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new RenameDialogShowListener(this, dialog));
        return dialog;
    }

    /**
     * The text after the last '.': "a.b.mp4" gives "mp4". A name with no dot has no extension and
     * gives "".
     */
    public final String getExtension() {
        String fileName = mediaInfo.fileName;
        return fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".") + 1) : "";
    }
}
