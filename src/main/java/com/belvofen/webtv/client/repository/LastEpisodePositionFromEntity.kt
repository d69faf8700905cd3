/*
 * Reads the saved playback position from the first stored row, but only when that row's last
 * episode is the episode being asked about.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

class LastEpisodePositionFromEntity(private val lookup: ProfileLastPositionLookup) :
    io.reactivex.functions.Function<List<TvShowEntity>, Long> {
    /**
     * No rows, or a row whose last episode is a different one, gives 0L.
     */
    override fun apply(it: List<TvShowEntity>) = it.firstOrNull()
        ?.takeIf { it.lastEpisodeId == lookup.episodeId }?.lastEpisodePosition ?: 0L
}
