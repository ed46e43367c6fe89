/*
 * Room database exposing the media_info DAO; the instance field is volatile so a value assigned on
 * one thread is visible on others.
 */
package com.video.downloader.data;

import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);

    public static volatile AppDatabase instance;

    public abstract MediaInfoDao mediaInfoDao();

    public static final class Companion {
        public Companion (final DefaultConstructorMarker marker) {
        }
    }
}
