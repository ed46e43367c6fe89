/*
 * Saves the checked state of a settings switch under the default-preferences key
 * "pref_auto_add_to_gallery", overwriting the previous value on each toggle.
 */
package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.video.downloader.adapter.SettingsItemListener;

public final class AutoGalleryToggleListener extends SettingsItemListener {
    public final Context context;

    public AutoGalleryToggleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemChecked(View view, int position, boolean isChecked) {
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // apply() commits to memory at once and writes to disk in the background, so the toggle
        // never blocks the UI thread.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_auto_add_to_gallery", isChecked).apply();
    }
}
