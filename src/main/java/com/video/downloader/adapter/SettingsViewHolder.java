/*
 * Holds the views of one plain settings row and turns taps on the row or its switch into updates
 * of the matching SettingsItem and calls to that item's listener. Each time, it finds the item
 * through the adapter's getItem by binding position.
 */
package com.video.downloader.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsViewHolder extends BaseViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public final SettingsAdapter adapter;
    public final TextView bigTitleView;
    public final SwitchCompat checkBox;
    public final TextView descView;
    public final ImageView iconView;
    public final TextView titleView;

    public SettingsViewHolder(SettingsAdapter settingsAdapter, View view) {
        super(view);
        this.adapter = settingsAdapter;
        // Each cast and null check throws if fragment_settings_item lacks one of these ids or has
        // a different view type.
        View icon = this.itemView.findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(icon, "itemView.findViewById(R.id.icon)");
        this.iconView = (ImageView) icon;
        View title = this.itemView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(R.id.title)");
        this.titleView = (TextView) title;
        View desc = this.itemView.findViewById(R.id.desc);
        Intrinsics.checkNotNullExpressionValue(desc, "itemView.findViewById(R.id.desc)");
        this.descView = (TextView) desc;
        View titleBig = this.itemView.findViewById(R.id.titleBig);
        Intrinsics.checkNotNullExpressionValue(titleBig, "itemView.findViewById(R.id.titleBig)");
        this.bigTitleView = (TextView) titleBig;
        View checkbox = this.itemView.findViewById(R.id.checkbox);
        Intrinsics.checkNotNullExpressionValue(checkbox, "itemView.findViewById(R.id.checkbox)");
        this.checkBox = (SwitchCompat) checkbox;
        this.checkBox.setOnCheckedChangeListener(this);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A tap that arrives once the row is gone (no position) has no item to act on.
        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The new state is written into the item first so a later rebind shows it. This also runs
        // for the toggle that onClick makes.
        this.adapter.getItem(getBindingAdapterPosition()).checked = isChecked;
        SettingsItemListener settingsItemListener = this.adapter.getItem(getBindingAdapterPosition()).listener;
        if (settingsItemListener != null) {
            settingsItemListener.onItemChecked(this.itemView, getBindingAdapterPosition(), isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that arrives once the row is gone (no position) has no item to act on.
        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Toggling the switch still triggers onCheckedChanged, and the listener then gets both
        // callbacks for one tap. Rows without a switch (checked null) only report the click.
        if (this.adapter.getItem(getBindingAdapterPosition()).checked != null) {
            this.checkBox.setChecked(!this.checkBox.isChecked());
        }
        // The listener is read after the toggle, so for a switch row onItemChecked arrives before
        // onItemClicked.
        SettingsItemListener settingsItemListener = this.adapter.getItem(getBindingAdapterPosition()).listener;
        if (settingsItemListener != null) {
            settingsItemListener.onItemClicked(view, getBindingAdapterPosition());
        }
    }
}
