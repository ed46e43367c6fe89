package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.all.social.video.downloader.R;
import com.video.downloader.adapter.SettingsItemListener;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.utils.ShareTextAction;

/**
 * Settings row that shares the app's store page link, with the app name as subject.
 */
public final class ShareAppClickListener extends SettingsItemListener {
    public final Context context;
    public final SettingsFragment fragment;

    public ShareAppClickListener(SettingsFragment settingsFragment, Context context) {
        this.fragment = settingsFragment;
        this.context = context;
    }

    @Override
    public void onItemClicked(View view, int i) {
        if (this.fragment.getActivity() != null) {
            AppUtils eventLogger = AppUtils.instance;
            FragmentActivity requireActivity = this.fragment.requireActivity();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            String string = this.fragment.getResources().getString(R.string.app_name);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.app_name)");
            // The link is built from this app's own package name, e.g. a package "a.b" gives
            // "...details?id=a.b".
            String sb = new StringBuilder("https://play.google.com/store/apps/details?id=").append(this.context.getPackageName()).toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(string, "subject");
            eventLogger.runOnMainThread(new ShareTextAction(requireActivity, string, sb));
        }
    }
}
