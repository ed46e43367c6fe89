/*
 * Holds two shared MediaInfo markers, one for a native ad slot and one for an empty state, that a
 * list can hold among its real items.
 */
package com.video.downloader.adapter;

import com.video.downloader.data.MediaInfo;

import java.util.UUID;

public final class PlaceholderItems {
    public static final MediaInfo emptyItem;
    public static final MediaInfo nativeAd;

    static {
        // Each id is a fixed prefix plus a random UUID, so it differs on every class load and
        // cannot match across runs. The text fields hold nativeAd or emptyItem.
        StringBuilder nativeAdId = new StringBuilder("djhasdhsjh_");
        nativeAdId.append(UUID.randomUUID());
        nativeAd = new MediaInfo(nativeAdId.toString(), (String) null, (String) null, (String) null, "nativeAd", "nativeAd", "nativeAd", "nativeAd", (String) null, (String) null, (String) null, 0L, 0L, 0L, 0, (String) null, (String) null, (String) null, 261902);
        StringBuilder emptyItemId = new StringBuilder("djhsd3874_");
        emptyItemId.append(UUID.randomUUID());
        emptyItem = new MediaInfo(emptyItemId.toString(), (String) null, (String) null, (String) null, "emptyItem", "emptyItem", "emptyItem", "emptyItem", (String) null, (String) null, (String) null, 0L, 0L, 0L, 0, (String) null, (String) null, (String) null, 261902);
    }
}
