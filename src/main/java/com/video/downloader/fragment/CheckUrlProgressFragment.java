package com.video.downloader.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.all.social.video.downloader.R;

/**
 * Progress dialog shown while a pasted URL is checked; it cannot be cancelled by back or outside
 * touch, so something else must dismiss it.
 */
public final class CheckUrlProgressFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.checking_url));
        // Set on the fragment: DialogFragment re-applies its own flag to the dialog after this.
        setCancelable(false);
        return progressDialog;
    }
}
