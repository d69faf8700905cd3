/*
 * Starts the last-watched episode lookup for one show from an optional profile. It reads that
 * profile's stored rows on the io scheduler and hands each list to LastEpisodeLookup.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ProfileLastEpisodeLookup(
    val repository: TvShowsRepository,
    val tvShowId: String,
) : io.reactivex.functions.Function<Nullable<Profile>, Observable<Result<TvShowEpisode>>> {
    /**
     * A missing profile or profile id gives one generic Exception failure. Otherwise flatMapSingle
     * turns each emitted row list into one Result.
     */
    override fun apply(it: Nullable<Profile>): Observable<Result<TvShowEpisode>> = it.value?.id?.let { id ->
        repository.db.tvShowsDao.get(tvShowId, id).subscribeOn(Schedulers.io())
            .toObservable().flatMapSingle(LastEpisodeLookup(this))
    } ?: Observable.just(Result.failure(Exception()))
}
