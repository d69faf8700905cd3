package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlin.Triple

class TvShowsRepository {

    private object EmptyTvShowOnError : Function<Throwable, TvShow> {
        override fun apply(it: Throwable): TvShow {
            // Errors become an empty TvShow, so the stream keeps running instead of terminating.
            return TvShow()
        }
    }

    private class FixImageUrlsFunction(
        private val triple: Triple<Customer, PublicApi, Config>
    ) : Function<List<TvShow>, List<TvShow>> {
        override fun apply(it: List<TvShow>): List<TvShow> {
            return fixImageUrls(it, triple.third)
        }
    }

    private object CategoriesFunction :
        Function<Triple<Customer, PublicApi, Config>, Observable<List<Category>>> {
        override fun apply(it: Triple<Customer, PublicApi, Config>): Observable<List<Category>> {
            val (customer, publicApi, config) = it
            val serviceSpecIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)
            // A blank id string means the customer has no TV show service, so no request is made
            // and the empty list is not cached.
            if (serviceSpecIds.isBlank()) {
                return Observable.just(emptyList())
            }
            return InMemoryCacheManager.cache(
                "tvShowCategories",
                config.cache.ttl.groups,
                publicApi.getTvShowCategories(serviceSpecIds)
                    .map { categories ->
                        // We need to fix every picture path by prepending server url
                        for (category in categories) {
                            for (picture in category.posters) {
                                // No separator is inserted, so the content url and the picture
                                // path must join as they stand.
                                picture.path = config.content.url + picture.path
                            }
                            for (picture in category.backgrounds) {
                                picture.path = config.content.url + picture.path
                            }
                        }
                        return@map categories
                    }
            )
        }
    }

    private object CountriesFunction :
        Function<Triple<Customer, PublicApi, Config>, Observable<List<Country>>> {
        override fun apply(it: Triple<Customer, PublicApi, Config>): Observable<List<Country>> {
            val (customer, publicApi, config) = it
            val serviceSpecIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)
            if (serviceSpecIds.isBlank()) {
                return Observable.just(emptyList())
            }
            return InMemoryCacheManager.cache(
                "tvShowCountries",
                config.cache.ttl.groups,
                publicApi.getTvShowCountries(serviceSpecIds)
                    .map { countries ->
                        // We need to fix every picture path by prepending server url
                        for (country in countries) {
                            for (picture in country.images) {
                                picture.path = config.content.url + picture.path
                            }
                        }
                        countries
                    }
            )
        }
    }

    private object FavoriteTvShowsFunction : Function<List<TvShowEntity>, List<String>> {
        override fun apply(list: List<TvShowEntity>): List<String> {
            // Entries without a favorite time are dropped before sorting, so only set times are
            // compared. The newest goes first: times 300 for "b" and 100 for "a" give ["b", "a"].
            return list.asSequence()
                .filter { it.timeAddedToFavorite != null }
                .sortedByDescending { it.timeAddedToFavorite }
                .map { it.tvShowId }
                .toList()
        }
    }

    private inner class AddTvShowToFavoriteFunction(
        private val id: String
    ) : Function<Nullable<Profile>, CompletableSource> {
        override fun apply(it: Nullable<Profile>): CompletableSource {
            // Nothing to store without an active profile
            val profileId = it.value?.id ?: return Completable.complete()
            return db.tvShowsDao.get(id, profileId)
                .subscribeOn(Schedulers.io())
                .firstElement()
                .doOnSuccess { list ->
                    val entity = list.firstOrNull() ?: TvShowEntity(id, profileId)
                    // An existing row is reused so its other fields, such as the last watched
                    // episode, survive. Re-adding a favorite only moves its time forward.
                    entity.timeAddedToFavorite = System.currentTimeMillis()
                    db.tvShowsDao.insert(entity)
                }
                .ignoreElement()
        }
    }

    private inner class ClearLastWatchedEpisodeFunction(
        private val tvShowId: String
    ) : Function<Nullable<Profile>, CompletableSource> {
        override fun apply(it: Nullable<Profile>): CompletableSource {
            // Nothing to clear without an active profile
            val profileId = it.value?.id ?: return Completable.complete()
            return Completable.fromAction {
                val entity = db.tvShowsDao.getSingle(tvShowId, profileId)
                    ?: TvShowEntity(tvShowId, profileId)
                entity.lastEpisodeId = null
                entity.lastEpisodePosition = 0L
                // Clearing the unfinished time together with the episode removes the show from the
                // unfinished list. A row is created even if none existed.
                entity.timeAddedToUnfinished = null
                db.tvShowsDao.insert(entity)
            }.subscribeOn(Schedulers.io())
        }
    }

    private val db: WebTvDatabase by injectLazy()
}
