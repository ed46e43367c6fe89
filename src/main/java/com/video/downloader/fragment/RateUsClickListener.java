/*
 * When the row is tapped, hands the stored context to AppUtils.openAppStore; the row's view and
 * position are not used.
 */
package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import com.video.downloader.adapter.SettingsItemListener;
import com.video.downloader.utils.AppUtils;

/**
 * Settings row that opens this app's store page.
 */
public final class RateUsClickListener extends SettingsItemListener {
    public final Context context;

    public RateUsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClicked(View view, int position) {
        AppUtils.instance.openAppStore(this.context);
    }
}
