/*
 * Stores MediaInfo rows in the media_info table and reads them back, and every method returns a
 * ListenableFuture instead of blocking the caller. The constructor builds three reusable statement
 * adapters: insert-or-replace, delete by key and update by key. Each adapter turns a MediaInfo
 * into positional SQL parameters. insertAll, deleteAll and update each drive one adapter inside a
 * single transaction, while getAll reads every row and rebuilds each MediaInfo through its
 * 18-argument constructor. The column order in the SQL strings, the bind indexes and the
 * constructor argument order must stay in step, so adding or moving a column means changing all of
 * them together.
 */
package com.video.downloader.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.guava.GuavaRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class MediaInfoDaoImpl implements MediaInfoDao {
  /**
   * The database that all three adapters take their statements from and that every transaction and
   * query in this class runs against.
   */
  public final RoomDatabase __db;

  /**
   * Used by insertAll; because the statement is INSERT OR REPLACE, an entity whose key already
   * exists replaces the stored row instead of failing.
   */
  public final EntityInsertionAdapter<MediaInfo> __insertionAdapterOfMediaInfo;

  /**
   * Used by deleteAll; only the entity's key reaches the statement, so its other fields have no
   * effect on which row is removed.
   */
  public final EntityDeletionOrUpdateAdapter<MediaInfo> __deletionAdapterOfMediaInfo;

  /**
   * Used by update; the statement rewrites every column of the row whose key matches the entity's
   * key.
   */
  public final EntityDeletionOrUpdateAdapter<MediaInfo> __updateAdapterOfMediaInfo;

  public MediaInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaInfo = new EntityInsertionAdapter<MediaInfo>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The 18 placeholders are filled by position in bind(), so index n there is the nth column
        // listed here; for example, `thumbnail` is the 11th column and is filled by bindString(11,
        // ...).
        return "INSERT OR REPLACE INTO `media_info` (`key`,`author`,`authorProfileUrl`,`caption`,`source`,`videoUrl`,`audioUrl`,`type`,`qualityLabel`,`resolutionLabel`,`thumbnail`,`duration`,`timestamp`,`totalLength`,`endCause`,`fileName`,`mediaSourceFrom`,`localUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @Nullable final MediaInfo entity) {
        // Each String field is checked so that a null value is stored as SQL NULL; the same
        // pattern repeats for every String column below.
        if (entity.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.key);
        }
        if (entity.author == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.author);
        }
        if (entity.authorProfileUrl == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.authorProfileUrl);
        }
        if (entity.caption == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.caption);
        }
        if (entity.source == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.source);
        }
        if (entity.videoUrl == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.videoUrl);
        }
        if (entity.audioUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.audioUrl);
        }
        if (entity.type == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.type);
        }
        if (entity.qualityLabel == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.qualityLabel);
        }
        if (entity.resolutionLabel == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.resolutionLabel);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.thumbnail);
        }
        // The four numeric columns are bound with bindLong and have no null branch, so these
        // columns are always written with a number; getAll reads endCause back with getInt.
        statement.bindLong(12, entity.duration);
        statement.bindLong(13, entity.timestamp);
        statement.bindLong(14, entity.totalLength);
        statement.bindLong(15, entity.endCause);
        if (entity.fileName == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.fileName);
        }
        if (entity.mediaSourceFrom == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.mediaSourceFrom);
        }
        if (entity.localUri == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.localUri);
        }
      }
    };
    this.__deletionAdapterOfMediaInfo = new EntityDeletionOrUpdateAdapter<MediaInfo>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Rows are matched by key alone; an entity with a null key binds NULL, and `key = NULL` is
        // never true in SQL, so such an entity deletes nothing.
        return "DELETE FROM `media_info` WHERE `key` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @Nullable final MediaInfo entity) {
        if (entity.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.key);
        }
      }
    };
    this.__updateAdapterOfMediaInfo = new EntityDeletionOrUpdateAdapter<MediaInfo>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Parameters 1 to 18 set every column, including key, and parameter 19 is the key in the
        // WHERE clause, so the row is located by the entity's own key and its key is written back
        // unchanged.
        return "UPDATE OR ABORT `media_info` SET `key` = ?,`author` = ?,`authorProfileUrl` = ?,`caption` = ?,`source` = ?,`videoUrl` = ?,`audioUrl` = ?,`type` = ?,`qualityLabel` = ?,`resolutionLabel` = ?,`thumbnail` = ?,`duration` = ?,`timestamp` = ?,`totalLength` = ?,`endCause` = ?,`fileName` = ?,`mediaSourceFrom` = ?,`localUri` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @Nullable final MediaInfo entity) {
        if (entity.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.key);
        }
        if (entity.author == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.author);
        }
        if (entity.authorProfileUrl == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.authorProfileUrl);
        }
        if (entity.caption == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.caption);
        }
        if (entity.source == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.source);
        }
        if (entity.videoUrl == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.videoUrl);
        }
        if (entity.audioUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.audioUrl);
        }
        if (entity.type == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.type);
        }
        if (entity.qualityLabel == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.qualityLabel);
        }
        if (entity.resolutionLabel == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.resolutionLabel);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.thumbnail);
        }
        statement.bindLong(12, entity.duration);
        statement.bindLong(13, entity.timestamp);
        statement.bindLong(14, entity.totalLength);
        statement.bindLong(15, entity.endCause);
        if (entity.fileName == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.fileName);
        }
        if (entity.mediaSourceFrom == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.mediaSourceFrom);
        }
        if (entity.localUri == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.localUri);
        }
        // Slot 19 repeats the key from slot 1 because the same value both selects the row and is
        // written into it.
        if (entity.key == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.key);
        }
      }
    };
  }

  @Override
  public ListenableFuture<List<Long>> insertAll(final List<MediaInfo> entities) {
    // The work runs asynchronously through GuavaRoom, with the boolean argument true as in the
    // other two write methods; the future completes with the list of row ids.
    return GuavaRoom.createListenableFuture(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // Confirms that the blocking transaction below is not being opened inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // All inserts share one transaction, so either every row is committed or, if any insert
        // throws, endTransaction runs without setTransactionSuccessful and none of them are.
        __db.beginTransaction();
        try {
          final List<Long> _result;
          // The statement taken here is handed back in the finally block below, even when an
          // insert throws.
          final SupportSQLiteStatement _stmt = __insertionAdapterOfMediaInfo.acquire();
          try {
            // The list is sized to the input; an empty input gives an empty result and commits a
            // transaction that did nothing.
            _result = new ArrayList<Long>(entities.size());
            int _index = 0;
            for (MediaInfo _entity : entities) {
              // Each row id is stored at the same position as its entity in the input, so for
              // three entities the ids land at indexes 0, 1 and 2.
              _result.add(_index, __insertionAdapterOfMediaInfo.insertAndReturnId(_entity));
              _index++;
            }
          } finally {
            __insertionAdapterOfMediaInfo.release(_stmt);
          }
          // This is reached only after every insert has returned; endTransaction then commits.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Integer> deleteAll(final List<MediaInfo> entities) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple runs the delete once per entity and adds up the rows affected; for
          // example, three entities whose keys match only two stored rows give 2.
          _total += __deletionAdapterOfMediaInfo.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Integer> update(final List<MediaInfo> entities) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          int _total = 0;
          // The total counts the rows actually changed; an entity whose key is not stored adds 0,
          // and no new row is created for it.
          _total += __updateAdapterOfMediaInfo.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<List<MediaInfo>> getAll() {
    // Returns the newest rows first by timestamp; rows with equal timestamps come back in no
    // guaranteed order.
    final String _sql = "SELECT * FROM media_info ORDER BY timestamp DESC";
    // The query is acquired with 0 arguments because it has no placeholders; a listener on the
    // future releases the statement later.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is passed into the query so that cancelling the future can interrupt a query that
    // is still running.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    final Callable<List<MediaInfo>> _callable = new Callable<List<MediaInfo>>() {
      @Override
      @NonNull
      public List<MediaInfo> call() throws Exception {
        // Runs the query on the calling executor thread with the cancellation signal attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow
          // throws if a column is missing, so the whole query fails instead of returning partly
          // filled objects.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfAuthorProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authorProfileUrl");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfQualityLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityLabel");
          final int _cursorIndexOfResolutionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionLabel");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLength");
          final int _cursorIndexOfEndCause = CursorUtil.getColumnIndexOrThrow(_cursor, "endCause");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfMediaSourceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaSourceFrom");
          final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localUri");
          // The list is sized to the row count; an empty table gives an empty list, never null.
          final List<MediaInfo> _result = new ArrayList<MediaInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaInfo _item;
            final String _tmpKey;
            // String columns are checked with isNull first, so a NULL cell becomes a null field
            // rather than a read of a missing value.
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpAuthorProfileUrl;
            if (_cursor.isNull(_cursorIndexOfAuthorProfileUrl)) {
              _tmpAuthorProfileUrl = null;
            } else {
              _tmpAuthorProfileUrl = _cursor.getString(_cursorIndexOfAuthorProfileUrl);
            }
            final String _tmpCaption;
            if (_cursor.isNull(_cursorIndexOfCaption)) {
              _tmpCaption = null;
            } else {
              _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            }
            final String _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(_cursorIndexOfSource);
            }
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpQualityLabel;
            if (_cursor.isNull(_cursorIndexOfQualityLabel)) {
              _tmpQualityLabel = null;
            } else {
              _tmpQualityLabel = _cursor.getString(_cursorIndexOfQualityLabel);
            }
            final String _tmpResolutionLabel;
            if (_cursor.isNull(_cursorIndexOfResolutionLabel)) {
              _tmpResolutionLabel = null;
            } else {
              _tmpResolutionLabel = _cursor.getString(_cursorIndexOfResolutionLabel);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            // The numeric columns are read straight into primitives, which mirrors how they are
            // written with bindLong.
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final long _tmpTotalLength;
            _tmpTotalLength = _cursor.getLong(_cursorIndexOfTotalLength);
            final int _tmpEndCause;
            _tmpEndCause = _cursor.getInt(_cursorIndexOfEndCause);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpMediaSourceFrom;
            if (_cursor.isNull(_cursorIndexOfMediaSourceFrom)) {
              _tmpMediaSourceFrom = null;
            } else {
              _tmpMediaSourceFrom = _cursor.getString(_cursorIndexOfMediaSourceFrom);
            }
            final String _tmpLocalUri;
            if (_cursor.isNull(_cursorIndexOfLocalUri)) {
              _tmpLocalUri = null;
            } else {
              _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            }
            // The arguments follow the same column order as the INSERT statement.
            _item = new MediaInfo(_tmpKey,_tmpAuthor,_tmpAuthorProfileUrl,_tmpCaption,_tmpSource,_tmpVideoUrl,_tmpAudioUrl,_tmpType,_tmpQualityLabel,_tmpResolutionLabel,_tmpThumbnail,_tmpDuration,_tmpTimestamp,_tmpTotalLength,_tmpEndCause,_tmpFileName,_tmpMediaSourceFrom,_tmpLocalUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released whether mapping succeeds or throws.
          _cursor.close();
        }
      }
    };
    // Run the query on the database's query executor; listeners cancel it with the future
    // and release the query statement once the future completes.
    final Executor _queryExecutor = __db.getQueryExecutor();
    // This future is completed by the executor task below, either with the mapped list or with
    // whatever the callable throws.
    final ResolvableFuture<List<MediaInfo>> _future = ResolvableFuture.create();
    // Any Throwable, including one raised because the query was cancelled, is stored as the
    // future's exception instead of escaping on the executor thread.
    _queryExecutor.execute(() -> { try { _future.set(_callable.call()); } catch (Throwable e) { _future.setException(e); } });
    // Listeners run on every kind of completion, but this one signals the query only when the
    // completion came from cancel().
    final Runnable _cancellationListener = () -> { if (_future.isCancelled()) _cancellationSignal.cancel(); };
    // Running each listener directly means it executes on whichever thread completes the future.
    final Executor _directExecutor = Runnable::run;
    _future.addListener(_cancellationListener, _directExecutor);
    // Returns the statement to RoomSQLiteQuery's pool once the future completes in any way:
    // result, exception or cancellation.
    _future.addListener(_statement::release, _directExecutor);
    return _future;
  }

}
