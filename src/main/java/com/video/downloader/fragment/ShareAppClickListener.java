/*
 * Shares text through ShareTextAction, run via AppUtils.runOnMainThread: the app name as the
 * subject and a Play Store link built from this context's package name.
 */
package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.all.social.video.downloader.R;
import com.video.downloader.adapter.SettingsItemListener;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.utils.ShareTextAction;

public final class ShareAppClickListener extends SettingsItemListener {
    public final Context context;
    public final SettingsFragment fragment;

    public ShareAppClickListener(SettingsFragment settingsFragment, Context context) {
        this.fragment = settingsFragment;
        this.context = context;
    }

    @Override
    public void onItemClicked(View view, int position) {
        // Checking getActivity first means requireActivity below cannot throw. A detached fragment
        // ignores the click.
        if (this.fragment.getActivity() != null) {
            AppUtils appUtils = AppUtils.instance;
            FragmentActivity activity = this.fragment.requireActivity();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            String subject = this.fragment.getResources().getString(R.string.app_name);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subject, "resources.getString(R.string.app_name)");
            String storeLink = new StringBuilder("https://play.google.com/store/apps/details?id=").append(this.context.getPackageName()).toString();
            appUtils.runOnMainThread(new ShareTextAction(activity, subject, storeLink));
        }
    }
}
