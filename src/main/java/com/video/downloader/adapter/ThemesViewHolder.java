/*
 * Holds the theme picker row of the settings list and relays the index the picker reports to the
 * adapter's colorListener.
 */
package com.video.downloader.adapter;

import android.view.View;

import com.all.social.video.downloader.R;
import com.video.downloader.view.IndexSelectionListener;
import com.video.downloader.view.ThemePickerView;

import kotlin.jvm.internal.Intrinsics;

public final class ThemesViewHolder extends BaseViewHolder implements IndexSelectionListener {
    public final SettingsAdapter adapter;

    public ThemesViewHolder(SettingsAdapter settingsAdapter, View view) {
        super(view);
        this.adapter = settingsAdapter;
        // The picker must exist in the layout; registering this holder sends every pick to
        // onIndexSelected.
        View themesList = view.findViewById(R.id.themes_list);
        Intrinsics.checkNotNullExpressionValue(themesList, "itemView.findViewById(R.id.themes_list)");
        ((ThemePickerView) themesList).setColorPickListener(this);
    }

    @Override
    public void onIndexSelected(int index) {
        // The listener is read at each pick, so one set on the adapter after the row was made
        // still receives it; null drops the pick.
        ColorSelectionListener colorSelectionListener = this.adapter.colorListener;
        if (colorSelectionListener != null) {
            colorSelectionListener.onColorSelected(index);
        }
    }
}
