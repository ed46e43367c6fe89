/*
 * Opens an email composer addressed to a fixed feedback address when its settings item is clicked,
 * with an empty subject and body. The intent is built here and handed to a ShowIntentAction run
 * through AppUtils.runOnMainThread.
 */
package com.video.downloader.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.video.downloader.adapter.SettingsItemListener;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.utils.ShowIntentAction;

public final class FeedbackEmailClickListener extends SettingsItemListener {
    public final SettingsFragment fragment;

    public FeedbackEmailClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onItemClicked(View view, int position) {
        // Checking getActivity first means requireActivity below cannot throw. On a detached
        // fragment the click does nothing.
        if (this.fragment.getActivity() != null) {
            AppUtils appUtils = AppUtils.instance;
            FragmentActivity activity = this.fragment.requireActivity();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            String[] recipients = {"feedback@mail.example"};
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The "message/rfc822" MIME type limits the chooser to apps that handle email
            // messages.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            appUtils.runOnMainThread(new ShowIntentAction(activity, intent));
        }
    }
}
