/*
 * Stores the failed-download notification switch in the default shared preferences each time the
 * row is toggled; the row's view and position are not used.
 */
package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.video.downloader.adapter.SettingsItemListener;

/**
 * Settings switch that stores whether a notification is shown when a download fails.
 */
public final class DownloadFailedToggleListener extends SettingsItemListener {
    public final Context context;

    public DownloadFailedToggleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemChecked(View view, int position, boolean isChecked) {
        // apply() updates memory at once and writes to disk in the background, so the toggle does
        // not wait on storage.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_noti5_download_failed", isChecked).apply();
    }
}
