/*
 * Sets up the app's SQLite database through Room: it builds an open helper that creates, drops and
 * validates six tables, registers those tables for change tracking, and hands out one lazily built
 * DAO per table group. When the file is opened, RoomOpenHelper calls back into the delegate:
 * createAllTables on first creation, onValidateSchema to compare each live table with the expected
 * column layout, and onOpen to keep the connection and start invalidation tracking. Every DAO is
 * built with this instance as its database, so all of them share one open helper and one
 * transaction state. clearAllTables empties every table in a single transaction, then checkpoints
 * and compacts the file.
 */
package com.belvofen.webtv.client.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belvofen.webtv.client.repository.database.dao.ApplicationsDao;
import com.belvofen.webtv.client.repository.database.dao.ApplicationsDao_Impl;
import com.belvofen.webtv.client.repository.database.dao.FeaturedChannelsDao;
import com.belvofen.webtv.client.repository.database.dao.FeaturedChannelsDao_Impl;
import com.belvofen.webtv.client.repository.database.dao.FeaturedMoviesDao;
import com.belvofen.webtv.client.repository.database.dao.FeaturedMoviesDao_Impl;
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvEpisodesDao;
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvEpisodesDao_Impl;
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvShowsDao;
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvShowsDao_Impl;
import com.belvofen.webtv.client.repository.database.dao.ProfilesDao;
import com.belvofen.webtv.client.repository.database.dao.ProfilesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile because the getters read these fields without a lock first; volatile makes a DAO
   * assigned under the lock by one thread fully visible to a thread that reads it outside the
   * lock.
   */
  private volatile FeaturedMoviesDao _featuredMoviesDao;

  private volatile FeaturedChannelsDao _featuredChannelsDao;

  private volatile ApplicationsDao _applicationsDao;

  private volatile FeaturedTvShowsDao _featuredTvShowsDao;

  private volatile FeaturedTvEpisodesDao _featuredTvEpisodesDao;

  private volatile ProfilesDao _profilesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 23 is the schema version handed to Room. The first hash is the identity that createAllTables
    // writes into room_master_table, and the two strings must stay identical. On open,
    // RoomOpenHelper compares the stored hash with these two and treats a mismatch as a schema
    // change. The second hash is an alternative identity that is also accepted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `featured_movies` (`movieId` TEXT NOT NULL, `profileId` INTEGER NOT NULL, `timeAddedToFavorite` INTEGER, `timeAddedToRecent` INTEGER, `timeAddedToUnfinished` INTEGER, `playbackPosition` INTEGER NOT NULL, `totalDuration` INTEGER NOT NULL, `aspectRatio` INTEGER NOT NULL, PRIMARY KEY(`movieId`, `profileId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `featured_channels` (`channelId` TEXT NOT NULL, `profileId` INTEGER NOT NULL, `timeAddedToFavorite` INTEGER, `timeAddedToRecent` INTEGER, `timeAddedToMostWatched` INTEGER, `aspectRatio` INTEGER NOT NULL, `watchedTime` INTEGER NOT NULL, PRIMARY KEY(`channelId`, `profileId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`packageName` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `featured_tv_shows` (`tvShowId` TEXT NOT NULL, `profileId` INTEGER NOT NULL, `timeAddedToFavorite` INTEGER, `timeAddedToRecent` INTEGER, `timeAddedToUnfinished` INTEGER, `lastEpisodeId` TEXT, `lastSeasonId` TEXT, `lastEpisodePosition` INTEGER NOT NULL, `lastEpisodeDuration` INTEGER NOT NULL, PRIMARY KEY(`tvShowId`, `profileId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `featured_tv_show_episodes` (`episodeId` TEXT NOT NULL, `profileId` INTEGER NOT NULL, `timeAddedToFavorite` INTEGER, `timeAddedToRecent` INTEGER, `timeAddedToUnfinished` INTEGER, `playbackPosition` INTEGER NOT NULL, `totalDuration` INTEGER NOT NULL, `aspectRatio` INTEGER NOT NULL, PRIMARY KEY(`episodeId`, `profileId`))");
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted profile again, so new
        // ids only grow.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `parentalRestrictions` INTEGER NOT NULL, `requirePin` INTEGER NOT NULL)");
        // Row 42 holds the identity hash that later opens check, and INSERT OR REPLACE means
        // running this again leaves one row, not a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3d8db613e8cc3e1c400f01ad68f06a9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `featured_movies`");
        _db.execSQL("DROP TABLE IF EXISTS `featured_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `apps`");
        _db.execSQL("DROP TABLE IF EXISTS `featured_tv_shows`");
        _db.execSQL("DROP TABLE IF EXISTS `featured_tv_show_episodes`");
        _db.execSQL("DROP TABLE IF EXISTS `profiles`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before invalidation tracking starts, since the tracker works on
        // this connection. Callbacks come last so they see a database that is already fully set
        // up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFeaturedMovies = new HashMap<String, TableInfo.Column>(8);
        // Column arguments are name, type, not-null flag, position in the primary key (1-based, 0
        // when not part of the key) and default value. Here movieId is 1 and profileId is 2,
        // matching PRIMARY KEY(`movieId`, `profileId`) in createAllTables; swapping them would
        // fail validation.
        _columnsFeaturedMovies.put("movieId", new TableInfo.Column("movieId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedMovies.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Not-null is false for the three timestamp columns because they are declared without NOT
        // NULL, unlike playbackPosition and the columns after it.
        _columnsFeaturedMovies.put("timeAddedToFavorite", new TableInfo.Column("timeAddedToFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedMovies.put("timeAddedToRecent", new TableInfo.Column("timeAddedToRecent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedMovies.put("timeAddedToUnfinished", new TableInfo.Column("timeAddedToUnfinished", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedMovies.put("playbackPosition", new TableInfo.Column("playbackPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedMovies.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedMovies.put("aspectRatio", new TableInfo.Column("aspectRatio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices, so the expected layout is built
        // with empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedMovies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedMovies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedMovies = new TableInfo("featured_movies", _columnsFeaturedMovies, _foreignKeysFeaturedMovies, _indicesFeaturedMovies);
        final TableInfo _existingFeaturedMovies = TableInfo.read(_db, "featured_movies");
        // TableInfo.equals compares the table name, the columns and the constraints; any change to
        // a CREATE TABLE statement needs the same change here, or opening the database fails.
        if (! _infoFeaturedMovies.equals(_existingFeaturedMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "featured_movies(com.belvofen.webtv.client.repository.database.entity.MovieEntity).\n"
                  + " Expected:\n" + _infoFeaturedMovies + "\n"
                  + " Found:\n" + _existingFeaturedMovies);
        }
        final HashMap<String, TableInfo.Column> _columnsFeaturedChannels = new HashMap<String, TableInfo.Column>(7);
        _columnsFeaturedChannels.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedChannels.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedChannels.put("timeAddedToFavorite", new TableInfo.Column("timeAddedToFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedChannels.put("timeAddedToRecent", new TableInfo.Column("timeAddedToRecent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedChannels.put("timeAddedToMostWatched", new TableInfo.Column("timeAddedToMostWatched", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedChannels.put("aspectRatio", new TableInfo.Column("aspectRatio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedChannels.put("watchedTime", new TableInfo.Column("watchedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedChannels = new TableInfo("featured_channels", _columnsFeaturedChannels, _foreignKeysFeaturedChannels, _indicesFeaturedChannels);
        final TableInfo _existingFeaturedChannels = TableInfo.read(_db, "featured_channels");
        if (! _infoFeaturedChannels.equals(_existingFeaturedChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "featured_channels(com.belvofen.webtv.client.repository.database.entity.TvChannelEntity).\n"
                  + " Expected:\n" + _infoFeaturedChannels + "\n"
                  + " Found:\n" + _existingFeaturedChannels);
        }
        final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<String, TableInfo.Column>(2);
        // packageName is the only key column, so the apps table has one row per package, with no
        // per-profile split as in the featured tables.
        _columnsApps.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApps.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApps = new TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final TableInfo _existingApps = TableInfo.read(_db, "apps");
        if (! _infoApps.equals(_existingApps)) {
          return new RoomOpenHelper.ValidationResult(false, "apps(com.belvofen.webtv.client.repository.database.entity.ApplicationEntity).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
        final HashMap<String, TableInfo.Column> _columnsFeaturedTvShows = new HashMap<String, TableInfo.Column>(9);
        _columnsFeaturedTvShows.put("tvShowId", new TableInfo.Column("tvShowId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShows.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShows.put("timeAddedToFavorite", new TableInfo.Column("timeAddedToFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShows.put("timeAddedToRecent", new TableInfo.Column("timeAddedToRecent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShows.put("timeAddedToUnfinished", new TableInfo.Column("timeAddedToUnfinished", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lastEpisodeId and lastSeasonId are the only nullable TEXT columns; every other TEXT
        // column in the schema is NOT NULL.
        _columnsFeaturedTvShows.put("lastEpisodeId", new TableInfo.Column("lastEpisodeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShows.put("lastSeasonId", new TableInfo.Column("lastSeasonId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShows.put("lastEpisodePosition", new TableInfo.Column("lastEpisodePosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShows.put("lastEpisodeDuration", new TableInfo.Column("lastEpisodeDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedTvShows = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedTvShows = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedTvShows = new TableInfo("featured_tv_shows", _columnsFeaturedTvShows, _foreignKeysFeaturedTvShows, _indicesFeaturedTvShows);
        final TableInfo _existingFeaturedTvShows = TableInfo.read(_db, "featured_tv_shows");
        if (! _infoFeaturedTvShows.equals(_existingFeaturedTvShows)) {
          return new RoomOpenHelper.ValidationResult(false, "featured_tv_shows(com.belvofen.webtv.client.repository.database.entity.TvShowEntity).\n"
                  + " Expected:\n" + _infoFeaturedTvShows + "\n"
                  + " Found:\n" + _existingFeaturedTvShows);
        }
        final HashMap<String, TableInfo.Column> _columnsFeaturedTvShowEpisodes = new HashMap<String, TableInfo.Column>(8);
        _columnsFeaturedTvShowEpisodes.put("episodeId", new TableInfo.Column("episodeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShowEpisodes.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShowEpisodes.put("timeAddedToFavorite", new TableInfo.Column("timeAddedToFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShowEpisodes.put("timeAddedToRecent", new TableInfo.Column("timeAddedToRecent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShowEpisodes.put("timeAddedToUnfinished", new TableInfo.Column("timeAddedToUnfinished", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShowEpisodes.put("playbackPosition", new TableInfo.Column("playbackPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShowEpisodes.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedTvShowEpisodes.put("aspectRatio", new TableInfo.Column("aspectRatio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedTvShowEpisodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedTvShowEpisodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedTvShowEpisodes = new TableInfo("featured_tv_show_episodes", _columnsFeaturedTvShowEpisodes, _foreignKeysFeaturedTvShowEpisodes, _indicesFeaturedTvShowEpisodes);
        final TableInfo _existingFeaturedTvShowEpisodes = TableInfo.read(_db, "featured_tv_show_episodes");
        if (! _infoFeaturedTvShowEpisodes.equals(_existingFeaturedTvShowEpisodes)) {
          return new RoomOpenHelper.ValidationResult(false, "featured_tv_show_episodes(com.belvofen.webtv.client.repository.database.entity.TvEpisodeEntity).\n"
                  + " Expected:\n" + _infoFeaturedTvShowEpisodes + "\n"
                  + " Found:\n" + _existingFeaturedTvShowEpisodes);
        }
        final HashMap<String, TableInfo.Column> _columnsProfiles = new HashMap<String, TableInfo.Column>(5);
        // id is the only key column of profiles and is not-null, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL.
        _columnsProfiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("parentalRestrictions", new TableInfo.Column("parentalRestrictions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("requirePin", new TableInfo.Column("requirePin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfiles = new TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
        final TableInfo _existingProfiles = TableInfo.read(_db, "profiles");
        if (! _infoProfiles.equals(_existingProfiles)) {
          return new RoomOpenHelper.ValidationResult(false, "profiles(com.belvofen.webtv.client.repository.database.entity.Profile).\n"
                  + " Expected:\n" + _infoProfiles + "\n"
                  + " Found:\n" + _existingProfiles);
        }
        // Reached only when all six tables matched; the null message goes with success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c3d8db613e8cc3e1c400f01ad68f06a9", "de51e79604f53b7e499b7a18314a86a8");
    // The configuration carries the context, the file name and the callback built above; a null
    // name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory makes the helper, which runs no SQL yet; the callback first
    // fires when the database is first opened for reading or writing.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "featured_movies","featured_channels","apps","featured_tv_shows","featured_tv_show_episodes","profiles");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction: if any fails, setTransactionSuccessful is never
      // reached and endTransaction rolls back the ones already done.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `featured_movies`");
      _db.execSQL("DELETE FROM `featured_channels`");
      _db.execSQL("DELETE FROM `apps`");
      _db.execSQL("DELETE FROM `featured_tv_shows`");
      _db.execSQL("DELETE FROM `featured_tv_show_episodes`");
      // Deleting profiles does not reset the AUTOINCREMENT counter, so the next profile gets an id
      // above the highest one ever used.
      _db.execSQL("DELETE FROM `profiles`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log contents into the main file before it is
      // compacted. The cursor is closed right away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction only closed the nested level, inTransaction is still true, and compaction
      // is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FeaturedMoviesDao getFeaturedMoviesDao() {
    if (_featuredMoviesDao != null) {
      return _featuredMoviesDao;
    } else {
      synchronized(this) {
        if(_featuredMoviesDao == null) {
          _featuredMoviesDao = new FeaturedMoviesDao_Impl(this);
        }
        return _featuredMoviesDao;
      }
    }
  }

  @Override
  public FeaturedChannelsDao getFeaturedChannelsDao() {
    if (_featuredChannelsDao != null) {
      return _featuredChannelsDao;
    } else {
      synchronized(this) {
        if(_featuredChannelsDao == null) {
          _featuredChannelsDao = new FeaturedChannelsDao_Impl(this);
        }
        return _featuredChannelsDao;
      }
    }
  }

  @Override
  public ApplicationsDao getAppsDao() {
    if (_applicationsDao != null) {
      return _applicationsDao;
    } else {
      synchronized(this) {
        if(_applicationsDao == null) {
          _applicationsDao = new ApplicationsDao_Impl(this);
        }
        return _applicationsDao;
      }
    }
  }

  @Override
  public FeaturedTvShowsDao getTvShowsDao() {
    if (_featuredTvShowsDao != null) {
      return _featuredTvShowsDao;
    } else {
      synchronized(this) {
        if(_featuredTvShowsDao == null) {
          _featuredTvShowsDao = new FeaturedTvShowsDao_Impl(this);
        }
        return _featuredTvShowsDao;
      }
    }
  }

  @Override
  public FeaturedTvEpisodesDao getTvEpisodesDao() {
    if (_featuredTvEpisodesDao != null) {
      return _featuredTvEpisodesDao;
    } else {
      synchronized(this) {
        if(_featuredTvEpisodesDao == null) {
          _featuredTvEpisodesDao = new FeaturedTvEpisodesDao_Impl(this);
        }
        return _featuredTvEpisodesDao;
      }
    }
  }

  @Override
  public ProfilesDao getProfilesDao() {
    if (_profilesDao != null) {
      return _profilesDao;
    } else {
      synchronized(this) {
        if(_profilesDao == null) {
          _profilesDao = new ProfilesDao_Impl(this);
        }
        return _profilesDao;
      }
    }
  }
}
