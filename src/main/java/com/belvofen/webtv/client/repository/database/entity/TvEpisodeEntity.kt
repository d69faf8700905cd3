/*
 * Stores one profile's state for one episode as a Room row: list timestamps, playback position
 * against total duration, and aspect ratio.
 */
package com.belvofen.webtv.client.repository.database.entity

import androidx.room.Entity

/**
 * Keyed by episode and profile together, so one episode can hold a separate row for each profile.
 */
@Entity(tableName = "featured_tv_show_episodes", primaryKeys = ["episodeId", "profileId"])
data class TvEpisodeEntity(
    var episodeId: String = "",

    var profileId: Long = 0,

    var timeAddedToFavorite: Long? = null,

    var timeAddedToRecent: Long? = null,

    var timeAddedToUnfinished: Long? = null,

    var playbackPosition: Long = 0,

    var totalDuration: Long = 0,

    var aspectRatio: AspectRatio = AspectRatio.ASPECT_RATIO_DEFAULT
)
