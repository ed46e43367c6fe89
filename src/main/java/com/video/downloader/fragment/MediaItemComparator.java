/*
 * Orders media newest first by comparing the second timestamp to the first, so an item at 200
 * sorts before one at 100.
 */
package com.video.downloader.fragment;

import com.video.downloader.data.MediaInfo;

import java.util.Comparator;

public final class MediaItemComparator implements Comparator<MediaInfo> {
    @Override // java.util.Comparator
    public final int compare(MediaInfo first, MediaInfo second) {
        return Long.compare(second.timestamp, first.timestamp);
    }
}
