/*
 * Stores one profile's saved state for one channel as a Room row: list timestamps, chosen aspect
 * ratio and watched time.
 */
package com.belvofen.webtv.client.repository.database.entity

import androidx.room.Entity

/**
 * The composite key gives each profile its own row for the same channel, with at most one row per
 * pair.
 */
@Entity(tableName = "featured_channels", primaryKeys = ["channelId", "profileId"])
data class TvChannelEntity(
    var channelId: String = "",

    var profileId: Long = 0,

    var timeAddedToFavorite: Long? = null,

    var timeAddedToRecent: Long? = null,

    var timeAddedToMostWatched: Long? = null,

    var aspectRatio: AspectRatio = AspectRatio.ASPECT_RATIO_DEFAULT,

    var watchedTime: Long = 0
)
