/*
 * Builds a settings screen as a list whose first row, position 0, is always a theme picker and
 * whose later rows come from items, so adapter position p maps to items index p - 1. Callers fill
 * items through the add methods. The RecyclerView then gets 0 (themes), 1 (group header) or 2
 * (plain setting) from getItemViewType, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder copies an item's icon, text, switch and enabled state into it.
 * Holders write switch changes back into the shared SettingsItem objects, and the themes row
 * forwards picks to colorListener.
 */
package com.video.downloader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsAdapter extends RecyclerView.Adapter {
    /**
     * Receives theme picks from the position-0 row; null drops them.
     */
    public ColorSelectionListener colorListener;
    /**
     * The add methods append here without notifying, so items added after the list is shown need a
     * notify call from the caller.
     */
    public final ArrayList<SettingsItem> items = new ArrayList<>();
    /**
     * Must be non-null when rows are created; onCreateViewHolder throws otherwise.
     */
    public LayoutInflater inflater;

    public SettingsAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    // Bit 0x20 of defaultsMask selects the default value for disabled.
    public static void addItemWithDefaults(SettingsAdapter settingsAdapter, Integer iconRes, String title, String subtitle, boolean checked, SettingsItemListener settingsItemListener, boolean disabled, int defaultsMask) {
        // For example, mask 32 with disabled true still adds an enabled row.
        settingsAdapter.addItem(iconRes, title, null, checked, settingsItemListener, (defaultsMask & 32) != 0 ? false : disabled);
    }

    public final void addItem(Integer iconRes, String title, String subtitle, boolean checked, SettingsItemListener settingsItemListener, boolean disabled) {
        Intrinsics.checkNotNullParameter(title, "title");
        // Wrapping checked in a Boolean makes the row show a switch, unlike addOption and
        // addGroupHeader, which leave checked null.
        this.items.add(new SettingsItem(false, iconRes, title, subtitle, Boolean.valueOf(checked), settingsItemListener, disabled));
    }

    public final void addGroupHeader(String title, SettingsItemListener settingsItemListener) {
        // Mask 64 forces disabled to false and the 8-argument constructor leaves checked null. The
        // header is stored with no listener and no switch, so GroupViewHolder ignores taps on it.
        this.items.add(new SettingsItem(true, null, title, null, null, null, false, 64));
    }

    public final void addOption(Integer iconRes, String title, String subtitle, SettingsItemListener settingsItemListener) {
        // An option keeps its listener but has checked null, so it shows no switch and
        // SettingsViewHolder reports only clicks.
        this.items.add(new SettingsItem(false, iconRes, title, subtitle, null, settingsItemListener, false, 64));
    }

    public final SettingsItem getItem(int position) {
        // Shifts by one for the themes row, so position 1 is items index 0. Position 0 gives index
        // -1 and throws, so callers must not pass it.
        SettingsItem item = this.items.get(position - 1);
        Intrinsics.checkNotNullExpressionValue(item, "items[position - 1]");
        return item;
    }

    @Override
    public int getItemCount() {
        // One extra for the themes row, so an empty items list still shows the picker.
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // For example, with a header and then a setting in items, positions 0, 1 and 2 give types
        // 0, 1 and 2.
        return getItem(position).isGroup ? 1 : 2;
    }

    public final void removeItem(String title) {
        int size = this.items.size();
        int index = 0;
        // Finds the first item whose title equals the argument; with duplicate titles only that
        // first one is removed. No match leaves index -1 and changes nothing.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (Intrinsics.areEqual(this.items.get(index).title, title)) {
                break;
            }
            index++;
        }
        if (index >= 0) {
            this.items.remove(index);
            // Notifies index + 1 because adapter positions count the themes row.
            notifyItemRemoved(index + 1);
        }
    }

    /**
     * Each non-null argument replaces the stored value; null keeps it. The position given is the
     * adapter position, not the list index.
     */
    public final void updateItem(int position, String title, String subtitle, Boolean checked, Boolean disabled) {
        // Position 0 would give index -1 and throw.
        SettingsItem item = this.items.get(position - 1);
        Intrinsics.checkNotNullExpressionValue(item, "items[pos - 1]");
        if (title != null) {
            item.title = title;
        }
        if (subtitle != null) {
            item.subtitle = subtitle;
        }
        if (checked != null) {
            item.checked = checked;
        }
        if (disabled != null) {
            item.disabled = disabled.booleanValue();
        }
        // Any failure from notifyItemChanged is swallowed, so the fields stay updated even when
        // the row is not redrawn at once.
        try {
            notifyItemChanged(position);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        // Position 0, the themes row, has nothing to bind; ThemesViewHolder wires its picker when
        // it is created.
        if (position != 0) {
            SettingsItem item = getItem(position);
            if (baseViewHolder instanceof SettingsViewHolder) {
                SettingsViewHolder settingsViewHolder = (SettingsViewHolder) baseViewHolder;
                Integer num = item.iconRes;
                // INVISIBLE, not GONE, keeps the icon's space in the row.
                if (num != null) {
                    ImageView imageView = settingsViewHolder.iconView;
                    imageView.setImageResource(num.intValue());
                    settingsViewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    settingsViewHolder.iconView.setVisibility(View.INVISIBLE);
                }
                // With a subtitle the row shows title and description; without one it shows only
                // the large title.
                if (item.subtitle != null) {
                    settingsViewHolder.titleView.setVisibility(View.VISIBLE);
                    settingsViewHolder.titleView.setText(item.title);
                    settingsViewHolder.descView.setVisibility(View.VISIBLE);
                    settingsViewHolder.descView.setText(item.subtitle);
                    settingsViewHolder.bigTitleView.setVisibility(View.GONE);
                } else {
                    settingsViewHolder.titleView.setVisibility(View.GONE);
                    settingsViewHolder.descView.setVisibility(View.GONE);
                    settingsViewHolder.bigTitleView.setVisibility(View.VISIBLE);
                    settingsViewHolder.bigTitleView.setText(item.title);
                }
                // A null checked hides the switch; otherwise the switch shows the stored value.
                if (item.checked != null) {
                    settingsViewHolder.checkBox.setVisibility(View.VISIBLE);
                    SwitchCompat switchCompat = settingsViewHolder.checkBox;
                    Boolean bool = item.checked;
                    switchCompat.setChecked(bool.booleanValue());
                } else {
                    settingsViewHolder.checkBox.setVisibility(View.GONE);
                }
                // Each view is set on every bind, so a recycled holder does not keep the previous
                // row's enabled state.
                settingsViewHolder.titleView.setEnabled(!item.disabled);
                settingsViewHolder.descView.setEnabled(!item.disabled);
                settingsViewHolder.bigTitleView.setEnabled(!item.disabled);
                settingsViewHolder.itemView.setEnabled(!item.disabled);
                settingsViewHolder.checkBox.setEnabled(!item.disabled);
            } else if (baseViewHolder instanceof GroupViewHolder) {
                GroupViewHolder groupViewHolder = (GroupViewHolder) baseViewHolder;
                groupViewHolder.titleView.setText(item.title);
                if (item.checked != null) {
                    groupViewHolder.checkBox.setVisibility(View.VISIBLE);
                    SwitchCompat switchCompat = groupViewHolder.checkBox;
                    Boolean bool = item.checked;
                    switchCompat.setChecked(bool.booleanValue());
                    // The early return skips hiding the switch, which only applies to headers with
                    // checked null.
                    return;
                }
                groupViewHolder.checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Any type other than 0 or 1 gets the plain setting layout.
        if (viewType != 0) {
            if (viewType != 1) {
                LayoutInflater layoutInflater = this.inflater;
                Intrinsics.checkNotNull(layoutInflater);
                View inflate = layoutInflater.inflate(R.layout.fragment_settings_item, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "view");
                return new SettingsViewHolder(this, inflate);
            }
            LayoutInflater layoutInflater = this.inflater;
            Intrinsics.checkNotNull(layoutInflater);
            View inflate = layoutInflater.inflate(R.layout.fragment_settings_group_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new GroupViewHolder(this, inflate);
        }
        LayoutInflater layoutInflater = this.inflater;
        Intrinsics.checkNotNull(layoutInflater);
        View inflate = layoutInflater.inflate(R.layout.fragment_settings_themes, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ThemesViewHolder(this, inflate);
    }
}
