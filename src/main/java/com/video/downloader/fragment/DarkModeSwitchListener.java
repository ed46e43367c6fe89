/*
 * Saves a settings switch to "pref_dark_mode" and, while the fragment is attached to an activity,
 * sets the app-wide night mode to match. Before the mode changes, it calls the ad manager to
 * suppress the next ad, sets its show-on-launch flag, and sets the repository's started flag.
 */
package com.video.downloader.fragment;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.activity.MainActivity;
import com.video.downloader.ads.AdsManager;
import com.video.downloader.adapter.SettingsItemListener;

public final class DarkModeSwitchListener extends SettingsItemListener {
    public final Context context;
    public final SettingsFragment fragment;

    public DarkModeSwitchListener(Context context, SettingsFragment settingsFragment) {
        this.context = context;
        this.fragment = settingsFragment;
    }

    @Override
    public void onItemChecked(View view, int position, boolean isChecked) {
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_dark_mode", isChecked).apply();
        // A detached fragment yields null here, and then only the preference is written and the
        // night mode is left unchanged.
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            AdsManager.INSTANCE.suppressNextAd();
            AdsManager.INSTANCE.getShowAdsOnLaunch().set(true);
            VideoDownloaderApplication.getInstance().getRepository().started.set(true);
            MainActivity mainActivity = (MainActivity) activity;
            if (isChecked) {
                // setDefaultNightMode applies to the whole app and recreates started AppCompat
                // activities, so the shared flags above are already set when that recreation
                // happens.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }
}
