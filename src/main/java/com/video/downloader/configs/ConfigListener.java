/*
 * Callback contract for remote config changes, with each listener also supplying its defaults.
 */
package com.video.downloader.configs;

import java.util.Map;

public interface ConfigListener {
    void onConfigChanged(boolean shortAll, RemoteConfigManager remoteConfigManager);

    Map<String, Object> getDefaults();
}
