package com.video.downloader.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.video.downloader.adapter.SettingsItemListener;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.utils.ShowIntentAction;

/**
 * Settings row that opens the system share sheet for sending feedback mail, only while the
 * fragment is attached to an activity.
 */
public final class FeedbackEmailClickListener extends SettingsItemListener {
    public final SettingsFragment fragment;

    public FeedbackEmailClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onItemClicked(View view, int i) {
        if (this.fragment.getActivity() != null) {
            AppUtils eventLogger = AppUtils.instance;
            FragmentActivity requireActivity = this.fragment.requireActivity();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            String[] strArr = {"feedback@mail.example"};
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "subject");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "body");
            // ACTION_SEND with message/rfc822 limits the chooser to apps that handle mail; subject
            // and body are left empty.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("message/rfc822");
            intent.putExtra("android.intent.extra.EMAIL", strArr);
            intent.putExtra("android.intent.extra.SUBJECT", "");
            intent.putExtra("android.intent.extra.TEXT", "");
            eventLogger.runOnMainThread(new ShowIntentAction(requireActivity, intent));
        }
    }
}
