/*
 * Reads and writes featured_tv_shows rows for FeaturedTvShowsDao over one shared RoomDatabase.
 * insert binds a TvShowEntity into a prepared INSERT OR REPLACE statement inside a transaction.
 * all and get bind their keys into pooled queries and pass them to observe, which wraps read in an
 * RxRoom Flowable rerun on each change to the table. getSingle calls read once and frees its
 * statement straight away. read maps each cursor row to a TvShowEntity.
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
import com.belvofen.webtv.client.repository.database.entity.TvShowEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written by hand in the style of Room 2.2's generated DAO code, against AppDatabase_Impl's `featured_tv_shows` table. */
public final class FeaturedTvShowsDao_Impl extends FeaturedTvShowsDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; its bind fills the nine parameters of createQuery, in column
   * order, for each inserted entity.
   */
  private final EntityInsertionAdapter<TvShowEntity> __insertionAdapterOfTvShowEntity;

  public FeaturedTvShowsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTvShowEntity = new EntityInsertionAdapter<TvShowEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `featured_tv_shows` (`tvShowId`,`profileId`,`timeAddedToFavorite`,`timeAddedToRecent`,`timeAddedToUnfinished`,`lastEpisodeId`,`lastSeasonId`,`lastEpisodePosition`,`lastEpisodeDuration`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvShowEntity value) {
        stmt.bindString(1, value.getTvShowId());
        stmt.bindLong(2, value.getProfileId());
        // Nullable columns are bound as SQL NULL: the three timestamps and, from parameter 6, the
        // last episode and season ids as strings.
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
        if (value.getTimeAddedToUnfinished() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeAddedToUnfinished());
        }
        if (value.getLastEpisodeId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastEpisodeId());
        }
        if (value.getLastSeasonId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastSeasonId());
        }
        // Position and duration of the last episode are plain longs and are always bound as
        // numbers.
        stmt.bindLong(8, value.getLastEpisodePosition());
        stmt.bindLong(9, value.getLastEpisodeDuration());
      }
    };
  }

  @Override
  public void insert(final TvShowEntity entity) {
    // A blocking write on the calling thread; Room checks it is not inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTvShowEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful, as when the adapter throws, rolls back the
      // insert.
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TvShowEntity>> all(final long profileId) {
    // One argument slot for the profile id; profile 3, for example, yields every saved show of
    // profile 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_tv_shows WHERE profileId = ?", 1);
    _statement.bindLong(1, profileId);
    return observe(_statement);
  }

  @Override
  public Flowable<List<TvShowEntity>> get(final String tvShowId, final long profileId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_tv_shows WHERE tvShowId = ? AND profileId = ?", 2);
    _statement.bindString(1, tvShowId);
    _statement.bindLong(2, profileId);
    return observe(_statement);
  }

  @Override
  public TvShowEntity getSingle(final String tvShowId, final long profileId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_tv_shows WHERE tvShowId = ? AND profileId = ?", 2);
    _statement.bindString(1, tvShowId);
    _statement.bindLong(2, profileId);
    // Runs synchronously on the calling thread, unlike all and get.
    __db.assertNotSuspendingTransaction();
    try {
      final List<TvShowEntity> _result = read(_statement);
      // read never returns null, so no match gives an empty list and then null here; several
      // matches give only the first.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      // Released right after the single read, because no Flowable keeps using it.
      _statement.release();
    }
  }

  private Flowable<List<TvShowEntity>> observe(final RoomSQLiteQuery _statement) {
    // The callable runs on subscribe and after every invalidation of featured_tv_shows, so the
    // same bound statement serves each rerun.
    return RxRoom.createFlowable(__db, new String[]{"featured_tv_shows"}, new Callable<List<TvShowEntity>>() {
      @Override
      public List<TvShowEntity> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        // Returned to the pool only once the callable itself is garbage-collected.
        _statement.release();
      }
    });
  }

  private List<TvShowEntity> read(final RoomSQLiteQuery _statement) {
    // The false keeps the cursor uncopied and the null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfTvShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvShowId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfTimeAddedToFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToFavorite");
      final int _cursorIndexOfTimeAddedToRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToRecent");
      final int _cursorIndexOfTimeAddedToUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToUnfinished");
      final int _cursorIndexOfLastEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeId");
      final int _cursorIndexOfLastSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeasonId");
      final int _cursorIndexOfLastEpisodePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodePosition");
      final int _cursorIndexOfLastEpisodeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeDuration");
      // Presized to the row count; with no rows the result is an empty list.
      final List<TvShowEntity> _result = new ArrayList<TvShowEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each nullable column is tested with isNull first, so a NULL becomes null rather than
        // whatever the cursor getter would return for it.
        _result.add(new TvShowEntity(
            _cursor.getString(_cursorIndexOfTvShowId),
            _cursor.getLong(_cursorIndexOfProfileId),
            _cursor.isNull(_cursorIndexOfTimeAddedToFavorite) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToFavorite),
            _cursor.isNull(_cursorIndexOfTimeAddedToRecent) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToRecent),
            _cursor.isNull(_cursorIndexOfTimeAddedToUnfinished) ? null : _cursor.getLong(_cursorIndexOfTimeAddedToUnfinished),
            _cursor.isNull(_cursorIndexOfLastEpisodeId) ? null : _cursor.getString(_cursorIndexOfLastEpisodeId),
            _cursor.isNull(_cursorIndexOfLastSeasonId) ? null : _cursor.getString(_cursorIndexOfLastSeasonId),
            _cursor.getLong(_cursorIndexOfLastEpisodePosition),
            _cursor.getLong(_cursorIndexOfLastEpisodeDuration)));
      }
      return _result;
    } finally {
      // Closed in finally, even when building an entity throws.
      _cursor.close();
    }
  }
}
