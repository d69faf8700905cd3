/*
 * Turns the user's favorite channels, movies and TV shows into a stream of screen states, starting
 * with a loading marker. The three repository streams are combined, so content appears only after
 * each has emitted at least once. After that, an update from any of them rebuilds the state.
 * Value-based equality on the state classes lets repeated identical states be dropped before
 * delivery on the main thread.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.data.Row
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.TvShowsRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import java.util.Arrays

class FavoritesViewModel(app: Application) : StateViewModel(app) {

    private val tvRepository = TvRepository.getInstance(app)
    private val moviesRepository = MoviesRepository.getInstance(app)
    private val tvShowsRepository = TvShowsRepository.getInstance(app)

    /**
     * A failure in any source becomes an ErrorState, and the stream ends there;
     * distinctUntilChanged depends on the equals overrides below.
     */
    override fun onCreateState(): Observable<State> =
        Observable.just<State>(LoadingState())
            .mergeWith(
                Observables.combineLatest(
                    tvRepository.favoriteChannels,
                    moviesRepository.favoriteMovies,
                    tvShowsRepository.getFavoriteTvShows()
                ) { channels, movies, tvShows ->
                    if (channels.isEmpty() && movies.isEmpty() && tvShows.isEmpty())
                        return@combineLatest EmptyState()

                    // Rows keep a fixed order of channels, movies, then TV shows, and an empty
                    // list gets no row; for example, no channels but two movies yields a single
                    // movie row.
                    val rows = mutableListOf<Row<*>>()
                    if (channels.isNotEmpty()) rows.add(FavoriteChannelsRow(channels))
                    if (movies.isNotEmpty()) rows.add(FavoriteMoviesRow(movies))
                    if (tvShows.isNotEmpty()) rows.add(FavoriteTvShowsRow(tvShows))
                    return@combineLatest ContentState(rows)
                }
            )
            .onErrorReturn { ErrorState(it) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    class LoadingState : State {
        override fun equals(other: Any?): Boolean = other is LoadingState
        override fun hashCode(): Int = this.javaClass.name.hashCode()
    }

    /**
     * All instances are equal, so consecutive all-empty updates reach observers as one EmptyState.
     */
    class EmptyState : State {
        override fun equals(other: Any?): Boolean = other is EmptyState
        override fun hashCode(): Int = this.javaClass.name.hashCode()
    }

    class ErrorState(val error: Throwable) : State {
        override fun equals(other: Any?): Boolean = (other is ErrorState) && other.error == error
        override fun hashCode(): Int = error.hashCode()
    }

    /**
     * Equality compares the row lists element by element, and the hash is built from the same
     * elements in order.
     */
    class ContentState(val rows: List<Row<*>>) : State {
        override fun equals(other: Any?): Boolean = other is ContentState && other.rows == rows
        override fun hashCode(): Int = Arrays.hashCode(rows.toTypedArray())
    }

    class FavoriteChannelsRow(channels: List<TvChannel>) : Row<TvChannel>(channels)
    class FavoriteMoviesRow(movies: List<VideoTitle>) : Row<VideoTitle>(movies)
    class FavoriteTvShowsRow(tvShows: List<TvShow>) : Row<TvShow>(tvShows)

}
