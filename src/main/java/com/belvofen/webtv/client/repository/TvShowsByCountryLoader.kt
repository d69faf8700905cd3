/*
 * Turns one customer, API and config triple into one request for TV shows filtered by country. The
 * paging values and country id come from TvShowsByCountryProfileMapper, and the parental rating
 * comes from the captured profile. The fetched list then goes through TvShowsByCountryImageFixer.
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
class TvShowsByCountryLoader(
    private val source: TvShowsByCountryProfileMapper,
    private val profile: Nullable<Profile>
) : Function<Triple<Customer, PublicApi, Config>, Single<List<TvShow>>> {

    override fun apply(triple: Triple<Customer, PublicApi, Config>): Single<List<TvShow>> {
        // These are the ids of the customer's VOD services for TV show content, joined into one
        // string; a blank string means none apply.
        val publicIds = triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)
        // Of getTvShows' ten arguments, only the ninth sets a filter here: the country id, which
        // may itself be null. The sort comes from config. The empty branch makes no API call and
        // skips the image fixer.
        return when {
            // No TV show service available to the customer: nothing to request
            publicIds.isBlank() -> Single.just(emptyList())
            else -> triple.second.getTvShows(
                publicIds,
                triple.third.ui.tvShows.catalog.sort,
                null,
                source.top,
                source.skip,
                null,
                null,
                null,
                source.countryId,
                profile.value.getPgRating(source.repository.context)
            ).map(TvShowsByCountryImageFixer(triple))
        }
    }
}
