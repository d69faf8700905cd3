/*
 * Room DAO for the featured_tv_shows table, keyed by show id and profile id;
 * FeaturedTvShowsDao_Impl implements every method.
 */
package com.belvofen.webtv.client.repository.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import io.reactivex.Flowable

@Dao
abstract class FeaturedTvShowsDao {
    /**
     * All rows of one profile, emitted again whenever the table changes.
     */
    @Query("SELECT * FROM featured_tv_shows WHERE profileId = :profileId")
    abstract fun all(profileId: Long): Flowable<List<TvShowEntity>>

    @Query("SELECT * FROM featured_tv_shows WHERE tvShowId = :tvShowId AND profileId = :profileId")
    abstract fun get(tvShowId: String, profileId: Long): Flowable<List<TvShowEntity>>

    /**
     * Same query as get, but run once and blocking: the first matching row, or null when none
     * matches.
     */
    @Query("SELECT * FROM featured_tv_shows WHERE tvShowId = :tvShowId AND profileId = :profileId")
    abstract fun getSingle(tvShowId: String, profileId: Long): TvShowEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: TvShowEntity)
}
