/*
 * Loads the movie rows for a home screen and exposes them as Rx streams next to a loading, content
 * or error status. Each refresh drops the previous subscription and asks the repository for nine
 * sources: three one-shot fetches, the recent and favorite streams, and four group streams that
 * each fan out into one fetch per group. It merges their latest values with combineLatest into a
 * map from playlist to row items, where long rows end with a view-all marker. Both outputs are
 * BehaviorSubjects, so a new observer gets the most recent value at once.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.modern.presenter.ViewAllPresenter
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.PopularPlaylist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function9
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class MoviesCatalogViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * Serves both as the page size asked of the repository and as the row length at which the
         * view-all marker is appended.
         */
        private const val TOP = 10
    }

    /**
     * Marker type for screen status; only the three implementations below are pushed into mState
     * here.
     */
    interface State

    object LoadingState : State
    object ContentState : State
    /**
     * Carries the first error from any of the nine sources; by then the combined stream has ended,
     * and mPlaylists keeps the last map it held until the next refresh.
     */
    data class ErrorState(val error: Throwable) : State

    private val moviesRepository = MoviesRepository.getInstance(app)

    /**
     * Holds only the current refresh's subscription; clear() rather than dispose() keeps it usable
     * for later refreshes.
     */
    private val disposables = CompositeDisposable()
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    private val mPlaylists = BehaviorSubject.createDefault<Map<Playlist, List<Any>>>(emptyMap())

    /**
     * Every combined emission pushes ContentState again, and LoadingState and ContentState are
     * singletons, so distinctUntilChanged notifies observers only when the status really changes.
     */
    val state: Observable<State> = mState.distinctUntilChanged()
    val playlists: Observable<Map<Playlist, List<Any>>> = mPlaylists

    init {
        // The LoadingState that onRefresh emits here is filtered out by distinctUntilChanged,
        // because the subject already starts with LoadingState.
        onRefresh()
    }

    fun onRefresh() {
        mState.onNext(LoadingState)
        // Disposes the previous combined subscription before a new one is made, so a slower
        // earlier load cannot overwrite the newer result.
        disposables.clear()
        // These three are single fetches of the first TOP items, so each gives combineLatest
        // exactly one value.
        val all = moviesRepository.getMovies(TOP, 0, null).toObservable()
        val popular = moviesRepository.getPopularMovies(TOP, 0).toObservable()
        val latest = moviesRepository.getLatestMovies(TOP, 0).toObservable()
        // Recent and favorites are used as observables directly, so a later emission from either
        // rebuilds the whole map.
        val recent = moviesRepository.recentMovies
        val fav = moviesRepository.favoriteMovies
        // Each new category list cancels the previous fan-out through switchMapSingle, then
        // requests TOP movies per category concurrently. flatMapSingle collects the pairs in
        // completion order, and toMap keeps the last pair for a repeated key. An empty category
        // list gives an empty map, so no category rows appear. Genres, countries and languages
        // below follow the same pattern.
        val categories = moviesRepository.categories
                .switchMapSingle { categories ->
                    Observable.fromIterable(categories)
                            .flatMapSingle { category ->
                                moviesRepository.getMoviesByCategory(TOP, 0, category.id)
                                        .map { videoTitles -> category to videoTitles }
                            }
                            .toList()
                            .map { it.toMap() }
                }
        val genres = moviesRepository.genres
                .switchMapSingle { genres ->
                    Observable.fromIterable(genres)
                            .flatMapSingle { genre ->
                                moviesRepository.getMoviesByGenre(TOP, 0, genre.id)
                                        .map { videoTitles -> genre to videoTitles }
                            }
                            .toList()
                            .map { it.toMap() }
                }
        val countries = moviesRepository.countries
                .switchMapSingle { countries ->
                    Observable.fromIterable(countries)
                            .flatMapSingle { country ->
                                moviesRepository.getMoviesByCountry(TOP, 0, country.id)
                                        .map { videoTitles -> country to videoTitles }
                            }
                            .toList()
                            .map { it.toMap() }
                }
        val languages = moviesRepository.languages
                .switchMapSingle { languages ->
                    Observable.fromIterable(languages)
                            .flatMapSingle { language ->
                                moviesRepository.getMoviesByLanguage(TOP, 0, language.id)
                                        .map { videoTitles -> language to videoTitles }
                            }
                            .toList()
                            .map { it.toMap() }
                }
        // Builds one row per playlist; full rows get a trailing "view all" item
        val zip = Observable.combineLatest(
                all,
                popular,
                latest,
                recent,
                fav,
                categories,
                genres,
                countries,
                languages,
                Function9 { allMovies,
                            popularTitles,
                            latestTitles,
                            recentMovies,
                            favMovies,
                            moviesByCategory,
                            moviesByGenre,
                            moviesByCountry,
                            moviesByLanguage ->
                    val movies = mutableMapOf<Playlist, List<Any>>()
                    // These three rows are not trimmed: a list of 10 or more keeps all its items
                    // and gains the marker, while a list of 7 stays at 7 items.
                    movies[AllPlaylist()] = allMovies
                            .takeIf { it.size >= TOP }
                            ?.plus(ViewAllPresenter.ViewAllItem)
                            ?: allMovies
                    movies[PopularPlaylist()] = popularTitles
                            .takeIf { it.size >= TOP }
                            ?.plus(ViewAllPresenter.ViewAllItem)
                            ?: popularTitles
                    movies[LatestAddtionsPlaylist()] = latestTitles
                            .takeIf { it.size >= TOP }
                            ?.plus(ViewAllPresenter.ViewAllItem)
                            ?: latestTitles
                    // Recent and favorites are cut before the marker is added, so a list of 15
                    // becomes its first 10 plus the marker, 11 entries; a list of 9 is used as is.
                    movies[RecentPlaylist()] = recentMovies
                            .takeIf { it.size >= TOP }
                            ?.subList(0, TOP)
                            ?.plus(ViewAllPresenter.ViewAllItem)
                            ?: recentMovies
                    movies[FavoritePlaylist()] = favMovies
                            .takeIf { it.size >= TOP }
                            ?.subList(0, TOP)
                            ?.plus(ViewAllPresenter.ViewAllItem)
                            ?: favMovies
                    // mutableMapOf keeps insertion order, so group rows follow the five fixed rows
                    // in the order category, genre, country, language when the map is iterated.
                    for ((category, moviesList) in moviesByCategory) {
                        // The inverted takeIf has the same effect as above: a list of exactly 10
                        // becomes 11 entries, and a list of 3 stays at 3.
                        movies[CategoryPlaylist(category)] = moviesList
                                .takeIf { it.size < TOP }
                                ?: moviesList
                                        .subList(0, TOP)
                                        .plus(ViewAllPresenter.ViewAllItem)
                    }
                    for ((genre, moviesList) in moviesByGenre) {
                        movies[GenrePlaylist(genre)] = moviesList
                                .takeIf { it.size < TOP }
                                ?: moviesList
                                        .subList(0, TOP)
                                        .plus(ViewAllPresenter.ViewAllItem)
                    }
                    for ((country, moviesList) in moviesByCountry) {
                        movies[CountryPlayList(country)] = moviesList
                                .takeIf { it.size < TOP }
                                ?: moviesList
                                        .subList(0, TOP)
                                        .plus(ViewAllPresenter.ViewAllItem)
                    }
                    for ((language, moviesList) in moviesByLanguage) {
                        movies[LanguagePlaylist(language)] = moviesList
                                .takeIf { it.size < TOP }
                                ?: moviesList
                                        .subList(0, TOP)
                                        .plus(ViewAllPresenter.ViewAllItem)
                    }
                    // A new map is built for each emission, so observers never receive a partly
                    // filled one.
                    movies
                })
        // combineLatest emits nothing until all nine sources have produced a value, so the status
        // stays LoadingState until then. Any source error ends the stream and is reported as
        // ErrorState.
        disposables += zip
                .subscribeBy(
                        onError = { mState.onNext(ErrorState(it)) },
                        onNext = {
                            mState.onNext(ContentState)
                            mPlaylists.onNext(it)
                        }
                )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the current load when the view model is discarded, so no result is pushed after
        // that.
        disposables.clear()
    }
}
