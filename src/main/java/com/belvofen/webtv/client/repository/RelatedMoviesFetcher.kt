/*
 * Loads the movies related to one movie for one profile and routes the result through the
 * in-memory cache. The movie id, limit and repository context come from the paired
 * RelatedMoviesProfileMapper. The customer in the triple supplies the VOD movie service spec ids,
 * and the config supplies the content URL and the VOD TTL. Blank spec ids skip the API and use an
 * empty list. Otherwise the public API is queried with the movie id, limit and the profile's PG
 * rating.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

import kotlin.Triple

class RelatedMoviesFetcher(
    private val mapper: RelatedMoviesProfileMapper,
    private val profile: Nullable<Profile>
) : Function<Triple<Customer, PublicApi, Config>, Observable<List<VideoTitle>>> {

    override fun apply(t: Triple<Customer, PublicApi, Config>): Observable<List<VideoTitle>> {
        val serviceSpecIds = t.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
        // The empty Single still goes through the cache below under the same key.
        val single = if (serviceSpecIds.isBlank()) {
            Single.just(emptyList<VideoTitle>())
        } else {
            // The PG rating is computed here and again for the cache key, so both calls must use
            // the same profile and context.
            t.second.getRelatedMovies(
                serviceSpecIds,
                mapper.movieId,
                mapper.limit,
                profile.value.getPgRating(mapper.repository.context)
            ).map { list ->
                val url = t.third.content.url
                // Drop the movie itself and prefix image paths with the content server URL
                list.filter { it.id != mapper.movieId }.onEach { videoTitle ->
                    videoTitle.backgrounds.onEach { it.path = url + it.path }
                    // onEach changes the titles' pictures in place and returns the same list, so
                    // the filtered list is what gets cached.
                    videoTitle.posters.onEach { it.path = url + it.path }
                    videoTitle.screenshots.onEach { it.path = url + it.path }
                }
            }.firstOrError()
        }

        // Movie id, limit and the profile's PG rating are in the key, so different limits or
        // ratings for the same movie are cached separately under the VOD TTL.
        return InMemoryCacheManager.cache(
            "relatedMovies${mapper.movieId}${mapper.limit}_${profile.value.getPgRating(mapper.repository.context)}",
            t.third.cache.ttl.vod,
            single
        )
    }
}
