package com.belvofen.webtv.client.repository.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.belvofen.webtv.client.repository.database.dao.ApplicationsDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedChannelsDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedMoviesDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvEpisodesDao
import com.belvofen.webtv.client.repository.database.dao.FeaturedTvShowsDao
import com.belvofen.webtv.client.repository.database.dao.ProfilesDao
import com.belvofen.webtv.client.repository.database.entity.ApplicationEntity
import com.belvofen.webtv.client.repository.database.entity.FeaturedChannelEntity
import com.belvofen.webtv.client.repository.database.entity.FeaturedMovieEntity
import com.belvofen.webtv.client.repository.database.entity.FeaturedTvEpisodeEntity
import com.belvofen.webtv.client.repository.database.entity.FeaturedTvShowEntity
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.ProfileEntity
import com.belvofen.webtv.client.repository.util.AndroidSingleton

/**
 * Any version change rebuilds every table because of the destructive fallback below, so bumping it
 * clears stored profiles, apps and featured items.
 */
@Database(
    entities = [Profile::class, ProfileEntity::class, ApplicationEntity::class,
        FeaturedTvShowEntity::class, FeaturedTvEpisodeEntity::class,
        FeaturedChannelEntity::class, FeaturedMovieEntity::class],
    version = 19, exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract val tvShowsDao: FeaturedTvShowsDao
    abstract val tvEpisodesDao: FeaturedTvEpisodesDao
    abstract val featuredChannelsDao: FeaturedChannelsDao
    abstract val profilesDao: ProfilesDao
    abstract val appsDao: ApplicationsDao
    abstract val featuredMoviesDao: FeaturedMoviesDao

    companion object : AndroidSingleton<AppDatabase>() {
        /**
         * Without migrations, an entity change with a version bump wipes the file on next open
         * instead of failing. An entity change without a bump fails when Room opens the file.
         */
        override fun onCreateInstance(context: Context): AppDatabase =
                Room.databaseBuilder(context, AppDatabase::class.java, "app.db")
                        .fallbackToDestructiveMigration()
                        .build()

        override fun onDestroyInstance(instance: AppDatabase) {
            // The open check lets this run on an instance that is already closed.
            if (instance.isOpen) instance.close()
        }
    }
}
