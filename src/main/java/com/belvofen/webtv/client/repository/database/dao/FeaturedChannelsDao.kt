/*
 * Declares the Room queries over `featured_channels`, whose rows link a channel to a profile. The
 * list and count reads return Flowables that emit again when the table changes, getSingle blocks
 * and returns null when nothing matches, and insert replaces any row it conflicts with.
 */
package com.belvofen.webtv.client.repository.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import io.reactivex.Flowable

@Dao
abstract class FeaturedChannelsDao {
    @Query("SELECT * FROM featured_channels WHERE profileId = :profileId")
    abstract fun all(profileId: Long): Flowable<List<TvChannelEntity>>

    /**
     * This filters on the channel only, so one channel stored for several profiles yields one row
     * per profile.
     */
    @Query("SELECT * FROM featured_channels WHERE channelId = :channelId")
    abstract fun get(channelId: String): Flowable<List<TvChannelEntity>>

    /**
     * Only rows with a favourite time are counted, so rows that hold only recent or most-watched
     * times add nothing.
     */
    @Query("SELECT COUNT(*) FROM featured_channels WHERE profileId = :profileId AND timeAddedToFavorite IS NOT NULL")
    abstract fun getFavoriteCount(profileId: Long): Flowable<Int>

    @Query("SELECT * FROM featured_channels WHERE channelId = :channelId AND profileId = :profileId")
    abstract fun getSingle(channelId: String, profileId: Long): TvChannelEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: TvChannelEntity)
}
