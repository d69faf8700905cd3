/*
 * Runs a TV show search for one profile and restarts it whenever the customer, public API or
 * config emits.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

internal class TvShowsProfileSearchFunction(
    val repository: TvShowsRepository,
    val query: String,
    val top: Int?,
    val skip: Int?
) :
    Function<Nullable<Profile>, Observable<List<TvShow>>> {

    /**
     * switchMapSingle drops an unfinished search when a new triple arrives. The search reads the
     * query, top, skip and repository from this object.
     */
    override fun apply(it: Nullable<Profile>) =
        Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        ).switchMapSingle(TvShowsSearchSingleFunction(this, it))
}
