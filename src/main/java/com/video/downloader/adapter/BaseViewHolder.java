/*
 * Common base so SettingsAdapter can cast and bind all three of its holder kinds.
 */
package com.video.downloader.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
