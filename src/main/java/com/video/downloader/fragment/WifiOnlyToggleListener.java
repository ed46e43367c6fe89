/*
 * Stores the Wi-Fi-only download switch in the default shared preferences under its own key each
 * time the row is toggled; apply() writes to disk in the background.
 */
package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.video.downloader.adapter.SettingsItemListener;

/**
 * Settings switch that stores whether downloads run over Wi-Fi only.
 */
public final class WifiOnlyToggleListener extends SettingsItemListener {
    public final Context context;

    public WifiOnlyToggleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemChecked(View view, int position, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_download_with_wifi_only", isChecked).apply();
    }
}
