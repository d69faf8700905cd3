package com.belvofen.webtv.client.repository.database.entity

/**
 * Every parameter has a default, so a no-argument constructor also exists.
 */
data class TvChannelEntity(
    var channelId: String = "",

    var profileId: Long = 0,

    var timeAddedToFavorite: Long? = null,

    var timeAddedToRecent: Long? = null,

    var timeAddedToMostWatched: Long? = null,

    var aspectRatio: AspectRatio = AspectRatio.ASPECT_RATIO_DEFAULT,

    var watchedTime: Long = 0
)
