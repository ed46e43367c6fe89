/*
 * When the row is tapped, reads the publisher name from the string resources and runs a
 * PlayStorePublisherSearch for it on the main thread through AppUtils; the view and position are
 * not used.
 */
package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import com.all.social.video.downloader.R;
import com.video.downloader.adapter.SettingsItemListener;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.utils.PlayStorePublisherSearch;

/**
 * Settings row that opens the store search for the publisher's other apps.
 */
public final class MoreAppsClickListener extends SettingsItemListener {
    public final Context context;

    public MoreAppsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClicked(View view, int position) {
        String publisher = this.context.getString(R.string.settings_more_apps_publisher);
        // The search object gets both the name and the stored context, and it runs on the main
        // thread even when the tap arrives from elsewhere.
        AppUtils.instance.runOnMainThread(new PlayStorePublisherSearch(publisher, this.context));
    }
}
