package com.belvofen.webtv.client.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Composite key: each profile keeps its own list times, position and aspect ratio per movie.
 */
@Entity(
    tableName = "RatedMovies",
    primaryKeys = ["movie_id", "profile_id"]
)
data class MovieEntity(
    @ColumnInfo(name = "movie_id") var movieId: String = "",
    @ColumnInfo(name = "profile_id") var profileId: Long = 0,

    @ColumnInfo(name = "time_added_to_favorite") var timeAddedToFavorite: Long? = null,
    @ColumnInfo(name = "time_added_recently") var timeAddedToRecent: Long? = null,
    @ColumnInfo(name = "time_added_to_unfinished") var timeAddedToUnfinished: Long? = null,

    @ColumnInfo(name = "playback_position") var playbackPosition: Long = 0,
    @ColumnInfo(name = "total_duration") var totalDuration: Long = 0,
    @ColumnInfo(name = "aspect_ratio") var aspectRatio: AspectRatio = AspectRatio.ASPECT_RATIO_DEFAULT
)
