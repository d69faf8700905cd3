/*
 * Turns a nullable profile into a stream of full search results. The search starts once the
 * customer, API and config streams have each emitted, and it runs MoviesByQueryCachedLoader on the
 * latest three values.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

internal class MoviesByQueryCachedFunction(
    internal val repository: MoviesRepository,
    val query: String,
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {

    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> = Observables
        .combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        )
        .switchMap(MoviesByQueryCachedLoader(this, profile))
        .subscribeOn(Schedulers.io())
}
