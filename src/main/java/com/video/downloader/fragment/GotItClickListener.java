package com.video.downloader.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The app's "got it" listener of a tutorial guide page: it closes the tutorial the way Back does.
 */
public final class GotItClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public GotItClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A fragment that is no longer attached has no activity, and then the tap does nothing.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
