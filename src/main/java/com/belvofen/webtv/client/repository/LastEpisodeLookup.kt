/*
 * Resolves the episode a profile last watched from its stored TvShowEntity rows and emits it as a
 * Result in a Single. Only the first row is read, and every miss ends in the same
 * NoSuchElementException failure.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import io.reactivex.Single
import java.util.NoSuchElementException

class LastEpisodeLookup(private val lookup: ProfileLastEpisodeLookup) :
    io.reactivex.functions.Function<List<TvShowEntity>, Single<Result<TvShowEpisode>>> {
    override fun apply(it: List<TvShowEntity>): Single<Result<TvShowEpisode>> {
        val fail = Result.failure<TvShowEpisode>(NoSuchElementException())
        // A first row, a last episode id and a last season id are all needed, and a null at any of
        // these steps falls through to Single.just(fail).
        return it.firstOrNull()?.let { entity ->
            entity.lastEpisodeId?.let { id ->
                entity.lastSeasonId?.let {
                    // Fetch errors are turned into the failure Result. firstOrError keeps only the
                    // first episode, so an empty source ends as a Single error.
                    lookup.repository.getEpisode(lookup.tvShowId, it, id)
                        .map(LastEpisodeToResult)
                        .onErrorReturn(LastEpisodeFallback(fail))
                        .firstOrError()
                } ?: Single.just(fail)
            } ?: Single.just(fail)
        } ?: Single.just(fail)
    }
}
