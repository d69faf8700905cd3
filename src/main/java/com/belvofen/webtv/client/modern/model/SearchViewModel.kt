/*
 * Turns a search query and a set of category flags into a stream of screen states. find and
 * setSearchFlags push into two BehaviorSubjects, and onCreateState combines them. For each pair it
 * queries the channel, movie and TV show repositories that the flags enable, then maps the three
 * lists to an empty, results, loading, idle or error state. The base class subscribes to this
 * chain and rebuilds it on resetState. back relies on resultsFound, which changes only while the
 * state stream is being observed.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.TvShowsRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

class SearchViewModel(app: Application) : StateViewModel(app) {
    /**
     * True only while the latest emitted state is a SearchResultsState.
     */
    private var resultsFound = false

    /**
     * Pairs the query text with whether a LoadingState should come before its results; it starts
     * blank, so the view opens in ContentState.
     */
    private val querySubject: BehaviorSubject<Pair<String, Boolean>> = BehaviorSubject.createDefault("" to true)
    private val tvRepository = TvRepository.getInstance(app)
    private val moviesRepository = MoviesRepository.getInstance(app)
    private val tvShowsRepository = TvShowsRepository.getInstance(app)

    // Search flags: 0x100 channels, 0x10 movies, 0x1 TV shows; all enabled by default
    private val flagsSubject = BehaviorSubject.createDefault(273)

    /**
     * Renamed on the JVM so this getter does not clash with getQuery() below.
     */
    @get:JvmName("getQuery_2")
    val query: Observable<String> = querySubject.map { it.first }

    fun find(query: String, withProgress: Boolean) {
        val current = querySubject.value
        // The same text is ignored even when withProgress differs, so a repeated call never shows
        // loading again.
        if (current?.first == query) return
        querySubject.onNext(query to withProgress)
    }

    fun setSearchFlags(flags: Int) {
        flagsSubject.onNext(flags)
    }

    /**
     * Clears the query before the base class rebuilds the chain, so the new chain replays the
     * blank query and starts in ContentState.
     */
    override fun resetState() {
        querySubject.onNext("" to true)
        super.resetState()
    }

    fun getQuery(): String? {
        return querySubject.value?.first
    }

    /**
     * Returns true only when it handles the back press by clearing a non-blank query that had no
     * results; with results shown or with a blank query it returns false.
     */
    fun back(): Boolean {
        if (resultsFound) return false
        if (querySubject.value?.first?.isNotBlank() == true) {
            querySubject.onNext("" to true)
            return true
        }
        return false
    }

    /**
     * An error ends the chain with one ErrorState, after which later queries produce nothing until
     * resetState builds a new chain.
     */
    override fun onCreateState(): Observable<State> {
        // switchMap drops the running search whenever the query or the flags change, so only the
        // newest pair's results reach the view.
        return Observables.combineLatest(querySubject.distinctUntilChanged(), flagsSubject.distinctUntilChanged())
                .switchMap { (query, flags) ->
                    val searchMovies = flags and 0x10 == 0x10
                    val searchChannels = flags and 0x100 == 0x100
                    val searchTv = flags and 0x1 == 0x1

                    val channels = if (searchChannels) tvRepository.findChannels(query.first) else Observable.just(emptyList<TvChannel>())
                    val movies = if (searchMovies) moviesRepository.findMovies(query.first) else Observable.just(emptyList<VideoTitle>())
                    val tvShows = (if (searchTv)
                        tvShowsRepository.findTvShows(query.first, null, null).toObservable()
                    else Observable.just(emptyList<TvShow>()))

                    // Emits only after every source has emitted at least once; three empty lists
                    // give EmptyState.
                    var state = Observable.combineLatest<List<TvChannel>, List<VideoTitle>, List<TvShow>, State>(channels, movies, tvShows,
                            Function3 { fChannels, fMovies, fTv ->
                                if (fChannels.isEmpty() && fMovies.isEmpty() && fTv.isEmpty()) {
                                    EmptyState()
                                } else {
                                    SearchResultsState(fChannels, fMovies, fTv)
                                }
                            })

                    state = when {
                        // For a blank query the built search is never subscribed, and the view
                        // shows ContentState.
                        query.first.isBlank() -> Observable.just<State>(ContentState())
                        // concatArrayEager subscribes to both at once but emits LoadingState
                        // first, then the buffered results in order.
                        query.second -> Observable.concatArrayEager<State>(Observable.just(LoadingState()), state)
                        else -> state
                    }

                    state
                }
                .onErrorReturn(::ErrorState)
                .doOnNext {
                    resultsFound = it is SearchResultsState
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Marker states compare equal by type, so distinctUntilChanged drops repeats.
     */
    class LoadingState : State {
        override fun equals(other: Any?): Boolean {
            return other is LoadingState
        }

        override fun hashCode(): Int {
            return javaClass.name.hashCode()
        }
    }

    class SearchResultsState(val channels: List<TvChannel>, val movies: List<VideoTitle>, val tvShows: List<TvShow>) : State {
        override fun equals(other: Any?): Boolean {
            if (other is SearchResultsState) {
                // Equality compares channels, movies and tvShows, so distinctUntilChanged drops only
                // identical results.
                if (other.channels == channels && other.movies == movies && other.tvShows == tvShows) {
                    return true
                }
            }

            return false
        }

        /**
         * Leaves out tvShows, which still agrees with equals because equal states have equal
         * channels and movies.
         */
        override fun hashCode(): Int {
            return arrayOf(channels, movies).contentHashCode()
        }
    }

    class EmptyState : State {
        override fun equals(other: Any?): Boolean {
            return other is EmptyState
        }

        override fun hashCode(): Int {
            return javaClass.name.hashCode()
        }
    }

    class ContentState : State {
        override fun equals(other: Any?): Boolean {
            return other is ContentState
        }

        override fun hashCode(): Int {
            return javaClass.name.hashCode()
        }
    }

    class ErrorState(val error: Throwable) : State {
        override fun equals(other: Any?): Boolean {
            return other is ErrorState && other.error == error
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }
    }

}
