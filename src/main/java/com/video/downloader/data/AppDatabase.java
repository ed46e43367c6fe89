package com.video.downloader.data;

import androidx.room.x;

import com.android.billingclient.api.c0;

/**
 * Room database holding the media_info table; instance stores the shared database object.
 */
public abstract class AppDatabase extends x {
    public static final Companion Companion = new Companion(null);

    public static volatile AppDatabase instance;

    public abstract MediaInfoDao mediaInfoDao();

    public static final class Companion {
        public Companion (final c0 marker) {
        }
    }
}
