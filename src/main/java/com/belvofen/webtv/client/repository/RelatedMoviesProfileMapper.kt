/*
 * Given a profile, it combines the latest customer, public API and config from the repository and
 * starts a related-movies fetch for each new combination. Because of switchMap, a new emission
 * from any of the three drops the previous fetch's stream.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

class RelatedMoviesProfileMapper(
    val repository: MoviesRepository,
    val movieId: String,
    val limit: Int
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {

    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> {
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        ).switchMap(RelatedMoviesFetcher(this, profile))
    }
}
