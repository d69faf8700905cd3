/*
 * Produces one page of search results for each profile, and reruns whenever the customer, API or
 * config stream emits. switchMapSingle drops a pending page request when newer values arrive. The
 * function holds the query, top and skip for MoviesByQueryPageLoader to read.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

internal class MoviesByQueryPagedFunction(
    internal val repository: MoviesRepository,
    val query: String,
    val top: Int,
    val skip: Int,
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {

    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> = Observables
        .combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        )
        .switchMapSingle(MoviesByQueryPageLoader(this, profile))
}
