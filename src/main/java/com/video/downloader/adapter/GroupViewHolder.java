/*
 * Holds a group header row of the settings list and turns taps on the row or its switch into
 * updates of the matching SettingsItem and calls to its listener. Each time, it looks up the item
 * by binding position through the adapter, so it acts on whatever item is now at that row.
 */
package com.video.downloader.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

import kotlin.jvm.internal.Intrinsics;

public final class GroupViewHolder extends BaseViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public final SettingsAdapter adapter;
    public final SwitchCompat checkBox;
    public final TextView titleView;

    /**
     * The switch and the whole row both report to this holder; the null checks throw if the layout
     * lacks title or checkbox.
     */
    public GroupViewHolder(SettingsAdapter settingsAdapter, View view) {
        super(view);
        this.adapter = settingsAdapter;
        TextView title = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(R.id.title)");
        this.titleView = title;
        View checkbox = view.findViewById(R.id.checkbox);
        Intrinsics.checkNotNullExpressionValue(checkbox, "itemView.findViewById(R.id.checkbox)");
        this.checkBox = (SwitchCompat) checkbox;
        this.checkBox.setOnCheckedChangeListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A tap that arrives once the row is gone (no position) has no item to act on.
        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Only items with a switch state react. A header added by addGroupHeader has checked null
        // and no listener, so its changes are ignored.
        if (this.adapter.getItem(getBindingAdapterPosition()).checked != null) {
            // Storing the value keeps the item in step with the switch, so a rebind shows the same
            // state.
            this.adapter.getItem(getBindingAdapterPosition()).checked = isChecked;
            SettingsItemListener settingsItemListener = this.adapter.getItem(getBindingAdapterPosition()).listener;
            if (settingsItemListener != null) {
                settingsItemListener.onItemChecked(this.itemView, getBindingAdapterPosition(), isChecked);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that arrives once the row is gone (no position) has no item to act on.
        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Unlike SettingsViewHolder, a row without a switch state does not report the click
        // either.
        if (this.adapter.getItem(getBindingAdapterPosition()).checked != null) {
            // Flipping the switch runs onCheckedChanged, which stores the value and calls
            // onItemChecked before onItemClicked below.
            this.checkBox.setChecked(!this.checkBox.isChecked());
            SettingsItemListener settingsItemListener = this.adapter.getItem(getBindingAdapterPosition()).listener;
            if (settingsItemListener != null) {
                settingsItemListener.onItemClicked(view, getBindingAdapterPosition());
            }
        }
    }
}
