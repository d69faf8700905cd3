/*
 * Serves TV-show data as RxJava streams: catalog lists, single shows with their seasons and
 * episodes, catalog groups (categories, languages, genres, countries), and per-profile state such
 * as favorites, recently watched entries, last position, aspect ratio and language choices.
 * Catalog lists follow the current profile and are re-queried only when its PG rating changes,
 * then cut to one result with firstOrError for most lookups. Group lists combine customer,
 * publicApi and config and are held in an in-memory cache. Per-profile state is read from and
 * written to the database DAOs, keyed by content id plus profile id. When there is no active
 * profile, reads fall back to defaults and writes complete without storing anything.
 */
package com.belvofen.webtv.client.repository

import android.content.Context
import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.TvEpisodeEntity
import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.repository.util.getStringObservable
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import kotlin.Triple

/**
 * Obtained through the companion's getInstance(context), so one instance is shared. Most streams
 * are built once in property initializers and handed out as the same object to every caller.
 */
class TvShowsRepository(context: Context) : ApiRepository(context) {

    /**
     * Internal rather than private, so it is visible across the module and not only inside this
     * class.
     */
    internal val customerRepository = CustomerRepository.getInstance(context)
    internal val db: AppDatabase = AppDatabase.getInstance(context)
    private val preferencesRepository = PreferencesRepository.getInstance(context)
    /**
     * Language choices are stored per show: the key is the show id and the value is the language
     * string, in two separate private preference files.
     */
    private val audioPreferences = context.getSharedPreferences("audio_tv_shows_preferences", Context.MODE_PRIVATE)
    private val subtitlesPreferences = context.getSharedPreferences("subtitles_tv_shows_preferences", Context.MODE_PRIVATE)

    /**
     * The Kotlin apply block only picks remove or put on the editor and returns it. The trailing
     * Editor.apply() then writes asynchronously. A null or blank language removes the key, so
     * later reads get the default again.
     */
    fun setPreferredAudioLanguage(tvShowId: String, language: String?) {
        audioPreferences.edit().apply {
            when {
                language.isNullOrBlank() -> remove(tvShowId)
                else                     -> putString(tvShowId, language)
            }
        }.apply()
    }

    fun setPreferredSubtitlesLanguage(tvShowId: String, language: String?) {
        subtitlesPreferences.edit().apply {
            when {
                language.isNullOrBlank() -> remove(tvShowId)
                else                     -> putString(tvShowId, language)
            }
        }.apply()
    }

    /**
     * A show with no stored value yields the default empty string before AudioLanguageMapper runs,
     * so the stream always has a value to emit.
     */
    fun getUserPreferredAudioLanguage(tvShowId: String) =
        audioPreferences.getStringObservable(tvShowId, "").map(AudioLanguageMapper)!!

    fun getUserPreferredSubtitlesLanguage(tvShowId: String) =
        subtitlesPreferences.getStringObservable(tvShowId, "").map(SubtitlesLanguageMapper)!!

    /**
     * The same as getTvShowsSorted with no sort key.
     */
    fun getTvShows(top: Int, skip: Int): Observable<List<TvShow>> =
        getTvShowsSorted(
            null,
            top,
            skip
        )

    /**
     * The key selector makes the chain re-query only when the PG rating derived from the profile
     * changes. For example, switching between two profiles with the same rating emits nothing new.
     * switchMap drops the request for the previous rating.
     */
    fun getTvShowsSorted(sort: String?, top: Int, skip: Int): Observable<List<TvShow>> =
        customerRepository.currentProfile
            .distinctUntilChanged { profile -> profile.value.getPgRating(context) }
            .switchMap(TvShowsSortedProfileMapper(this, sort, top, skip))

    /**
     * The sort string is passed through unchanged to TvShowsSortedProfileMapper.
     */
    fun getPopularTvShows(top: Int, skip: Int): Observable<List<TvShow>> =
        getTvShowsSorted(
            "-rating",
            top,
            skip
        )

    fun getLatestTvShows(top: Int, skip: Int): Observable<List<TvShow>> =
        getTvShowsSorted(
            "-created",
            top,
            skip
        )

    // Favorites plus half of the history length each from the latest and the popular shows
    private val recommendedTvShows = preferencesRepository.moviesHistoryLength
        .observeOn(Schedulers.computation())
        .switchMap { historyLength ->
            Observable.combineLatest(
                getFavoriteTvShows(),
                getLatestTvShows(historyLength / 2, 0),
                getPopularTvShows(historyLength / 2, 0),
                RecommendedTvShowsCombiner(historyLength)
            )
        }!!

    /**
     * Every subscriber shares the single chain built at construction. When the history length
     * changes, switchMap rebuilds the three inner streams. Each half uses integer division, so a
     * length of 7 asks for 3 latest and 3 popular shows.
     */
    fun getRecommendedTvShows(): Observable<List<TvShow>> = recommendedTvShows

    /**
     * A blank query returns an empty list without reading the profile or calling the API.
     */
    fun findTvShows(query: String, top: Int?, skip: Int?): Single<List<TvShow>> =
        if (query.isBlank()) {
            Single.just(emptyList())
        } else {
            // firstOrError keeps only the first result for the current rating and then
            // unsubscribes. If the profile stream completes without emitting, the Single fails
            // with NoSuchElementException.
            customerRepository.currentProfile
                .distinctUntilChanged { profile -> profile.value.getPgRating(context) }
                .switchMap(TvShowsProfileSearchFunction(this, query, top, skip))
                .firstOrError()
        }

    /**
     * This and the three lookups below share one pattern: follow the profile's rating, switch to a
     * helper that fetches by group id, and take the first result as a Single.
     */
    fun getTvShowsByCategory(categoryId: String, top: Int, skip: Int) =
        customerRepository.currentProfile.distinctUntilChanged { profile -> profile.value.getPgRating(context) }.switchMap(
            TvShowsByCategoryFetcher(this, top, skip, categoryId)
        ).firstOrError()!!

    fun getTvShowsByLanguage(languageId: String, top: Int, skip: Int) =
        customerRepository.currentProfile.distinctUntilChanged { profile -> profile.value.getPgRating(context) }.switchMap(
            TvShowsByLanguageProfileMapper(this, top, skip, languageId)
        ).firstOrError()!!

    fun getTvShowsByGenre(genreId: String, top: Int, skip: Int) =
        customerRepository.currentProfile.distinctUntilChanged { profile -> profile.value.getPgRating(context) }.switchMap(
            TvShowsByGenreProfileMapper(this, top, skip, genreId)
        ).firstOrError()!!

    fun getTvShowsByCountry(countryId: String, top: Int, skip: Int) =
        customerRepository.currentProfile.distinctUntilChanged { profile -> profile.value.getPgRating(context) }.switchMap(
            TvShowsByCountryProfileMapper(this, top, skip, countryId)
        ).firstOrError()!!

    /**
     * A new emission from either publicApi or config refetches the show, and switchMap cancels any
     * request still in flight.
     */
    fun getTvShow(id: String): Observable<TvShow> = Observables.combineLatest(publicApi, config)
        .switchMap(TvShowFetcher(id))!!

    /**
     * Only the show's first emission is used, and its first season in list order. A show with no
     * seasons becomes a NoSuchElementException. onErrorReturn turns that error and any upstream
     * error into a Result value instead of an error signal.
     */
    fun getFirstEpisode(tvShowId: String): Single<Result<TvShowEpisode>> =
        getTvShow(tvShowId).firstOrError().flatMap {
            when {
                it.seasons.isEmpty() -> Single.error(NoSuchElementException())
                else                 -> getSeason(tvShowId, it.seasons.first().id).firstOrError()
            }
        }
            .flatMap(FirstEpisodeSelector)
            .map(EpisodeToResult)
            .onErrorReturn(ThrowableToResult)

    /**
     * andThen subscribes to the combined stream only after the recent-watch write finishes.
     * combineLatest waits until all seven inputs have emitted once, then emits a new MediaStream
     * whenever any of them changes. The audio and subtitle inputs are each pre-combined from the
     * show-specific choice and the primary and secondary defaults.
     */
    fun getEpisodeSource(
        episodeId: String,
        seasonId: String,
        tvShowId: String
    ): Observable<MediaStream> =
        // Marks the show and the episode as recently watched for the current profile first
        Completable.fromAction {
            // blockingFirst waits for the current profile on the io thread chosen by subscribeOn.
            // With no profile, nothing is recorded but playback still proceeds.
            customerRepository.currentProfile.blockingFirst().value?.apply {
                // An existing row is loaded before being reinserted, so its other columns, such as
                // favorite time and position, are kept.
                val tvShowEntity = db.tvShowsDao.get(tvShowId, id).blockingFirst().firstOrNull() ?: TvShowEntity(tvShowId, id)
                val tvEpisodeEntity = db.tvEpisodesDao.get(episodeId, id).blockingFirst().firstOrNull() ?: TvEpisodeEntity(episodeId, id)
                tvShowEntity.timeAddedToRecent = System.currentTimeMillis()
                // Both rows get the same timestamp, so the show and the episode record one
                // identical watch time.
                tvEpisodeEntity.timeAddedToRecent = tvShowEntity.timeAddedToRecent
                db.tvShowsDao.insert(tvShowEntity)
                db.tvEpisodesDao.insert(tvEpisodeEntity)
            }
        }.subscribeOn(Schedulers.io())
            .andThen(
                Observable.combineLatest(
                    getTvShow(tvShowId),
                    getSeason(tvShowId, seasonId),
                    privateApi.switchMapSingle(TvShowsEpisodeSourceFunction(this, tvShowId, seasonId, episodeId)),
                    getEpisodeAspectRatio(episodeId),
                    preferencesRepository.aspectRatio,
                    Observable.combineLatest(
                        getUserPreferredAudioLanguage(tvShowId),
                        preferencesRepository.primaryAudioLanguage,
                        preferencesRepository.secondaryAudioLanguage,
                        TvShowsEpisodeSourceLanguagesCombiner()
                    ),
                    Observable.combineLatest(
                        getUserPreferredSubtitlesLanguage(tvShowId),
                        preferencesRepository.primarySubtitlesLanguage,
                        preferencesRepository.secondarySubtitlesLanguage,
                        TvShowsEpisodeSourceSubtitlesCombiner()
                    ),
                    TvShowsEpisodeStreamCombiner()
                )
            )

    /**
     * Each new privateApi emission refetches the trailer source and discards the pending request.
     */
    fun getTvShowTrailerSource(id: String, trailerIndex: Int): Observable<MediaStream> =
        privateApi.switchMapSingle(TvShowTrailerSourceFetcher(id, trailerIndex))

    fun getRelatedTvShows(id: String, top: Int, skip: Int) =
        customerRepository.currentProfile.distinctUntilChanged { profile -> profile.value.getPgRating(context) }
            .switchMap(RelatedTvShowsFetcher(this, id, top, skip))
            .firstOrError()

    /**
     * Customer, publicApi and config are combined, so a change in any of them reruns
     * CategoriesSwitch. Languages, genres and countries below follow the same shape.
     */
    private val categories: Observable<List<Category>> = Observables.combineLatest(
        customerRepository.customer,
        publicApi,
        config
    )
        .switchMap(CategoriesSwitch)

    fun getCategories(): Observable<List<Category>> = categories

    private val languages: Observable<List<Language>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
            .switchMap(TvShowLanguagesFunction)

    fun getLanguages(): Observable<List<Language>> = languages

    private val genres: Observable<List<Genre>> =
        Observables.combineLatest(customerRepository.customer, publicApi, config)
            .switchMap(TvShowsGenresFunction)

    fun getGenres(): Observable<List<Genre>> = genres

    /**
     * The first emission of the shared genres stream is filtered by the given ids and returned as
     * a Single.
     */
    fun getGenres(ids: Set<String>) = genres.map(GenreIdFilter(ids)).firstOrError()!!

    private val countries = Observables.combineLatest(customerRepository.customer, publicApi, config)
        .switchMap(CountriesSwitch)!!

    fun getCountries(): Observable<List<Country>> = countries

    /**
     * Returns false when there is no profile. distinctUntilChanged stops repeats of the same flag
     * when the DAO emits again for the row.
     */
    fun isTvShowFavorite(id: String) =
        customerRepository.currentProfile.switchMap { profile ->
            profile.value?.id?.let { db.tvShowsDao.get(id, it).subscribeOn(Schedulers.io()) }
                ?.map(IsTvShowFavoriteMapper)?.distinctUntilChanged()?.toObservable()
                ?: Observable.just(false)
        }!!

    /**
     * firstElement reads the current profile once. If the profile stream completes empty, the
     * Completable finishes without doing anything. The next three writers behave the same way.
     */
    fun setTvShowFavorite(id: String, isFavorite: Boolean) =
        customerRepository.currentProfile.firstElement()
            .flatMapCompletable(SetFavoriteHandler(this, id, isFavorite))!!

    fun toggleTvShowFavorite(id: String) =
        customerRepository.currentProfile.firstElement()
            .flatMapCompletable(ToggleFavoriteHandler(this, id))!!

    /**
     * AddToFavoriteMapper is an inner class, so it reaches db directly and needs no repository
     * argument.
     */
    fun addTvShowToFavorite(id: String) =
        customerRepository.currentProfile.firstElement()
            .flatMapCompletable(AddToFavoriteMapper(id))!!

    fun removeTvShowFromFavorite(id: String) =
        customerRepository.currentProfile.firstElement()
            .flatMapCompletable(RemoveTvShowFromFavoriteFunction(this, id))!!

    /**
     * The result is a Maybe built from the current profile at call time; later profile switches
     * are not followed.
     */
    fun getLastWatchedEpisodePosition(id: String, episodeId: String) =
        customerRepository.currentProfile.firstElement()
            .flatMap(ProfileLastPositionLookup(this, id, episodeId))!!

    /**
     * Unlike the one-shot lookups, this keeps following profile switches through switchMap.
     */
    fun getLastWatchedEpisode(tvShowId: String) =
        customerRepository.currentProfile.switchMap(ProfileLastEpisodeLookup(this, tvShowId))!!

    /**
     * Every new season emission re-runs the episode lookup.
     */
    fun getEpisode(tvShowId: String, tvShowSeasonId: String, episodeId: String) =
        getSeason(tvShowId, tvShowSeasonId).switchMap(
            TvShowsEpisodeFunction(
                this,
                tvShowId,
                tvShowSeasonId,
                episodeId
            )
        )!!

    /**
     * Errors from the season fetch or the lookup become a value through NextEpisodeErrorToResult,
     * so the stream does not end with an error.
     */
    fun getNextEpisode(tvShowId: String, seasonId: String, episodeId: String) =
        getSeason(tvShowId, seasonId).switchMap(
            NextEpisodeLookup(
                this,
                episodeId,
                tvShowId,
                seasonId
            )
        ).onErrorReturn(NextEpisodeErrorToResult)!!

    /**
     * Mirrors getNextEpisode, with errors mapped by PreviousEpisodeErrorMapper.
     */
    fun getPreviousEpisode(tvShowId: String, seasonId: String, episodeId: String) =
        getSeason(tvShowId, seasonId).switchMap(
            PreviousEpisodeFinder(
                this,
                episodeId,
                tvShowId,
                seasonId
            )
        ).onErrorReturn(PreviousEpisodeErrorMapper)!!

    /**
     * Each emission of the show re-runs the season fetch, so a config or API change propagates
     * down to seasons and episodes.
     */
    fun getSeason(tvShowId: String, tvShowSeasonId: String) =
        getTvShow(tvShowId).switchMap(SeasonFetcher(this, tvShowId, tvShowSeasonId))!!

    /**
     * Falls back to ASPECT_RATIO_DEFAULT when there is no profile. Unlike isTvShowFavorite,
     * repeated equal values are not filtered.
     */
    fun getEpisodeAspectRatio(episodeId: String): Observable<AspectRatio> =
        customerRepository.currentProfile.switchMap { profile ->
            profile.value?.id?.let { db.tvEpisodesDao.get(episodeId, it).subscribeOn(Schedulers.io()) }
                ?.map(TvShowsEpisodeAspectRatioMapper)?.toObservable()
                ?: Observable.just(AspectRatio.ASPECT_RATIO_DEFAULT)
        }!!

    fun setEpisodeAspectRatio(episodeId: String, aspectRatio: AspectRatio) =
        customerRepository.currentProfile.firstElement()
            .flatMapCompletable(SetEpisodeAspectRatioFunction(this, episodeId, aspectRatio))!!

    /**
     * RecentEpisodesFunction reduces the profile's rows to the entries to show. Each entry must
     * carry lastSeasonId and lastEpisodeId, because the !! assertions below throw and end the
     * stream otherwise.
     */
    private val recentEpisodes = customerRepository.currentProfile.switchMap { profile ->
        profile.value?.id?.let { db.tvShowsDao.all(it).subscribeOn(Schedulers.io()) }
            ?.toObservable() ?: Observable.just(emptyList())
    }
        .map(RecentEpisodesFunction)
        .map {
            // Episodes are fetched one at a time in list order by blocking on the first emission
            // of each, on the thread that delivered the DAO list. Entries whose episode comes back
            // with a blank id are dropped.
            it.map { episode ->
                getEpisode(
                    episode.tvShowId,
                    episode.lastSeasonId!!,
                    episode.lastEpisodeId!!
                )
                    .onErrorReturn(RecentEpisodeErrorFallback)
                    .blockingFirst()
            }.filter { episode -> episode.id.isNotBlank() }
        }!!

    fun getRecentEpisodes(): Observable<List<TvShowEpisode>> = recentEpisodes

    /**
     * Same shape as recentEpisodes, but only show ids are needed, and each show is looked up with
     * a blocking first emission.
     */
    private val recentTvShows = customerRepository.currentProfile.switchMap { profile ->
        profile.value?.id?.let { db.tvShowsDao.all(it).subscribeOn(Schedulers.io()) }
            ?.toObservable() ?: Observable.just(emptyList())
    }
        .map(RecentTvShowIdsFunction)
        .map { it.map { tvShowId -> getTvShow(tvShowId).onErrorReturn(RecentTvShowErrorFallback).blockingFirst() }.filter { tvShow -> tvShow.id.isNotBlank() } }!!

    fun getRecentTvShows(): Observable<List<TvShow>> = recentTvShows

    /**
     * Returns 0 when there is no profile.
     */
    fun getTvShowUnwatchedProgress(tvShowId: String) =
        customerRepository.currentProfile.switchMap { profile ->
            profile.value?.id?.let { db.tvShowsDao.get(tvShowId, it).subscribeOn(Schedulers.io()) }
                ?.map(TvShowUnwatchedProgressMapper)?.toObservable()
                ?: Observable.just(0F)
        }!!

    /**
     * Reads every show row of the profile, not one episode row, and leaves
     * TvShowsUnwatchedProgressFunction to locate the episode by id.
     */
    fun getEpisodeUnwatchedProgress(episodeId: String): Observable<Float> {
        return customerRepository.currentProfile.switchMap { profile ->
            profile.value?.id?.let { db.tvShowsDao.all(it).subscribeOn(Schedulers.io()) }
                ?.toObservable() ?: Observable.just(emptyList())
        }
            .map(TvShowsUnwatchedProgressFunction(episodeId))
    }

    /**
     * Reruns on every profile switch and every DAO emission, resolving each favorite id to a full
     * show by blocking lookup and keeping only shows with a non-blank id.
     */
    private val favoriteTvShows = customerRepository.currentProfile.switchMap { profile ->
        profile.value?.id?.let { db.tvShowsDao.all(it).subscribeOn(Schedulers.io()) }
            ?.toObservable() ?: Observable.just(emptyList())
    }
        .map(FavoriteTvShowsMapper)
        .map {
            it.map { tvShowId ->
                getTvShow(tvShowId).onErrorReturn(FavoriteTvShowErrorFallback).blockingFirst()
            }.filter { tvShow -> tvShow.id.isNotBlank() }
        }!!

    fun getFavoriteTvShows(): Observable<List<TvShow>> = favoriteTvShows

    fun clearLastWatchedEpisode(tvShowId: String) = customerRepository.currentProfile.firstElement()
        .flatMapCompletable(ClearLastWatchedMapper(tvShowId))!!

    /**
     * The handler's argument order (tvShowId, episodeId, duration, position, seasonId) differs
     * from this method's parameter order. Keep them matched when changing either.
     */
    fun setLastWatchedEpisode(
        tvShowId: String,
        seasonId: String,
        episodeId: String,
        position: Long,
        duration: Long
    ) = customerRepository.currentProfile.firstElement().flatMapCompletable(
        LastWatchedEpisodeHandler(this, tvShowId, episodeId, duration, position, seasonId)
    )!!

    /**
     * Replaces a failed lookup with an empty TvShow, so one bad id does not end the whole
     * favorites stream.
     */
    private object FavoriteTvShowErrorFallback : Function<Throwable, TvShow> {
        override fun apply(it: Throwable): TvShow {
            return TvShow()
        }
    }

    /**
     * Only the Config in the triple is read, to prefix image paths across the whole list.
     */
    internal class FixImageUrlsFunction(
        private val triple: Triple<Customer, PublicApi, Config>
    ) : Function<List<TvShow>, List<TvShow>> {
        override fun apply(it: List<TvShow>): List<TvShow> {
            return fixImageUrls(it, triple.third)
        }
    }

    /**
     * Without a VOD service spec for TV shows, the result is an empty list and no request is made.
     * Otherwise the request is cached under a fixed key with the group TTL from config.
     */
    private object CategoriesSwitch :
        Function<Triple<Customer, PublicApi, Config>, Observable<List<Category>>> {
        override fun apply(it: Triple<Customer, PublicApi, Config>): Observable<List<Category>> {
            val (customer, publicApi, config) = it
            val serviceSpecIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)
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
                                // Plain concatenation with no separator: content URL "U" and path
                                // "p.jpg" become "Up.jpg".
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

    /**
     * Same rules as CategoriesSwitch, under its own cache key, prefixing only country images.
     */
    private object CountriesSwitch :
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

    /**
     * Keeps rows that have a favorite time, newest first. For example, times 5, null and 9 give
     * the ids of the 9 row and then the 5 row.
     */
    private object FavoriteTvShowsMapper : Function<List<TvShowEntity>, List<String>> {
        override fun apply(list: List<TvShowEntity>): List<String> {
            return list.asSequence()
                .filter { it.timeAddedToFavorite != null }
                .sortedByDescending { it.timeAddedToFavorite }
                .map { it.tvShowId }
                .toList()
        }
    }

    private inner class AddToFavoriteMapper(
        private val id: String
    ) : Function<Nullable<Profile>, CompletableSource> {
        override fun apply(it: Nullable<Profile>): CompletableSource {
            // Nothing to store without an active profile
            val profileId = it.value?.id ?: return Completable.complete()
            // firstElement takes one DAO emission so the write happens once. The existing row is
            // reused so its other columns survive the insert.
            return db.tvShowsDao.get(id, profileId)
                .subscribeOn(Schedulers.io())
                .firstElement()
                .doOnSuccess { list ->
                    val entity = list.firstOrNull() ?: TvShowEntity(id, profileId)
                    entity.timeAddedToFavorite = System.currentTimeMillis()
                    db.tvShowsDao.insert(entity)
                }
                .ignoreElement()
        }
    }

    /**
     * Inner class, so it uses db directly. It resets only the resume state and keeps favorite and
     * recent times.
     */
    private inner class ClearLastWatchedMapper(
        private val tvShowId: String
    ) : Function<Nullable<Profile>, CompletableSource> {
        override fun apply(it: Nullable<Profile>): CompletableSource {
            // Nothing to clear without an active profile
            val profileId = it.value?.id ?: return Completable.complete()
            return Completable.fromAction {
                // getSingle returns the row directly or null. The action blocks, which is why it
                // is moved to io.
                val entity = db.tvShowsDao.getSingle(tvShowId, profileId)
                    ?: TvShowEntity(tvShowId, profileId)
                entity.lastEpisodeId = null
                entity.lastEpisodePosition = 0L
                entity.timeAddedToUnfinished = null
                db.tvShowsDao.insert(entity)
            }.subscribeOn(Schedulers.io())
        }
    }

    /**
     * Supplies the shared-instance machinery. onCreateInstance only runs the constructor.
     */
    companion object : AndroidSingleton<TvShowsRepository>() {

        override fun onCreateInstance(context: Context): TvShowsRepository = TvShowsRepository(context)

        // Prefixes the picture paths with the content URL, descending into seasons and episodes
        internal fun <T : VideoTitle> fixImageUrls(title: T, config: Config): T =
            title.apply {
                // Paths are changed in place, so each object must pass through here once; a second
                // pass would prefix the URL twice.
                posters.forEach { picture -> picture.path = "${config.content.url}${picture.path}" }
                backgrounds.forEach { picture -> picture.path = "${config.content.url}${picture.path}" }
                screenshots.forEach { picture -> picture.path = "${config.content.url}${picture.path}" }
                // Recursion walks show to seasons to episodes, so fixing a show also fixes every
                // nested picture.
                when (this) {
                    is TvShowSeason -> episodes.forEach { episode -> fixImageUrls(episode, config) }
                    is TvShow       -> seasons.forEach { season -> fixImageUrls(season, config) }
                }
            }

        /**
         * Mutates each element and returns the same list instance.
         */
        internal fun <T : VideoTitle> fixImageUrls(input: List<T>, config: Config): List<T> =
            input.apply { forEach { fixImageUrls(it, config) } }

        // The same, in the extension form the helpers call: it.fixImageUrls(config)
        @JvmName("fixTitleImageUrls") internal fun <T : VideoTitle> T.fixImageUrls(config: Config): T = fixImageUrls(this, config)
        /**
         * The JvmName annotations are needed because each extension compiles to the same JVM
         * signature as the matching two-argument function above, which would clash.
         */
        @JvmName("fixListImageUrls") internal fun <T : VideoTitle> List<T>.fixImageUrls(config: Config): List<T> = fixImageUrls(this, config)

    }

}
