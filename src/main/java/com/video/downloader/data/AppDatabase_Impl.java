/*
 * Concrete AppDatabase at schema version 1, with a single media_info table keyed by key. Room
 * calls createOpenHelper to build the SQLite helper. The delegate inside it creates the tables,
 * drops them on destructive migration, checks the on-disk schema against the expected columns, and
 * forwards lifecycle events to registered callbacks. The DAO is built lazily and cached, and
 * clearAllTables empties the table and then compacts the file.
 */
package com.video.downloader.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked first check in mediaInfoDao sees a fully constructed instance.
     */
    public volatile MediaInfoDao mediaInfoDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // media_info is the only table watched for changes; the two empty maps mean no shadow
        // tables and no views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[] {"media_info"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper (final DatabaseConfiguration configuration) {
        // Room passes the version, 1, to the delegate; changing the schema requires a new version,
        // hash and migration.
        final RoomOpenHelper delegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables (final SupportSQLiteDatabase db) {
                // All eighteen columns are NOT NULL and key is the primary key, matching the null
                // checks on every string in the MediaInfo constructor.
                db.execSQL("CREATE TABLE IF NOT EXISTS `media_info` (`key` TEXT NOT NULL, `author` TEXT NOT NULL, `authorProfileUrl` TEXT NOT NULL, `caption` TEXT NOT NULL, `source` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `audioUrl` TEXT NOT NULL, `type` TEXT NOT NULL, `qualityLabel` TEXT NOT NULL, `resolutionLabel` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `endCause` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `mediaSourceFrom` TEXT NOT NULL, `localUri` TEXT NOT NULL, PRIMARY KEY(`key`))");
                // Room's master table keeps the identity hash in row 42. On open, Room compares it
                // with the hash passed to the helper, to detect a schema that changed without a
                // version change.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e787d1f9b094c8dac4cbcef4da01845a')");
            }

            @Override
            public void dropAllTables (final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `media_info`");
                // Runs after the drop so each registered callback learns that stored data was
                // discarded; a null list means no callbacks were registered.
                if (AppDatabase_Impl.this.mCallbacks != null) for (int size = AppDatabase_Impl.this.mCallbacks.size(), i = 0; i < size; ++i) {
                    AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate (final SupportSQLiteDatabase db) {
                // Reached only when the database file is first created, not on every open.
                if (AppDatabase_Impl.this.mCallbacks != null) for (int size = AppDatabase_Impl.this.mCallbacks.size(), i = 0; i < size; ++i) {
                    AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                }
            }

            @Override
            public void onOpen (final SupportSQLiteDatabase db) {
                // The open database is stored before the invalidation tracker is set up and the
                // callbacks run, so they already see it.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) for (int size = AppDatabase_Impl.this.mCallbacks.size(), i = 0; i < size; ++i) {
                    AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                }
            }

            @Override
            public void onPostMigrate (final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate (final SupportSQLiteDatabase db) {
                // Clears full-text sync triggers before a migration; createAllTables defines no
                // full-text table of its own.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema (final SupportSQLiteDatabase db) {
                // Each Column takes the name, SQL type, not-null flag, primary-key position (1 for
                // key, 0 for all others) and default value, followed by a final flag.
                final HashMap<String, TableInfo.Column> hashMap = new HashMap<String, TableInfo.Column>(18);
                hashMap.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                hashMap.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, 1));
                hashMap.put("authorProfileUrl", new TableInfo.Column("authorProfileUrl", "TEXT", true, 0, null, 1));
                hashMap.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, 1));
                hashMap.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
                hashMap.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, 1));
                hashMap.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", true, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap.put("qualityLabel", new TableInfo.Column("qualityLabel", "TEXT", true, 0, null, 1));
                hashMap.put("resolutionLabel", new TableInfo.Column("resolutionLabel", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                hashMap.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                hashMap.put("totalLength", new TableInfo.Column("totalLength", "INTEGER", true, 0, null, 1));
                hashMap.put("endCause", new TableInfo.Column("endCause", "INTEGER", true, 0, null, 1));
                hashMap.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
                hashMap.put("mediaSourceFrom", new TableInfo.Column("mediaSourceFrom", "TEXT", true, 0, null, 1));
                hashMap.put("localUri", new TableInfo.Column("localUri", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> set = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> set2 = new HashSet<TableInfo.Index>(0);
                final TableInfo expected = new TableInfo("media_info", hashMap, set, set2);
                final TableInfo existing = TableInfo.read(db, "media_info");
                // Any difference in columns, types, nullability, keys or indexes fails validation,
                // and Room then refuses to open the database. The message shows expected and found
                // side by side so the mismatch can be read from the error.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "media_info(com.video.downloader.data.MediaInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e787d1f9b094c8dac4cbcef4da01845a", "48dda5172ce90ae08723d601b5af1a6f");
        final Context context = configuration.context;
        final String name = configuration.name;
        // Rejects a configuration without a context before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration openHelperConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(delegate).build();
        // The helper comes from the configured factory, so a custom factory in the configuration
        // replaces the default SQLite one.
        return configuration.sqliteOpenHelperFactory.create(openHelperConfig);
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> map) {
        // No auto-migrations are declared, so any schema change needs a migration supplied
        // elsewhere.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<Class<?>, List<Class<?>>>();
        // Records that the DAO requires no type converters.
        hashMap.put(MediaInfoDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and vacuum all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `media_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally so the WAL checkpoint happens even if the delete failed. VACUUM
            // cannot run inside a transaction, so it is skipped while an outer transaction is
            // still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MediaInfoDao mediaInfoDao() {
        // Double-checked locking: once the field is set, the fast path skips the lock, and the
        // recheck under the lock stops two threads from each building a DAO.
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
