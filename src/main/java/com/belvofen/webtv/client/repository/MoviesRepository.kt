/*
 * Turns the catalog API, app config and the current profile into RxJava streams of movie lists and
 * per-movie details. It also keeps per-profile movie state (favorite flag, playback position,
 * duration, aspect ratio) in the featuredMoviesDao table and per-movie audio and subtitle language
 * choices in two SharedPreferences files. Most list queries start from
 * customerRepository.currentProfile and run again only when the profile's PG rating changes, and
 * switchMap drops any query still in flight. Writes act on the first profile emission only and
 * hand the work to function objects that receive this repository. One instance per app comes from
 * the companion's AndroidSingleton.
 */
package com.belvofen.webtv.client.repository

import android.content.Context
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import com.belvofen.webtv.client.repository.database.entity.getPgLevel
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.getStringObservable
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MoviesRepository constructor(context: Context) : ApiRepository(context) {
    /**
     * Source of the current profile, whose id keys the stored rows and whose PG rating or level
     * gates the lists below.
     */
    internal val customerRepository = CustomerRepository.getInstance(context)
    private val preferenceRepository = PreferencesRepository.getInstance(context)
    /**
     * Keys are movie ids and values are language codes; an absent key means no per-movie choice.
     */
    private val audioPreferences = context.getSharedPreferences(
        "audio_movies_preferences",
        Context.MODE_PRIVATE
    )
    /**
     * Same layout as audioPreferences, but for subtitles.
     */
    private val subtitlesPreferences = context.getSharedPreferences(
        "subtitles_movies_preferences",
        Context.MODE_PRIVATE
    )
    /**
     * A getter, so AppDatabase.getInstance is called on every access rather than the result being
     * held in a field.
     */
    internal val db: AppDatabase
        get() = AppDatabase.getInstance(context)

    /**
     * Every stream below is assigned in init and is cold: nothing is loaded until a subscriber
     * arrives.
     */
    val categories: Observable<List<Category>>

    val countries: Observable<List<Country>>

    val languages: Observable<List<Language>>

    val genres: Observable<List<Genre>>

    val movies: Observable<List<VideoTitle>>

    val popularMovies: Observable<List<VideoTitle>>

    val latestMovies: Observable<List<VideoTitle>>

    val recentMovies: Observable<List<VideoTitle>>

    val recommendedMovies: Observable<List<VideoTitle>>

    val favoriteMovies: Observable<List<VideoTitle>>

    init {
        // combineLatest emits only after customer, publicApi and config have each emitted at least
        // once, and a later emission from any of them restarts the load through switchMap.
        categories = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config
        ).switchMap(MovieCategoriesLoader)

        countries = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config
        ).switchMap(MovieCountriesLoader)

        languages = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config
        ).switchMap(LanguagesMapper)

        genres = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config
        ).switchMap(MovieGenresSource)

        // Follows the catalog sort named in config; a new config replaces the previous query
        // instead of adding one.
        movies = config.switchMap { getMovies(it.ui.movies.catalog.sort) }

        // These use the same sort strings as getPopularMovies and getLatestMovies, but stay live
        // instead of paging.
        popularMovies = getMovies("-rating")
        latestMovies = getMovies("-created")
        // Stored rows of the current profile are turned into ids, and each id is resolved to a
        // title. On the io thread, each getMovie call is blocked on one at a time, so ten ids mean
        // ten fetches in sequence. A failed fetch is replaced by FallbackVideoTitle, and titles
        // with a blank id are dropped before the PG filter.
        recentMovies = customerRepository.currentProfile
            .switchMap { profile ->
                val profileId = profile.value?.id
                // With no profile there are no stored rows, so the chain receives an empty list
                // instead of a database query.
                if (profileId == null) {
                    Observable.just(emptyList())
                } else {
                    db.featuredMoviesDao.all(profileId)
                        .subscribeOn(Schedulers.io())
                        .toObservable()
                }
            }
            .map(RecentMoviesIdMapper)
            .observeOn(Schedulers.io())
            .map { ids ->
                ids.map { id ->
                    getMovie(id)
                        .onErrorReturn(FallbackVideoTitle)
                        .blockingFirst()
                }.filter { movie ->
                    movie.id.isNotBlank()
                }
            }
            .switchMap { movies -> filterMoviesByPgLevel(movies) }

        // Re-queries with the "-watched" sort each time the history length changes. The length is
        // the number of titles (top) of getMovies(top, skip, sort).
        recommendedMovies = preferenceRepository.moviesHistoryLength
            .observeOn(Schedulers.computation())
            .switchMap { length -> getMovies(length, 0, "-watched").toObservable() }
            .switchMap { movies -> filterMoviesByPgLevel(movies) }

        // Built like recentMovies, with its own id mapper and error fallback, but the result is
        // not passed through filterMoviesByPgLevel.
        favoriteMovies = customerRepository.currentProfile
            .switchMap { profile ->
                val profileId = profile.value?.id
                if (profileId == null) {
                    Observable.just(emptyList())
                } else {
                    db.featuredMoviesDao.all(profileId)
                        .subscribeOn(Schedulers.io())
                        .toObservable()
                }
            }
            .map(FavoriteMovieIdsMapper())
            .observeOn(Schedulers.io())
            .map { ids ->
                ids.map { id ->
                    getMovie(id)
                        .onErrorReturn(EmptyVideoTitleOnError)
                        .blockingFirst()
                }.filter { movie ->
                    movie.id.isNotBlank()
                }
            }
    }

    /**
     * A null or blank language removes the key, so later reads fall back to the "" default of
     * getUserPreferredAudioLanguage.
     */
    fun setPreferredAudioLanguage(movieId: String, language: String?) {
        with(audioPreferences.edit()) {
            if (language.isNullOrBlank()) {
                remove(movieId)
            } else {
                putString(movieId, language)
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read straight after this call sees the new value.
            apply()
        }
    }

    /**
     * Same rule as setPreferredAudioLanguage: null or blank clears the stored choice for this
     * movie.
     */
    fun setPreferredSubtitlesLanguage(movieId: String, language: String?) {
        with(subtitlesPreferences.edit()) {
            if (language.isNullOrBlank()) {
                remove(movieId)
            } else {
                putString(movieId, language)
            }
            apply()
        }
    }

    /**
     * A missing key is read as "", and AudioLanguageMapper turns the string into the Nullable
     * result. The stream emits again when the stored value changes.
     */
    fun getUserPreferredAudioLanguage(movieId: String): Observable<Nullable<String>> {
        return audioPreferences.getStringObservable(movieId, "")
            .map(AudioLanguageMapper)
    }

    /**
     * Same as getUserPreferredAudioLanguage, but reads the subtitles file.
     */
    fun getUserPreferredSubtitlesLanguage(movieId: String): Observable<Nullable<String>> {
        return subtitlesPreferences.getStringObservable(movieId, "")
            .map(SubtitlesLanguageMapper)
    }

    /**
     * The given list is fixed; only the profile's PG level is watched. A new list is emitted each
     * time the level changes, holding the titles whose pgRating is at or below it. For example, at
     * level 12 a title rated 12 stays and one rated 16 is dropped.
     */
    private fun filterMoviesByPgLevel(videoTitles: List<VideoTitle>): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgLevel(context) })
            .map { profile ->
                val pgLevel = profile.value.getPgLevel(context)
                videoTitles.filter { it.pgRating <= pgLevel }
            }
    }

    //
    // Movies
    //

    fun getMovies(top: Int, skip: Int, sort: String?): Single<List<VideoTitle>> {
        // firstOrError makes a one-shot page: the first result is delivered and the query ends, or
        // an error is raised if the profile stream completes without emitting. top is the page
        // size and skip is the offset.
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { profile -> profile.value.getPgRating(context) })
            .switchMap(MovieListForProfile(this, sort, top, skip)).firstOrError()
    }

    /**
     * Live counterpart of the paged overload. It runs again whenever the profile's PG rating
     * changes, and subscription starts on the io thread.
     */
    private fun getMovies(sort: String): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { profile -> profile.value.getPgRating(context) })
            .switchMap(SortedMoviesCachedFunction(this, sort))
            .subscribeOn(Schedulers.io())
    }

    fun getPopularMovies(top: Int, skip: Int): Single<List<VideoTitle>> {
        return getMovies(top, skip, "-rating")
    }

    fun getLatestMovies(top: Int, skip: Int): Single<List<VideoTitle>> {
        return getMovies(top, skip, "-created")
    }

    /**
     * Paged, one-shot form; the overload below stays live and by default has no limit
     * (Int.MAX_VALUE).
     */
    fun getMoviesByLanguage(
        top: Int,
        skip: Int,
        languageId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { profile -> profile.value.getPgRating(context) })
            .switchMap(MoviesByLanguageSingleLoader(this, languageId, top, skip)).firstOrError()
    }

    fun getMoviesByLanguage(
        languageId: String,
        limit: Int = Int.MAX_VALUE
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByLanguageLoader(this, languageId, limit))
    }

    /**
     * Country variants follow the same paged versus live split as the language ones.
     */
    fun getMoviesByCountry(
        top: Int,
        skip: Int,
        countryId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByCountryPagedFunction(this, countryId, top, skip)).firstOrError()
    }

    fun getMoviesByCountry(
        countryId: String,
        limit: Int = Int.MAX_VALUE
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByCountryCachedFunction(this, countryId, limit))
    }

    //
    // Movie
    //

    /**
     * The stored rows of one movie for the current profile only; none without a profile.
     */
    private fun getMovieEntities(id: String): Observable<List<MovieEntity>> =
        customerRepository.currentProfile.switchMap { profile ->
            profile.value?.id?.let { profileId ->
                db.featuredMoviesDao.all(profileId).subscribeOn(Schedulers.io()).toObservable()
                    .map { list -> list.filter { it.movieId == id } }
            } ?: Observable.just(emptyList())
        }

    /**
     * Errors from the stored rows are replaced by MovieDurationErrorFallback, so the stream stays
     * alive; defaultValue goes to MovieDurationMapper.
     */
    fun getMovieDuration(id: String, defaultValue: Long = 0): Observable<Long> {
        return getMovieEntities(id)
            .onErrorReturn(MovieDurationErrorFallback.INSTANCE)
            .map(MovieDurationMapper(defaultValue))
    }

    /**
     * Read from the same per-profile rows as the duration, with its own error fallback.
     */
    fun getMoviePlaybackPosition(id: String): Observable<Long> {
        return getMovieEntities(id)
            .onErrorReturn(MoviePlaybackErrorFallback.INSTANCE)
            .map(MoviePlaybackPositionMapper.INSTANCE)
    }

    fun setMoviePlaybackPosition(id: String, position: Long, duration: Long): Completable {
        // A position within the threshold of the end is saved as 0. With a duration of 6,000,000
        // ms and a 120,000 ms threshold, 5,900,000 is stored as 0, while 3,000,000 is kept. If the
        // duration is shorter than 120,000 ms, every position that is not negative becomes 0.
        val watchedPosition =
            position.takeIf { it < duration - WATCHED_MOVIE_POSITION_VISIBILITY_THRESHOLD }
                ?: 0L
        // firstElement uses only the current profile. If the profile stream is empty, the
        // Completable finishes without writing anything.
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable(SetPlaybackPositionFunction(this, id, watchedPosition, duration))
    }

    /**
     * Does not depend on the profile, so no PG filter is applied here. A new publicApi or config
     * emission fetches the title again.
     */
    fun getMovie(id: String): Observable<VideoTitle> {
        return Observables.combineLatest(publicApi, config)
            .switchMap(MovieFetcher(id))
            .subscribeOn(Schedulers.io())
    }

    /**
     * By default at most 20 related titles, and the query runs again when the profile's PG rating
     * changes.
     */
    fun getRelatedMovies(movieId: String, limit: Int = 20): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(RelatedMoviesProfileMapper(this, movieId, limit))
    }

    fun getMovieSource(id: String): Observable<MediaStream> {
        // The per-movie choice and the primary and secondary preferences are combined. A change to
        // any of them re-emits the combination.
        val movieAudioLanguages = Observable.combineLatest(
            getUserPreferredAudioLanguage(id),
            preferenceRepository.primaryAudioLanguage,
            preferenceRepository.secondaryAudioLanguage,
            MovieAudioLanguagesCombiner
        )

        val movieSubtitlesLanguages = Observable.combineLatest(
            getUserPreferredSubtitlesLanguage(id),
            preferenceRepository.primarySubtitlesLanguage,
            preferenceRepository.secondarySubtitlesLanguage,
            MovieSubtitlesLanguagesCombiner
        )

        // Loaded through privateApi, unlike the catalog calls, which use publicApi.
        val mediaStream = privateApi
            .switchMap(MovieSourceLoader(id))
            .subscribeOn(Schedulers.io())

        // Language changes re-emit with the last media stream already received, without loading it
        // again. Nothing is emitted until the stream and both language sets have each emitted
        // once.
        return Observable.combineLatest(
            movieAudioLanguages,
            movieSubtitlesLanguages,
            mediaStream,
            MediaStreamLanguagesCombiner.INSTANCE
        )
    }

    /**
     * Uses only the first profile emission; the stored change is made by AddMovieToRecentFunction.
     */
    fun addMovieToRecent(id: String): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable(AddMovieToRecentFunction(this, id))
    }

    /**
     * Paged, one-shot form; the overload below stays live while the profile's PG rating is
     * unchanged.
     */
    fun getMoviesByCategory(
        top: Int,
        skip: Int,
        categoryId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByCategoryPagedFunction(this, categoryId, top, skip))
            .firstOrError()
    }

    fun getMoviesByCategory(
        categoryId: String
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByCategoryCachedFunction(this, categoryId))
    }

    /**
     * The movie's genre ids are taken on the computation scheduler and matched against the live
     * genres list. Results are delivered on io, and a new genres emission or a new title redoes
     * the match.
     */
    fun getMovieGenres(id: String): Observable<List<Genre>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(MovieGenresSelector.INSTANCE)
            .switchMap { ids -> genres.map(MovieGenresFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    /**
     * Same steps as getMovieGenres, matched against categories.
     */
    fun getMovieCategories(id: String): Observable<List<Category>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(MovieCategoriesSelector.INSTANCE)
            .switchMap { ids -> categories.map(MovieCategoriesFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    /**
     * Same steps as getMovieGenres, matched against countries.
     */
    fun getMovieCountries(id: String): Observable<List<Country>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(MovieCountriesSelector.INSTANCE)
            .switchMap { ids -> countries.map(MovieCountriesFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    /**
     * Same steps as getMovieGenres, matched against languages.
     */
    fun getMovieLanguages(id: String): Observable<List<Language>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(MovieLanguagesSelector.INSTANCE)
            .switchMap { ids -> languages.map(MovieLanguagesFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    /**
     * Paged, one-shot form for a genre; MoviesByGenreLoader serves the live overload.
     */
    fun getMoviesByGenre(
        top: Int,
        skip: Int,
        genreId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByGenrePagedFunction(this, genreId, top, skip))
            .firstOrError()
    }

    fun getMoviesByGenre(
        genreId: String
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByGenreLoader(this, genreId))
    }

    /**
     * Search with a page size and offset, finished after the first result.
     */
    fun findMovies(query: String, top: Int, skip: Int): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByQueryPagedFunction(this, query, top, skip))
            .firstOrError()
    }

    /**
     * Live search that runs again when the profile's PG rating changes.
     */
    fun findMovies(query: String): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap(MoviesByQueryCachedFunction(this, query))
    }

    /**
     * Joins the movie's stored aspect ratio with the trailer at the given index. Nothing is
     * emitted until both have emitted, and a later aspect-ratio change re-emits with the same
     * trailer.
     */
    fun getTrailerSource(movieId: String, index: Int): Observable<MediaStream> {
        val origin = getMovieAspectRatio(movieId)
            .map { it.ratio }

        val destination = privateApi
            .observeOn(Schedulers.computation())
            .switchMap(TrailerSourceFetcher(movieId, index))
            .observeOn(Schedulers.io())

        return Observable.combineLatest(origin, destination, TrailerSourceCombiner())
    }

    /**
     * Follows the current profile's stored rows, so the flag changes when favorites are toggled or
     * the profile switches.
     */
    fun isMovieFavorite(id: String): Observable<Boolean> {
        return getMovieEntities(id)
            .map(IsFavoriteMapper)
    }

    /**
     * Nothing is stored when there is no profile, and false is emitted. If the profile has no row
     * yet, a new one is used.
     */
    fun toggleMovieFavorite(id: String): Single<Boolean> {
        // firstOrError fails if the profile stream completes empty, unlike the Completable writers
        // here, which then just complete.
        return customerRepository.currentProfile.firstOrError()
            .flatMap(ToggleFavoriteFunction(this, id))
    }

    /**
     * Acts on the first profile emission only, through AddMovieToFavoritesFunction.
     */
    fun addMovieToFavorites(id: String): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable(AddMovieToFavoritesFunction(this, id))
    }

    /**
     * Acts on the first profile emission only, through RemoveFromFavoritesFunction.
     */
    fun removeMovieFromFavorites(id: String): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable(RemoveFromFavoritesFunction(this, id))
    }

    /**
     * Stored per profile and per movie; getTrailerSource also reads it.
     */
    fun getMovieAspectRatio(id: String): Observable<AspectRatio> {
        return getMovieEntities(id)
            .map(MovieAspectRatioMapper)
    }

    /**
     * Acts on the first profile emission only, through SetAspectRatioFunction.
     */
    fun setMovieAspectRatio(id: String, ratio: AspectRatio): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable(SetAspectRatioFunction(this, id, ratio))
    }

    /**
     * Gives callers one shared MoviesRepository; onCreateInstance is the factory that
     * AndroidSingleton calls.
     */
    companion object : AndroidSingleton<MoviesRepository>() {
        /**
         * 2 minutes, that is 120,000 ms, used by setMoviePlaybackPosition to reset positions near
         * the end.
         */
        internal val WATCHED_MOVIE_POSITION_VISIBILITY_THRESHOLD = TimeUnit.MINUTES.toMillis(2)

        override fun onCreateInstance(context: Context) = MoviesRepository(context)
    }
}
