/*
 * Keeps one row per package name with a favourite flag in the `apps` table through Room. The
 * constructor builds the insert and delete adapters and the clear statement once, and each write
 * uses them inside its own transaction. Lookups by package name go through byPackageName and
 * readOne, and the two package-name lists go through packageNames. The Flowable reads run again
 * whenever the `apps` table changes and keep their statement until the callable is finalized,
 * while getSingle releases its statement as soon as it has read.
 */
package com.belvofen.webtv.client.repository.database.dao;

import android.database.Cursor;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.belvofen.webtv.client.repository.database.entity.ApplicationEntity;
import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Written by hand in the style of Room 2.2's generated DAO code, against AppDatabase_Impl's `apps` table. */
public final class ApplicationsDao_Impl extends ApplicationsDao {
  /**
   * Every adapter, statement and transaction in this DAO runs against this one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApplicationEntity> __insertionAdapterOfApplicationEntity;

  private final EntityDeletionOrUpdateAdapter<ApplicationEntity> __deletionAdapterOfApplicationEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ApplicationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE leaves an existing row untouched, so inserting a package that is already
    // stored keeps its old favourite flag instead of overwriting it.
    this.__insertionAdapterOfApplicationEntity = new EntityInsertionAdapter<ApplicationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `apps` (`packageName`,`isFavorite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationEntity value) {
        stmt.bindString(1, value.getPackageName());
        // The flag is stored as 1 or 0, and readOne reads any nonzero value back as true.
        stmt.bindLong(2, value.isFavorite() ? 1 : 0);
      }
    };
    // Rows are matched on packageName alone, so an entity's favourite flag has no effect on which
    // row is deleted.
    this.__deletionAdapterOfApplicationEntity = new EntityDeletionOrUpdateAdapter<ApplicationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `apps` WHERE `packageName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationEntity value) {
        stmt.bindString(1, value.getPackageName());
      }
    };
    // One statement is reused across calls; clear acquires it and releases it on each call.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM apps";
      }
    };
  }

  @Override
  public void delete(final ApplicationEntity... entities) {
    // handleMultiple deletes the entities one at a time inside a single transaction. If any of
    // them throws, setTransactionSuccessful is skipped and endTransaction rolls back every delete
    // in the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfApplicationEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ApplicationEntity... entities) {
    // The whole batch shares one transaction, so a failure partway through leaves none of its rows
    // behind.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApplicationEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final ApplicationEntity... apps) {
    // Wrapping the superclass call in one transaction means everything it writes commits together
    // or rolls back together.
    __db.beginTransaction();
    try {
      super.replaceAll(apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and is released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Flowable<ApplicationEntity> get(final String packageName) {
    // The Flowable emits again after every change to `apps`. When no row matches, readOne returns
    // null, and RxRoom emits nothing for that change.
    final RoomSQLiteQuery _statement = byPackageName(packageName);
    return RxRoom.createFlowable(__db, new String[]{"apps"}, new Callable<ApplicationEntity>() {
      @Override
      public ApplicationEntity call() throws Exception {
        return readOne(_statement);
      }

      // Each table change runs the same bound statement again, so the statement is released only
      // when the callable is garbage-collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ApplicationEntity getSingle(final String packageName) {
    // This runs synchronously on the caller's thread, returns null when no row matches, and
    // releases the statement right after the read.
    final RoomSQLiteQuery _statement = byPackageName(packageName);
    __db.assertNotSuspendingTransaction();
    try {
      return readOne(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Single<Integer> count() {
    // COUNT() always yields exactly one row, so the EmptyResultSetException branch is reached only
    // if the cursor comes back empty or null. This read is a Single, which runs once per
    // subscription and does not follow table changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT() FROM apps", 0);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            return _cursor.getInt(0);
          }
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<String>> getInstalledApps() {
    // The list has no ORDER BY, so its order is whatever SQLite returns. It is emitted again after
    // every change to `apps`.
    return packageNames("SELECT packageName FROM apps");
  }

  @Override
  public Flowable<List<String>> getFavoriteApps() {
    // The flag is stored as 1 or 0, so this keeps only rows saved with isFavorite true.
    return packageNames("SELECT packageName FROM apps WHERE isFavorite = 1");
  }

  /**
   * A null package name is bound as NULL. Because `packageName = NULL` never matches in SQL, such
   * a lookup finds no row and readOne returns null.
   */
  private RoomSQLiteQuery byPackageName(String packageName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE packageName = ?", 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    return _statement;
  }

  /**
   * Column indexes are looked up by name, so the order of columns in the table does not matter,
   * and a missing column throws. Only the first row is used, and an empty result gives null.
   */
  private ApplicationEntity readOne(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      if (_cursor.moveToFirst()) {
        return new ApplicationEntity(_cursor.getString(_cursorIndexOfPackageName), _cursor.getInt(_cursorIndexOfIsFavorite) != 0);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  private Flowable<List<String>> packageNames(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"apps"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count. A NULL packageName becomes a null entry rather
          // than being skipped.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
