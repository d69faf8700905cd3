/*
 * Declares the Room database over six entity tables and exposes one DAO per content area. The
 * companion object supplies the build and teardown hooks for AndroidSingleton. No migrations are
 * registered and the builder uses destructive fallback, so every schema version change recreates
 * the tables empty.
 */
package com.belvofen.webtv.client.repository.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.belvofen.webtv.client.repository.database.dao.ApplicationsDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedChannelsDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedMoviesDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvEpisodesDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvShowsDao
import com.belvofen.webtv.client.repository.database.dao.ProfilesDao
import com.belvofen.webtv.client.repository.database.entity.ApplicationEntity
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import com.belvofen.webtv.client.repository.database.entity.TvEpisodeEntity
import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import com.belvofen.webtv.client.repository.util.AndroidSingleton

/**
 * Changing any of these entities' columns requires raising version. Room then drops and recreates
 * the tables, so profiles, app favorites and movie playback positions are lost on that upgrade.
 */
@Database(
    entities = [Profile::class, ApplicationEntity::class,
        TvShowEntity::class, TvEpisodeEntity::class,
        TvChannelEntity::class, MovieEntity::class],
    version = 23, exportSchema = false
)
/**
 * Registers AspectRatio's converter so Room can store MovieEntity's aspectRatio column, which is
 * not a primitive type.
 */
@TypeConverters(AspectRatio.Converter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract val tvShowsDao: FeaturedTvShowsDao
    abstract val tvEpisodesDao: FeaturedTvEpisodesDao
    abstract val featuredChannelsDao: FeaturedChannelsDao
    abstract val profilesDao: ProfilesDao
    abstract val appsDao: ApplicationsDao
    abstract val featuredMoviesDao: FeaturedMoviesDao

    /**
     * Instance lifecycle is left to AndroidSingleton; these hooks only say how to build the
     * database and how to dispose of it.
     */
    companion object : AndroidSingleton<AppDatabase>() {
        /**
         * Backed by a file named app.db in the given context's database directory.
         */
        override fun onCreateInstance(context: Context): AppDatabase =
                Room.databaseBuilder(context, AppDatabase::class.java, "app.db")
                        .fallbackToDestructiveMigration()
                        .build()

        override fun onDestroyInstance(instance: AppDatabase) {
            // Checking isOpen first makes teardown of an already closed instance do nothing.
            if (instance.isOpen) instance.close()
        }
    }
}
