package com.twitter.sdk.android.tweetui.internal;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The app's "got it" listener of a tutorial guide page, kept under this name by its callers: it
 * closes the tutorial the way Back does.
 */
public final class j implements View.OnClickListener {
    public final Fragment fragment;

    public j(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
