package com.video.downloader.configs;

import com.android.billingclient.api.v;
import com.google.firebase.remoteconfig.internal.f;

import java.util.ArrayList;

/**
 * Reads string values from Firebase Remote Config and passes changes on to registered listeners.
 */
public final class RemoteConfigManager {
    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static final ArrayList<ConfigListener> listeners = new ArrayList<>();

    public final String getString (final String key) {
        final f mValue = v.g(com.google.firebase.ktx.a.a).g;
        // The active (fetched) value wins; a default is used otherwise, and when neither exists
        // the result is an empty string, never null.
        final String activeValue = f.d(mValue.c_3, key);
        String value;
        if (activeValue != null) {
            mValue.a(key, f.b(mValue.c_3));
            value = activeValue;
        }
        else {
            value = f.d(mValue.d, key);

            if (value == null) {
                f.e(key, "String");

                value = "";
            }
        }

        return value;
    }

    public final void notifyListeners (final boolean shortAll) {
        // Plain ArrayList with no locking; listeners must not register or unregister while this
        // loop runs.
        for (final ConfigListener configListener : listeners) {
            configListener.onConfigChanged(shortAll, this);
        }
    }
}
