/*
 * Gives Room access to the `featured_channels` table through one insertion adapter and a shared
 * read path. Insert binds all seven columns: the three timestamps become NULL when absent, and the
 * aspect ratio is stored as an ordinal through the converter. The list reads pass their bound
 * statement to observe, which wraps read in a Flowable that runs again on table changes. getSingle
 * calls read directly and keeps only the first row, and getFavoriteCount reads a single integer.
 */
package com.belvofen.webtv.client.repository.database.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.belvofen.webtv.client.repository.database.entity.AspectRatio;
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written by hand in the style of Room 2.2's generated DAO code, against AppDatabase_Impl's `featured_channels` table. */
public final class FeaturedChannelsDao_Impl extends FeaturedChannelsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TvChannelEntity> __insertionAdapterOfTvChannelEntity;

  /**
   * The same converter instance maps aspect ratios both when binding and when reading, so a stored
   * ordinal always converts back through the same mapping.
   */
  private final AspectRatio.Converter __aspectRatioConverter = new AspectRatio.Converter();

  public FeaturedChannelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE deletes a conflicting row and writes the new one in full, so the stored
    // timestamps and watched time come entirely from the new entity and are not merged with the
    // old row.
    this.__insertionAdapterOfTvChannelEntity = new EntityInsertionAdapter<TvChannelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `featured_channels` (`channelId`,`profileId`,`timeAddedToFavorite`,`timeAddedToRecent`,`timeAddedToMostWatched`,`aspectRatio`,`watchedTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvChannelEntity value) {
        stmt.bindString(1, value.getChannelId());
        stmt.bindLong(2, value.getProfileId());
        // An absent timestamp is stored as NULL, not 0, which is what lets getFavoriteCount's IS
        // NOT NULL test pick out favourites.
        if (value.getTimeAddedToFavorite() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimeAddedToFavorite());
        }
        if (value.getTimeAddedToRecent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimeAddedToRecent());
        }
        if (value.getTimeAddedToMostWatched() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeAddedToMostWatched());
        }
        // Only the ordinal integer reaches the database, and read turns it back with fromOrdinal.
        stmt.bindLong(6, __aspectRatioConverter.toOrdinal(value.getAspectRatio()));
        stmt.bindLong(7, value.getWatchedTime());
      }
    };
  }

  @Override
  public void insert(final TvChannelEntity entity) {
    // A single row is written inside its own transaction, which commits only if the insert
    // succeeds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTvChannelEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TvChannelEntity>> all(final long profileId) {
    // Each call builds its own statement, and observe keeps it until the Flowable's callable is
    // finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_channels WHERE profileId = ?", 1);
    _statement.bindLong(1, profileId);
    return observe(_statement);
  }

  @Override
  public Flowable<List<TvChannelEntity>> get(final String channelId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_channels WHERE channelId = ?", 1);
    _statement.bindString(1, channelId);
    return observe(_statement);
  }

  @Override
  public Flowable<Integer> getFavoriteCount(final long profileId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM featured_channels WHERE profileId = ? AND timeAddedToFavorite IS NOT NULL", 1);
    _statement.bindLong(1, profileId);
    // COUNT(*) returns one row even when nothing matches, so a profile with no favourites emits 0,
    // and the count is emitted again after each table change.
    return RxRoom.createFlowable(__db, new String[]{"featured_channels"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused each time the table changes, so it is released only when the
        // callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public TvChannelEntity getSingle(final String channelId, final long profileId) {
    // Any number of matching rows may be read; the first one is returned, or null when there are
    // none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_channels WHERE channelId = ? AND profileId = ?", 2);
    _statement.bindString(1, channelId);
    _statement.bindLong(2, profileId);
    // This runs synchronously on the caller's thread, and the statement is released in finally
    // whether the read succeeds or throws.
    __db.assertNotSuspendingTransaction();
    try {
      final List<TvChannelEntity> _result = read(_statement);
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _statement.release();
    }
  }

  /**
   * The same bound statement serves every run that a change to `featured_channels` triggers, so
   * release waits until the callable is finalized.
   */
  private Flowable<List<TvChannelEntity>> observe(final RoomSQLiteQuery _statement) {
    return RxRoom.createFlowable(__db, new String[]{"featured_channels"}, new Callable<List<TvChannelEntity>>() {
      @Override
      public List<TvChannelEntity> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Columns are located by name, and a missing column throws. Each nullable timestamp is checked
   * with isNull first, so a NULL becomes null instead of a number.
   */
  private List<TvChannelEntity> read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfTimeAddedToFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToFavorite");
      final int _cursorIndexOfTimeAddedToRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToRecent");
      final int _cursorIndexOfTimeAddedToMostWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToMostWatched");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspectRatio");
      final int _cursorIndexOfWatchedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedTime");
      // The list is sized to the row count; an empty result gives an empty list, never null.
      final List<TvChannelEntity> _result = new ArrayList<TvChannelEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new TvChannelEntity(
            _cursor.getString(_cursorIndexOfChannelId),
            _cursor.getLong(_cursorIndexOfProfileId),
            _cursor.isNull(_cursorIndexOfTimeAddedToFavorite) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToFavorite),
            _cursor.isNull(_cursorIndexOfTimeAddedToRecent) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToRecent),
            _cursor.isNull(_cursorIndexOfTimeAddedToMostWatched) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToMostWatched),
            __aspectRatioConverter.fromOrdinal(_cursor.getInt(_cursorIndexOfAspectRatio)),
            _cursor.getLong(_cursorIndexOfWatchedTime)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
