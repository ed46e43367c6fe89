/*
 * Both callbacks do nothing by default, so a listener overrides only the events it needs.
 */
package com.video.downloader.adapter;

import android.view.View;

public abstract class SettingsItemListener {
    public void onItemChecked(View view, int position, boolean isChecked) {
    }

    public void onItemClicked(View view, int position) {
    }
}
