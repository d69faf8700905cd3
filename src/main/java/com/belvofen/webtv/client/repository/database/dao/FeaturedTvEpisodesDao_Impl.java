/*
 * Reads and writes featured_tv_show_episodes rows for FeaturedTvEpisodesDao over one shared
 * RoomDatabase. insert binds a TvEpisodeEntity into a prepared INSERT OR REPLACE statement inside
 * a transaction. get binds its two keys into a pooled query and passes it to observe, which wraps
 * read in an RxRoom Flowable that reruns read whenever the table changes. read turns each cursor
 * row back into a TvEpisodeEntity.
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
import com.belvofen.webtv.client.repository.database.entity.TvEpisodeEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written by hand in the style of Room 2.2's generated DAO code, against AppDatabase_Impl's `featured_tv_show_episodes` table. */
public final class FeaturedTvEpisodesDao_Impl extends FeaturedTvEpisodesDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor from createQuery; bind fills the statement's eight parameters,
   * in createQuery's column order, for each entity.
   */
  private final EntityInsertionAdapter<TvEpisodeEntity> __insertionAdapterOfTvEpisodeEntity;

  /**
   * Shared by bind and read: toOrdinal stores the aspect ratio as an integer column and
   * fromOrdinal restores it, so both directions must use the same mapping.
   */
  private final AspectRatio.Converter __aspectRatioConverter = new AspectRatio.Converter();

  public FeaturedTvEpisodesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTvEpisodeEntity = new EntityInsertionAdapter<TvEpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `featured_tv_show_episodes` (`episodeId`,`profileId`,`timeAddedToFavorite`,`timeAddedToRecent`,`timeAddedToUnfinished`,`playbackPosition`,`totalDuration`,`aspectRatio`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvEpisodeEntity value) {
        stmt.bindString(1, value.getEpisodeId());
        stmt.bindLong(2, value.getProfileId());
        // Nullable timestamps are bound as SQL NULL rather than 0; an entity with no favorite time
        // but a recent time of 1000 binds NULL to parameter 3 and 1000 to parameter 4.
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
        stmt.bindLong(6, value.getPlaybackPosition());
        stmt.bindLong(7, value.getTotalDuration());
        stmt.bindLong(8, __aspectRatioConverter.toOrdinal(value.getAspectRatio()));
      }
    };
  }

  @Override
  public void insert(final TvEpisodeEntity entity) {
    // A blocking write on the calling thread; Room checks it is not inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTvEpisodeEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful, as when insert throws, rolls the write back.
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TvEpisodeEntity>> get(final String episodeId, final long profileId) {
    // Takes a statement with two argument slots from Room's pool; observe later releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM featured_tv_show_episodes WHERE episodeId = ? AND profileId = ?", 2);
    _statement.bindString(1, episodeId);
    _statement.bindLong(2, profileId);
    return observe(_statement);
  }

  private Flowable<List<TvEpisodeEntity>> observe(final RoomSQLiteQuery _statement) {
    // The callable runs on subscribe and again after each invalidation of
    // featured_tv_show_episodes, so one bound statement serves every rerun.
    return RxRoom.createFlowable(__db, new String[]{"featured_tv_show_episodes"}, new Callable<List<TvEpisodeEntity>>() {
      @Override
      public List<TvEpisodeEntity> call() throws Exception {
        return read(_statement);
      }

      // The statement is returned to the pool only when the callable is garbage-collected, because
      // the Flowable may rerun the query until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<TvEpisodeEntity> read(final RoomSQLiteQuery _statement) {
    // The false keeps the cursor uncopied and the null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfTimeAddedToFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToFavorite");
      final int _cursorIndexOfTimeAddedToRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToRecent");
      final int _cursorIndexOfTimeAddedToUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAddedToUnfinished");
      final int _cursorIndexOfPlaybackPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackPosition");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspectRatio");
      // Presized to the row count; no matching rows give an empty list, never null.
      final List<TvEpisodeEntity> _result = new ArrayList<TvEpisodeEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Nullable timestamp columns are tested with isNull first because getLong cannot return
        // null; position, duration and aspect ratio are read as plain numbers.
        _result.add(new TvEpisodeEntity(
            _cursor.getString(_cursorIndexOfEpisodeId),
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
      // Closed in finally, even when building an entity throws.
      _cursor.close();
    }
  }
}
