package com.belvofen.webtv.client.repository.database.entity

/**
 * Defaults give a no-argument constructor; equals and hashCode cover every mutable field.
 */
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
