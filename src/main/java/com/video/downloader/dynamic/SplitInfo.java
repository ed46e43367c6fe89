/*
 * Holds per-module download state, stored by module name in the provider's downloaders map; the
 * install session id is written here when a download request completes.
 */
package com.video.downloader.dynamic;

/**
 * 所要下载的模块总信息
 * 尽量用来表示该组件的唯一信息，如所依赖的包名、Activity等
 */
public final class SplitInfo {
    public int sessionId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SplitInfo)) {
            return false;
        }
        SplitInfo other = (SplitInfo) o;
        // Equality depends only on sessionId, so two entries with the same id compare equal.
        return sessionId == other.sessionId;
    }

    @Override
    public int hashCode() {
        throw null;
    }

    @Override
    public String toString() {
        return "SplitInfo(packageName=" + null + ", className=" + null + ", arg=" + null + ", sessionId="
                + sessionId + ')';
    }
}
