/*
 * Stores one profile's state for a TV show as a Room row: list timestamps, plus the last episode
 * and season with that episode's position and duration.
 */
package com.belvofen.webtv.client.repository.database.entity

import androidx.room.Entity

/**
 * Keyed by show and profile together, so each profile has at most one row per show.
 */
@Entity(tableName = "featured_tv_shows", primaryKeys = ["tvShowId", "profileId"])
data class TvShowEntity(
    var tvShowId: String = "",

    var profileId: Long = 0,

    var timeAddedToFavorite: Long? = null,

    var timeAddedToRecent: Long? = null,

    var timeAddedToUnfinished: Long? = null,

    var lastEpisodeId: String? = null,

    var lastSeasonId: String? = null,

    var lastEpisodePosition: Long = 0,

    var lastEpisodeDuration: Long = 0
)
