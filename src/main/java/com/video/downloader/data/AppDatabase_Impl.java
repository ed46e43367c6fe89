package com.video.downloader.data;

import android.content.Context;

import androidx.room.l;
import androidx.room.t;
import androidx.room.util.e;
import androidx.room.x;
import androidx.room.y;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Room-generated implementation for schema version 1; the identity hash in the create callback
 * must match the one given to the helper.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile MediaInfoDao mediaInfoDao;

    @Override
    public t c() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Only media_info is tracked for invalidation, with no views or shadow tables.
        return new t(this, shadowTablesMap, viewTables, new String[] {"media_info"});
    }

    @Override
    public androidx.sqlite.db.b d (final l configuration) {
        // Room passes the version, 1, through y.a; changing the schema requires a new version,
        // hash and migration.
        final y delegate = new y(configuration, new y.a(1) {
            @Override
            public void a (final androidx.sqlite.db.a db) {
                // Every column is NOT NULL, matching the non-null checks in the MediaInfo
                // constructor; key is the primary key.
                db.o("CREATE TABLE IF NOT EXISTS `media_info` (`key` TEXT NOT NULL, `author` TEXT NOT NULL, `authorProfileUrl` TEXT NOT NULL, `caption` TEXT NOT NULL, `source` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `audioUrl` TEXT NOT NULL, `type` TEXT NOT NULL, `qualityLabel` TEXT NOT NULL, `resolutionLabel` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `endCause` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `mediaSourceFrom` TEXT NOT NULL, `localUri` TEXT NOT NULL, PRIMARY KEY(`key`))");
                db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e787d1f9b094c8dac4cbcef4da01845a')");
            }

            @Override
            public void b (final androidx.sqlite.db.a db) {
                // A destructive reset drops all stored media rows.
                db.o("DROP TABLE IF EXISTS `media_info`");
                if (AppDatabase_Impl.this.g != null) for (int size = AppDatabase_Impl.this.g.size(), i = 0; i < size; ++i) {
                    Objects.requireNonNull(AppDatabase_Impl.this.g.get(i));
                }
            }

            @Override
            public void c (final androidx.sqlite.db.a db) {
                if (AppDatabase_Impl.this.g != null) for (int size = AppDatabase_Impl.this.g.size(), i = 0; i < size; ++i) {
                    Objects.requireNonNull(AppDatabase_Impl.this.g.get(i));
                }
            }

            @Override
            public void d (final androidx.sqlite.db.a db) {
                // The open database is stored before k(db) and the callbacks run, so they already
                // see it.
                AppDatabase_Impl.this.a_4 = db;
                AppDatabase_Impl.this.k(db);
                if (AppDatabase_Impl.this.g != null) for (int size = AppDatabase_Impl.this.g.size(), i = 0; i < size; ++i) {
                    AppDatabase_Impl.this.g.get(i).a(db);
                }
            }

            @Override
            public void e (final androidx.sqlite.db.a db) {
            }

            @Override
            public void f (final androidx.sqlite.db.a db) {
                androidx.room.util.c.a(db);
            }

            @Override
            public y.b g (final androidx.sqlite.db.a db) {
                // Expected schema; the validation fails if any column's type, nullability or
                // primary-key position differs from the table on disk.
                final HashMap<String, e.a> hashMap = new HashMap<String, e.a>(18);
                hashMap.put("key", new e.a("key", "TEXT", true, 1, null, 1));
                hashMap.put("author", new e.a("author", "TEXT", true, 0, null, 1));
                hashMap.put("authorProfileUrl", new e.a("authorProfileUrl", "TEXT", true, 0, null, 1));
                hashMap.put("caption", new e.a("caption", "TEXT", true, 0, null, 1));
                hashMap.put("source", new e.a("source", "TEXT", true, 0, null, 1));
                hashMap.put("videoUrl", new e.a("videoUrl", "TEXT", true, 0, null, 1));
                hashMap.put("audioUrl", new e.a("audioUrl", "TEXT", true, 0, null, 1));
                hashMap.put("type", new e.a("type", "TEXT", true, 0, null, 1));
                hashMap.put("qualityLabel", new e.a("qualityLabel", "TEXT", true, 0, null, 1));
                hashMap.put("resolutionLabel", new e.a("resolutionLabel", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail", new e.a("thumbnail", "TEXT", true, 0, null, 1));
                hashMap.put("duration", new e.a("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("timestamp", new e.a("timestamp", "INTEGER", true, 0, null, 1));
                hashMap.put("totalLength", new e.a("totalLength", "INTEGER", true, 0, null, 1));
                hashMap.put("endCause", new e.a("endCause", "INTEGER", true, 0, null, 1));
                hashMap.put("fileName", new e.a("fileName", "TEXT", true, 0, null, 1));
                hashMap.put("mediaSourceFrom", new e.a("mediaSourceFrom", "TEXT", true, 0, null, 1));
                hashMap.put("localUri", new e.a("localUri", "TEXT", true, 0, null, 1));
                final HashSet<e.b> set = new HashSet<e.b>(0);
                final HashSet<e.d> set2 = new HashSet<e.d>(0);
                final e expected = new e("media_info", hashMap, set, set2);
                final e existing = e.a(db, "media_info");
                // A mismatch produces a failure message that shows both the expected and the found
                // schema.
                if (!expected.equals(existing)) {
                    return new y.b(false, "media_info(com.video.downloader.data.MediaInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new y.b(true, null);
            }
        }, "e787d1f9b094c8dac4cbcef4da01845a", "48dda5172ce90ae08723d601b5af1a6f");
        final Context context = configuration.b;
        final String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final androidx.sqlite.db.b.b_2 openHelperConfig = new androidx.sqlite.db.b.b_2(context, name, delegate, false);
        return configuration.a.a(openHelperConfig);
    }

    @Override
    public List<androidx.room.migration.b> e(final Map<Class<? extends androidx.room.migration.a>, androidx.room.migration.a> map) {
        // No auto-migrations are declared, so the list is empty.
        return Arrays.asList(new androidx.room.migration.b[0]);
    }

    @Override
    public Set<Class<? extends androidx.room.migration.a>> f() {
        return new HashSet<Class<? extends androidx.room.migration.a>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<Class<?>, List<Class<?>>>();
        hashMap.put(MediaInfoDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public MediaInfoDao mediaInfoDao() {
        // Double-checked lazy creation; the volatile field lets the fast path skip the lock once
        // the DAO exists.
        if (this.mediaInfoDao != null) {
            return this.mediaInfoDao;
        }
        synchronized (this) {
            if (this.mediaInfoDao == null) {
                this.mediaInfoDao = new MediaInfoDaoImpl(this);
            }
            return this.mediaInfoDao;
        }
    }
}
