/*
 * Maps stored show entries to the first entry's last-episode progress, computed as position
 * divided by duration, or to -1 when the list is empty.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

import io.reactivex.functions.Function

internal object TvShowUnwatchedProgressMapper : Function<List<TvShowEntity>, Float> {
    override fun apply(it: List<TvShowEntity>) =
        it.firstOrNull()?.run { (lastEpisodePosition.toDouble() / lastEpisodeDuration.toDouble()).toFloat() } ?: -1f
}
