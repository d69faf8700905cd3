/*
 * Maps each profile emission to a stream of TV show lists for one page of a genre. It pairs the
 * profile with the latest customer, API and config from the repository.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

/**
 * The loader reads top, skip, genreId and repository through this instance.
 */
class TvShowsByGenreProfileMapper(
    val repository: TvShowsRepository,
    val top: Int,
    val skip: Int,
    val genreId: String?
) : Function<Nullable<Profile>, Observable<List<TvShow>>> {

    override fun apply(profile: Nullable<Profile>): Observable<List<TvShow>> {
        // combineLatest waits until all three sources have emitted. switchMapSingle drops a
        // pending request when any of them changes, so only the newest triple's result arrives.
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        ).switchMapSingle(TvShowsByGenreLoader(this, profile))
    }
}
