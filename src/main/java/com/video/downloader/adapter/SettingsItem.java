/*
 * Holds the mutable state of one settings row; SettingsAdapter binds it and the holders update it
 * in place when a switch changes.
 */
package com.video.downloader.adapter;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsItem {
    public Boolean checked;
    public boolean disabled;
    public Integer iconRes;
    public boolean isGroup;
    public SettingsItemListener listener;
    public String subtitle;
    public String title;

    public SettingsItem(boolean isGroup, Integer iconRes, String title, String subtitle, Boolean checked, SettingsItemListener listener, boolean disabled) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.checked = Boolean.FALSE;
        this.isGroup = isGroup;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.listener = listener;
        this.disabled = disabled;
    }

    // Bits of defaultsMask select default values: 0x1 for isGroup, 0x40 for disabled.
    public SettingsItem(boolean isGroup, Integer iconRes, String title, String subtitle, Boolean checked, SettingsItemListener listener, boolean disabled, int defaultsMask) {
        // A set bit forces that field to false. checked is always null here, whatever is passed,
        // so items made this way have no switch. For example, mask 64 with disabled true yields an
        // enabled item with no switch.
        this((defaultsMask & 1) != 0 ? false : isGroup, iconRes, title, subtitle, (Boolean) null, listener, (defaultsMask & 64) != 0 ? false : disabled);
    }
}
