/*
 * Reads string values from Firebase Remote Config and passes change notifications to every
 * registered ConfigListener, in the order they were added.
 */
package com.video.downloader.configs;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import java.util.ArrayList;

public final class RemoteConfigManager {
    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    /**
     * Shared static list that notifyListeners iterates directly; adding or removing a listener
     * during that loop breaks the ArrayList iteration.
     */
    public static final ArrayList<ConfigListener> listeners = new ArrayList<>();

    public final String getString (final String key) {
        return RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString(key);
    }

    public final void notifyListeners (final boolean shortAll) {
        for (final ConfigListener configListener : listeners) {
            configListener.onConfigChanged(shortAll, this);
        }
    }
}
