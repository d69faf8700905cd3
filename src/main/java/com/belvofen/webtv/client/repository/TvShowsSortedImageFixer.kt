/*
 * Adapts the TV show list fetched by TvShowsSortedLoader by passing it through
 * TvShowsRepository.fixImageUrls with the Config from the loader's triple.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.customer.Customer

import io.reactivex.functions.Function

class TvShowsSortedImageFixer(
    private val triple: Triple<Customer, PublicApi, Config>
) : Function<List<TvShow>, List<TvShow>> {

    override fun apply(tvShows: List<TvShow>): List<TvShow> {
        // Only the Config part of the triple is used; Customer and PublicApi go unused.
        return TvShowsRepository.fixImageUrls(tvShows, triple.third)
    }
}
