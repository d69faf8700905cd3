/*
 * Turns one customer, API and config triple into one request for an unfiltered page of TV shows in
 * a chosen order. Paging and sort come from TvShowsSortedProfileMapper, and the parental rating
 * comes from the captured profile. The fetched list then goes through TvShowsSortedImageFixer.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * A new loader is built for each profile emission, so the profile stays fixed while each call
 * brings a new triple.
 */
class TvShowsSortedLoader(
    private val source: TvShowsSortedProfileMapper,
    private val profile: Nullable<Profile>
) : Function<Triple<Customer, PublicApi, Config>, Single<List<TvShow>>> {

    override fun apply(triple: Triple<Customer, PublicApi, Config>): Single<List<TvShow>> {
        // These are the ids of the customer's VOD services for TV show content, joined into one
        // string; a blank string means none apply.
        val publicIds = triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)
        // All four filter slots of getTvShows stay null, unlike the country, genre and language
        // loaders; only the sort may differ. For example, a mapper built with a null sort orders
        // by the config catalog's sort. The empty branch makes no API call.
        return when {
            // No TV show service available to the customer: nothing to request
            publicIds.isBlank() -> Single.just(emptyList())
            else -> triple.second.getTvShows(
                publicIds,
                // Falls back to the catalog's configured sort order
                source.sort ?: triple.third.ui.tvShows.catalog.sort,
                null,
                source.top,
                source.skip,
                null,
                null,
                null,
                null,
                profile.value.getPgRating(source.repository.context)
            ).map(TvShowsSortedImageFixer(triple))
        }
    }
}
