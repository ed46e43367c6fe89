package com.video.downloader.fragment;

import com.video.downloader.data.MediaInfo;

import java.util.Comparator;

/**
 * Orders media by timestamp, newest first, because the arguments are compared in swapped order.
 */
public final class MediaItemComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return com.android.billingclient.api.y.h(((MediaInfo) obj2).timestamp, ((MediaInfo) obj).timestamp);
    }
}
