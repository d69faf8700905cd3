/*
 * Per-profile state of one movie. Each nullable timestamp marks membership in the favorite, recent
 * or unfinished list, and the row also holds playback progress and the chosen aspect ratio.
 */
package com.belvofen.webtv.client.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key gives each profile its own row for the same movie, with separate progress and
 * list membership.
 */
@Entity(
    tableName = "featured_movies",
    primaryKeys = ["movieId", "profileId"]
)
data class MovieEntity(
    @ColumnInfo(name = "movieId") var movieId: String = "",
    @ColumnInfo(name = "profileId") var profileId: Long = 0,

    @ColumnInfo(name = "timeAddedToFavorite") var timeAddedToFavorite: Long? = null,
    @ColumnInfo(name = "timeAddedToRecent") var timeAddedToRecent: Long? = null,
    @ColumnInfo(name = "timeAddedToUnfinished") var timeAddedToUnfinished: Long? = null,

    @ColumnInfo(name = "playbackPosition") var playbackPosition: Long = 0,
    @ColumnInfo(name = "totalDuration") var totalDuration: Long = 0,
    @ColumnInfo(name = "aspectRatio") var aspectRatio: AspectRatio = AspectRatio.ASPECT_RATIO_DEFAULT
)
