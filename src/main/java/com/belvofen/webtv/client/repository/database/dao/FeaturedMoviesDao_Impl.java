/*
 * Gives Room access to the `featured_movies` table in the same shape as the channel DAO, with
 * movie columns instead. Insert binds eight columns, writing NULL for absent timestamps and an
 * ordinal for the aspect ratio. The list reads share observe, which wraps read in a Flowable that
 * runs again on table changes, while getSingle calls read directly and keeps only the first row.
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
import com.belvofen.webtv.client.repository.database.entity.MovieEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written by hand in the style of Room 2.2's generated DAO code, against AppDatabase_Impl's `featured_movies` table. */
public final class FeaturedMoviesDao_Impl extends FeaturedMoviesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MovieEntity> __insertionAdapterOfMovieEntity;

  /**
   * One converter is shared by bind and read, so aspect ratios are written and read through the
   * same ordinal mapping.
   */
  private final AspectRatio.Converter __aspectRatioConverter = new AspectRatio.Converter();

  public FeaturedMoviesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE writes the whole row again, so saving a new playback position also
    // overwrites every timestamp with the new entity's values.
    this.__insertionAdapterOfMovieEntity = new EntityInsertionAdapter<MovieEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `featured_movies` (`movieId`,`profileId`,`timeAddedToFavorite`,`timeAddedToRecent`,`timeAddedToUnfinished`,`playbackPosition`,`totalDuration`,`aspectRatio`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieEntity value) {
        stmt.bindString(1, value.getMovieId());
        stmt.bindLong(2, value.getProfileId());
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
        // An absent unfinished time is stored as NULL and read back as null, so it stays distinct
        // from a real time of 0.
        if (value.getTimeAddedToUnfinished() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeAddedToUnfinished());
        }
        // Position and duration are always bound as numbers and never as NULL.
        stmt.bindLong(6, value.getPlaybackPosition());
        stmt.bindLong(7, value.getTotalDuration());
        stmt.bindLong(8, __aspectRatioConverter.toOrdinal(value.getAspectRatio()));
      }
    };
  }

  @Override
  public void insert(final MovieEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMovieEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<MovieEntity>> all(final long profileId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_movies WHERE profileId = ?", 1);
    _statement.bindLong(1, profileId);
    return observe(_statement);
  }

  @Override
  public Flowable<List<MovieEntity>> get(final String movieId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_movies WHERE movieId = ?", 1);
    _statement.bindString(1, movieId);
    return observe(_statement);
  }

  @Override
  public MovieEntity getSingle(final String movieId, final long profileId) {
    // Each matching row is read, and only the first is returned, or null when nothing matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_movies WHERE movieId = ? AND profileId = ?", 2);
    _statement.bindString(1, movieId);
    _statement.bindLong(2, profileId);
    // The read blocks the calling thread, and the statement is released in finally even when the
    // read throws.
    __db.assertNotSuspendingTransaction();
    try {
      final List<MovieEntity> _result = read(_statement);
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _statement.release();
    }
  }

  /**
   * Each table change runs this same bound statement again, so it is released only when the
   * callable is finalized.
   */
  private Flowable<List<MovieEntity>> observe(final RoomSQLiteQuery _statement) {
    return RxRoom.createFlowable(__db, new String[]{"featured_movies"}, new Callable<List<MovieEntity>>() {
      @Override
      public List<MovieEntity> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Columns are looked up by name, so column order does not matter, and a missing column throws.
   * The three timestamp columns go through isNull so that NULL stays null.
   */
  private List<MovieEntity> read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfTimeAddedToFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToFavorite");
      final int _cursorIndexOfTimeAddedToRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToRecent");
      final int _cursorIndexOfTimeAddedToUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToUnfinished");
      final int _cursorIndexOfPlaybackPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackPosition");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspectRatio");
      // The list is sized to the row count, and no matches give an empty list.
      final List<MovieEntity> _result = new ArrayList<MovieEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new MovieEntity(
            _cursor.getString(_cursorIndexOfMovieId),
            _cursor.getLong(_cursorIndexOfProfileId),
            _cursor.isNull(_cursorIndexOfTimeAddedToFavorite) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToFavorite),
            _cursor.isNull(_cursorIndexOfTimeAddedToRecent) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToRecent),
            _cursor.isNull(_cursorIndexOfTimeAddedToUnfinished) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToUnfinished),
            _cursor.getLong(_cursorIndexOfPlaybackPosition),
            _cursor.getLong(_cursorIndexOfTotalDuration),
            __aspectRatioConverter.fromOrdinal(_cursor.getInt(_cursorIndexOfAspectRatio))));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
