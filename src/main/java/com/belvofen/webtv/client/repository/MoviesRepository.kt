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
import com.belvofen.webtv.client.repository.database.entity.FeaturedMovie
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
import java.util.Date
import java.util.concurrent.TimeUnit

class MoviesRepository constructor(context: Context) : ApiRepository(context) {
    private val customerRepository = CustomerRepository.getInstance(context)
    private val preferenceRepository = PreferencesRepository.getInstance(context)
    private val audioPreferences = context.getSharedPreferences(
        "audio_movies_preferences",
        Context.MODE_PRIVATE
    )
    private val subtitlesPreferences = context.getSharedPreferences(
        "subtitles_movies_preferences",
        Context.MODE_PRIVATE
    )
    /**
     * Resolved through AppDatabase.getInstance on every access instead of being held in a field.
     */
    private val db: AppDatabase
        get() = AppDatabase.getInstance(context)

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
        // Any new customer, API or config emission rebuilds the call. switchMap then drops the
        // response of the call it replaces, so only the latest combination is delivered.
        categories = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config,
            categoriesFunction
        ).switchMap { call -> call }

        countries = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config,
            countriesFunction
        ).switchMap { call -> call }

        languages = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config,
            languagesFunction
        ).switchMap { call -> call }

        genres = Observables.combineLatest(
            customerRepository.customer,
            publicApi,
            config,
            genresFunction
        ).switchMap { call -> call }

        // The catalog sort order comes from config, so a config change re-runs the query with the
        // new order.
        movies = config.switchMap { getMovies(it.ui.movies.catalog.sort) }

        popularMovies = getMovies("-rating")
        latestMovies = getMovies("-created")
        // The recent list is rebuilt whenever the current profile or its stored rows change. Each
        // id is fetched one at a time with blockingFirst on the io scheduler. A failed fetch is
        // swapped for a fallback, and any result with a blank id is dropped. The rest then pass
        // through the profile's PG level filter.
        recentMovies = customerRepository.currentProfile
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
            .map(recentMoviesIdsMapper)
            .observeOn(Schedulers.io())
            .map { ids ->
                ids.map { id ->
                    getMovie(id)
                        .onErrorReturn(recentMoviesFallback)
                        .blockingFirst()
                }.filter { movie ->
                    movie.id.isNotBlank()
                }
            }
            .switchMap { movies -> filterMoviesByPgLevel(movies) }

        // Re-queries with the "-watched" sort each time the history length changes. The length is
        // passed as the second argument of getMovies(top, skip, sort).
        recommendedMovies = preferenceRepository.moviesHistoryLength
            .observeOn(Schedulers.computation())
            .switchMap { length -> getMovies(0, length, "-watched").toObservable() }
            .switchMap { movies -> filterMoviesByPgLevel(movies) }

        // Built the same way as the recent list, with its own id mapper and fallback. Unlike the
        // recent list, these results are not passed through the PG level filter.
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
            .map(favoriteMoviesIdsMapper)
            .observeOn(Schedulers.io())
            .map { ids ->
                ids.map { id ->
                    getMovie(id)
                        .onErrorReturn(favoriteMoviesFallback)
                        .blockingFirst()
                }.filter { movie ->
                    movie.id.isNotBlank()
                }
            }
    }

    fun setPreferredAudioLanguage(movieId: String, language: String?) {
        with(audioPreferences.edit()) {
            // A null or blank language deletes the key, so later reads get the "" default.
            if (language.isNullOrBlank()) {
                remove(movieId)
            } else {
                putString(movieId, language)
            }
            apply()
        }
    }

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

    fun getUserPreferredAudioLanguage(movieId: String): Observable<Nullable<String>> {
        // "" is the default when nothing is stored for this movie.
        return audioPreferences.getStringObservable(movieId, "")
            .map(audioLanguageNullableMapper)
    }

    fun getUserPreferredSubtitlesLanguage(movieId: String): Observable<Nullable<String>> {
        return subtitlesPreferences.getStringObservable(movieId, "")
            .map(subtitlesLanguageNullableMapper)
    }

    /**
     * Re-emits only when the profile's PG level changes. A title is kept when its pgRating is at
     * or below that level.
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

    fun getMovies(top: Int, skip: Int, sort: String): Single<List<VideoTitle>> {
        // Only the first result for the current profile's PG rating is taken. Later profile
        // changes do not reach this Single.
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { profile -> profile.value.getPgRating(context) })
            .switchMap { profile ->
                moviesBySortFunction(profile.value.getPgRating(context), sort, top, skip)
            }.firstOrError()
    }

    /**
     * Keeps re-querying when the profile's PG rating changes. Switching between profiles with the
     * same rating does not trigger a new request, because of distinctUntilChanged.
     */
    private fun getMovies(sort: String): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { profile -> profile.value.getPgRating(context) })
            .switchMap { profile ->
                moviesBySortFunction(profile.value.getPgRating(context), sort)
            }
            .subscribeOn(Schedulers.io())
    }

    fun getPopularMovies(top: Int, skip: Int): Single<List<VideoTitle>> {
        return getMovies(top, skip, "-rating")
    }

    fun getLatestMovies(top: Int, skip: Int): Single<List<VideoTitle>> {
        return getMovies(top, skip, "-created")
    }

    fun getMoviesByLanguage(
        top: Int,
        skip: Int,
        languageId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { profile -> profile.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByLanguageFunction(profile.value.getPgRating(context), languageId, top, skip)
            }.firstOrError()
    }

    /**
     * The default limit of Int.MAX_VALUE means no cap.
     */
    fun getMoviesByLanguage(
        languageId: String,
        limit: Int = Int.MAX_VALUE
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByLanguageFunction(profile.value.getPgRating(context), languageId, limit)
            }
    }

    fun getMoviesByCountry(
        top: Int,
        skip: Int,
        countryId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByCountryFunction(profile.value.getPgRating(context), countryId, top, skip)
            }.firstOrError()
    }

    fun getMoviesByCountry(
        countryId: String,
        limit: Int = Int.MAX_VALUE
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByCountryFunction(profile.value.getPgRating(context), countryId, limit)
            }
    }

    //
    // Movie
    //

    fun getMovieDuration(id: String, defaultValue: Long = 0): Observable<Long> {
        return db.featuredMoviesDao.get(id)
            .onErrorReturn(movieDurationFallback)
            .map(movieDurationMapper(defaultValue))
            .toObservable()
    }

    fun getMoviePlaybackPosition(id: String): Observable<Long> {
        return db.featuredMoviesDao.get(id)
            .onErrorReturn(moviePlaybackPositionFallback)
            .map(moviePlaybackPositionMapper)
            .toObservable()
    }

    /**
     * Without a current profile, nothing is written and the call completes.
     */
    fun setMoviePlaybackPosition(id: String, position: Long, duration: Long): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable { profile ->
                when (profile.value) {
                    null -> Completable.complete()
                    else -> {
                        // Positions within the last two minutes count as finished and are stored
                        // as 0, so playback restarts from the beginning. For example, with a
                        // 90-minute duration (5,400,000 ms) the cut-off is 5,280,000 ms, so
                        // 5,300,000 is stored as 0 and 5,000,000 is kept. If the duration is under
                        // two minutes, every non-negative position is stored as 0.
                        val watchedPosition =
                            position.takeIf { it < duration - WATCHED_MOVIE_POSITION_VISIBILITY_THRESHOLD }
                                ?: 0L
                        db.featuredMoviesDao.setPlaybackPosition(
                            id, profile.value.id, watchedPosition, duration
                        )
                    }
                }
            }
    }

    /**
     * A new API or config emission re-runs the request, and the previous response is dropped.
     */
    fun getMovie(id: String): Observable<VideoTitle> {
        return Observables.combineLatest(publicApi, config, movieFunction(id))
            .switchMap { call -> call }
            .subscribeOn(Schedulers.io())
    }

    fun getRelatedMovies(movieId: String, limit: Int = 20): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                relatedMoviesFunction(profile.value.getPgRating(context), movieId, limit)
            }
    }

    /**
     * Emits nothing until the per-movie, primary and secondary language streams and the stream
     * source have each emitted. After that, a change in any of them produces a new MediaStream.
     */
    fun getMovieSource(id: String): Observable<MediaStream> {
        val movieAudioLanguages = Observable.combineLatest(
            getUserPreferredAudioLanguage(id),
            preferenceRepository.primaryAudioLanguage,
            preferenceRepository.secondaryAudioLanguage,
            audioLanguagesCombiner
        )

        val movieSubtitlesLanguages = Observable.combineLatest(
            getUserPreferredSubtitlesLanguage(id),
            preferenceRepository.primarySubtitlesLanguage,
            preferenceRepository.secondarySubtitlesLanguage,
            subtitlesLanguagesCombiner
        )

        val mediaStream = privateApi
            .switchMap { api -> mediaStreamFunction(api.video.playout, id) }
            .subscribeOn(Schedulers.io())

        return Observable.combineLatest(
            movieAudioLanguages,
            movieSubtitlesLanguages,
            mediaStream,
            mediaStreamCombiner
        )
    }

    fun addMovieToRecent(id: String): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable { profile ->
                val movie = db.moviesDao.get(id)
                when {
                    profile.value == null -> Completable.complete()
                    movie == null -> Completable.complete()
                    else -> db.featuredMoviesDao.insertRecentMovie(
                        FeaturedMovie(
                            movieId = id,
                            profileId = profile.value.id,
                            duration = TimeUnit.MINUTES.toMillis(movie.durationMinutes.toLong())
                        )
                    )
                }
            }
    }

    fun getMoviesByCategory(
        top: Int,
        skip: Int,
        categoryId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByCategoryFunction(profile.value.getPgRating(context), categoryId, top, skip)
            }
            .firstOrError()
    }

    fun getMoviesByCategory(
        categoryId: String
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByCategoryFunction(profile.value.getPgRating(context), categoryId)
            }
    }

    /**
     * ID extraction runs on the computation scheduler. Each new movie emission switches to a fresh
     * filter over the shared genres stream, and results are delivered on io.
     */
    fun getMovieGenres(id: String): Observable<List<Genre>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(movieGenreIdsMapper)
            .switchMap { ids -> genres.map(movieGenresFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    fun getMovieCategories(id: String): Observable<List<Category>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(movieCategoryIdsMapper)
            .switchMap { ids -> categories.map(movieCategoriesFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    fun getMovieCountries(id: String): Observable<List<Country>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(movieCountryIdsMapper)
            .switchMap { ids -> countries.map(movieCountriesFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    fun getMovieLanguages(id: String): Observable<List<Language>> {
        return getMovie(id)
            .observeOn(Schedulers.computation())
            .map(movieLanguageIdsMapper)
            .switchMap { ids -> languages.map(movieLanguagesFilter(ids)) }
            .observeOn(Schedulers.io())
    }

    fun getMoviesByGenre(
        top: Int,
        skip: Int,
        genreId: String
    ): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByGenreFunction(profile.value.getPgRating(context), genreId, top, skip)
            }
            .firstOrError()
    }

    fun getMoviesByGenre(
        genreId: String
    ): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                moviesByGenreFunction(profile.value.getPgRating(context), genreId)
            }
    }

    fun findMovies(query: String, top: Int, skip: Int): Single<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                findMoviesFunction(profile.value.getPgRating(context), query, top, skip)
            }
            .firstOrError()
    }

    fun findMovies(query: String): Observable<List<VideoTitle>> {
        return customerRepository.currentProfile
            .distinctUntilChanged(Function { it.value.getPgRating(context) })
            .switchMap { profile ->
                findMoviesFunction(profile.value.getPgRating(context), query)
            }
    }

    /**
     * The stored aspect ratio is combined with the trailer stream, so no trailer is emitted until
     * both sources have a value.
     */
    fun getTrailerSource(movieId: String, index: Int): Observable<MediaStream> {
        val origin = getMovieAspectRatio(movieId)
            .map { it.ratio }

        val destination = privateApi
            .observeOn(Schedulers.computation())
            .switchMap { apiService -> trailerStreamFunction(apiService.video.playout, movieId, index) }
            .observeOn(Schedulers.io())

        return Observables.combineLatest(origin, destination, trailerStreamCombiner)
    }

    fun isMovieFavorite(id: String): Observable<Boolean> {
        return db.featuredMoviesDao.get(id)
            .map(movieFavoriteMapper)
            .toObservable()
    }

    fun toggleMovieFavorite(id: String): Single<Boolean> {
        return customerRepository.currentProfile.firstOrError()
            .flatMap { profile ->
                val movie = db.moviesDao.get(id)
                // Nothing is stored when there is no profile or the movie is not in moviesDao, and
                // false is emitted. If the profile has no row yet, a new FeaturedMovie is used.
                when {
                    profile.value == null -> Single.just(false)
                    movie == null -> Single.just(false)
                    else -> db.featuredMoviesDao.get(id, profile.value.id)
                        .toSingle(
                            FeaturedMovie(movieId = id, profileId = profile.value.id)
                        )
                        .flatMap { featuredMovie ->
                            val isFavorite = when {
                                // No favourite mark yet, so mark it now and report true.
                                featuredMovie.favoriteDate == null -> {
                                    featuredMovie.favoriteDate = Date()
                                    true
                                }
                                // Favourite and also recent, so clear only the favourite mark. The
                                // row is kept for its recent entry.
                                featuredMovie.recentDate != null -> {
                                    featuredMovie.favoriteDate = null
                                    false
                                }
                                else -> {
                                    false
                                }
                            }
                            // The row is written back with its duration refreshed from the cached
                            // movie. The Single then emits the isFavorite value computed above.
                            db.featuredMoviesDao.insertRecentMovie(
                                featuredMovie.apply {
                                    duration = TimeUnit.MINUTES.toMillis(movie.durationMinutes.toLong())
                                }
                            ).toSingleDefault(isFavorite)
                        }
                }
            }
    }

    fun addMovieToFavorites(id: String): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable { profile ->
                when (profile.value) {
                    null -> Completable.complete()
                    else -> db.featuredMoviesDao.addToFavorite(id, profile.value.id)
                }
            }
    }

    fun removeMovieFromFavorites(id: String): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable { profile ->
                when (profile.value) {
                    null -> Completable.complete()
                    else -> db.featuredMoviesDao.removeFromFavorite(id, profile.value.id)
                }
            }
    }

    fun getMovieAspectRatio(id: String): Observable<AspectRatio> {
        return db.featuredMoviesDao.get(id)
            .map(movieAspectRatioMapper)
            .toObservable()
    }

    fun setMovieAspectRatio(id: String, ratio: AspectRatio): Completable {
        return customerRepository.currentProfile.firstElement()
            .flatMapCompletable { profile ->
                when (profile.value) {
                    null -> Completable.complete()
                    else -> db.featuredMoviesDao.updateAspectRatio(id, profile.value.id, ratio)
                }
            }
    }

    /**
     * Instances are created through AndroidSingleton, which calls onCreateInstance.
     */
    companion object : AndroidSingleton<MoviesRepository>() {
        /**
         * Two minutes, which is 120,000 ms.
         */
        private val WATCHED_MOVIE_POSITION_VISIBILITY_THRESHOLD = TimeUnit.MINUTES.toMillis(2)

        override fun onCreateInstance(context: Context) = MoviesRepository(context)
    }
}
