/*
 * Gives the watched fraction of an episode from the first show entity whose last episode id
 * matches, or -1 when none does.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

import io.reactivex.functions.Function

internal class TvShowsUnwatchedProgressFunction(private val episodeId: String) :
    Function<List<TvShowEntity>, Float> {
    override fun apply(it: List<TvShowEntity>) = it
        .find { it.lastEpisodeId == episodeId }
        ?.let {
            // A position of 30 in a duration of 120 gives 0.25.
            it.lastEpisodePosition.toDouble() / it.lastEpisodeDuration.toDouble()
        }?.toFloat() ?: -1f
}
