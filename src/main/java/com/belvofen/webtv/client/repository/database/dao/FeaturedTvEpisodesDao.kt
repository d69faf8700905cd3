/*
 * Room DAO for the featured_tv_show_episodes table, keyed by episode id and profile id;
 * FeaturedTvEpisodesDao_Impl implements both methods.
 */
package com.belvofen.webtv.client.repository.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvofen.webtv.client.repository.database.entity.TvEpisodeEntity
import io.reactivex.Flowable

@Dao
abstract class FeaturedTvEpisodesDao {
    /**
     * Emits a list, so an episode with no row for the profile arrives as an empty list.
     */
    @Query("SELECT * FROM featured_tv_show_episodes WHERE episodeId = :episodeId AND profileId = :profileId")
    abstract fun get(episodeId: String, profileId: Long): Flowable<List<TvEpisodeEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: TvEpisodeEntity)
}
