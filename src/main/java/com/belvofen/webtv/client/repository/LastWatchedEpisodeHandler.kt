/*
 * Saves playback progress for one episode. For the current profile it loads the show's rows on the
 * io scheduler, then LastWatchedEpisodeMapper picks the episode to resume and
 * LastWatchedEpisodeSaver stores it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class LastWatchedEpisodeHandler(
    val repository: TvShowsRepository,
    val tvShowId: String,
    val episodeId: String,
    val duration: Long,
    val position: Long,
    val seasonId: String
) : Function<Nullable<Profile>, CompletableSource> {

    /**
     * With no profile this completes without reading or writing. Otherwise only the query's first
     * emission is used, and the mapped row is dropped once it has been saved.
     */
    override fun apply(it: Nullable<Profile>): Completable = it.value
        ?.let { profile ->
            repository
                .db
                .tvShowsDao
                .get(tvShowId, profile.id)
                .subscribeOn(Schedulers.io())
                .firstElement()
                .flatMap(LastWatchedEpisodeMapper(this, profile.id))
                .doOnSuccess(LastWatchedEpisodeSaver(this))
                .ignoreElement()
        }
        ?: Completable.complete()
}
