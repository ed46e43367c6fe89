package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.video.downloader.adapter.SettingsAdapter;
import com.video.downloader.adapter.SettingsItemListener;

/**
 * Master notifications switch: stores the choice and enables or disables the two rows that follow
 * it (download completed, download failed).
 */
public final class NotificationsToggleListener extends SettingsItemListener {
    public final Context context;
    public final SettingsAdapter adapter;

    public NotificationsToggleListener(Context context, SettingsAdapter settingsAdapter) {
        this.context = context;
        this.adapter = settingsAdapter;
    }

    @Override
    public void onItemChecked(View view, int position, boolean isChecked) {
        // Only the master key is written here. The two rows' own stored values stay as they were.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_noti5_download", isChecked).apply();
        // position is the adapter position of this row; the completed and failed rows come right after it.
        this.adapter.updateItem(position + 1, null, null, null, !isChecked);
        // Both rows receive the same flag, so they always change together.
        this.adapter.updateItem(position + 2, null, null, null, !isChecked);
    }
}
