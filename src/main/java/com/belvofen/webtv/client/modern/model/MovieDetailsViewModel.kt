/*
 * Drives a movie details screen from one subject that holds the selected movie id. Each new id
 * switches the state stream to a loading state, then to content built from the movie and its
 * related movies, or to an error state. Ids that are replaced are pushed on a stack so back() can
 * return to them in reverse order. The favorite flag follows the current id the same way.
 * currentMovie is filled only when content arrives and is cleared on every id change, so the
 * favorite actions work only on a loaded movie.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application

import com.belvofen.webtv.client.api.entities.common.Picture
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.MediaClip
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.data.Row
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import java.util.Stack

class MovieDetailsViewModel(app: Application) : StateViewModel(app) {

    private val moviesRepository = MoviesRepository.getInstance(app)

    /**
     * The blank default means no movie is selected yet, and onCreateState maps it to a plain
     * loading state.
     */
    private val movieIdSubject = BehaviorSubject.createDefault("")
    /**
     * Holds the ids that setMovieId replaced, most recent on top; blank ids are never pushed.
     */
    private val moviesStack = Stack<String>()

    private var currentMovie: VideoTitle? = null

    private val isMovieFavorite: Observable<Boolean>

    class LoadingState : StateViewModel.State

    class ContentState(val movie: VideoTitle, val rows: List<Row<*>>) : StateViewModel.State

    class ErrorState(val error: Throwable) : StateViewModel.State

    init {
        // switchMap drops the favorite stream of the previous id, so only the current movie's flag
        // is emitted.
        isMovieFavorite = movieIdSubject.switchMap { moviesRepository.isMovieFavorite(it) }
    }

    override fun onCreateState(): Observable<StateViewModel.State> = movieIdSubject
            .distinctUntilChanged()
            .switchMap { movieId ->
                if (movieId.isBlank())
                    Observable.just(LoadingState())
                else {
                    // Emitted first so the screen shows loading while both repository calls run.
                    val source1 = Observable.just(LoadingState())
                    val source2 = moviesRepository.getMovie(movieId)
                    val source3 = moviesRepository.getRelatedMovies(movieId)
                    // combineLatest waits until both the movie and its related list have arrived,
                    // then emits again whenever either one changes.
                    val source4 = Observables.combineLatest(source2, source3) { movie, relatedMovies ->
                        currentMovie = movie

                        val rows = arrayListOf<Row<*>>()

                        if (movie.screenshots.isNotEmpty()) {
                            rows.add(ScreenshotsRow(movie))
                        }

                        // A row is added only for more than one trailer, so a movie with exactly
                        // one trailer gets no trailers row.
                        if (movie.trailers.size > 1) {
                            rows.add(TrailersRow(movie))
                        }

                        if (relatedMovies.isNotEmpty()) {
                            rows.add(RelatedVideosRow(relatedMovies))
                        }

                        // The cast widens the type so onErrorReturn can return an ErrorState from
                        // the same stream.
                        ContentState(movie, rows) as StateViewModel.State
                    }.onErrorReturn {
                        ErrorState(it)
                    }
                    Observable.merge(source1, source4)
                }
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    class ScreenshotsRow(movie: VideoTitle) : Row<Picture>(movie.screenshots)

    class TrailersRow(movie: VideoTitle) : Row<MediaClip>(movie.trailers)

    class RelatedVideosRow(related: List<VideoTitle>) : Row<VideoTitle>(related)

    fun isMovieFavorite(): Observable<Boolean> = isMovieFavorite

    fun setMovieId(id: String) {
        val currentId = movieIdSubject.value ?: ""

        // Setting the same id again pushes nothing and does not restart loading.
        if (currentId == id)
            return

        if (currentId.isNotBlank()) {
            moviesStack.push(currentId)
        }

        currentMovie = null
        movieIdSubject.onNext(id)
    }

    fun getCurrentMovieId(): String {
        return movieIdSubject.value ?: ""
    }

    /**
     * No-op until the selected movie's content has loaded.
     */
    fun addToFavorites() {
        currentMovie?.let { currentMovie ->
            moviesRepository.addMovieToFavorites(currentMovie.id).subscribe()
            AnalyticsTracker.getInstance(context).logMovieFavorite(currentMovie.id, true)
        }
    }

    fun removeFromFavorites() {
        currentMovie?.let { currentMovie ->
            moviesRepository.removeMovieFromFavorites(currentMovie.id).subscribe()
            AnalyticsTracker.getInstance(context).logMovieFavorite(currentMovie.id, false)
        }
    }

    /**
     * Pops without pushing the current id, so repeated calls walk back through history; false
     * tells the caller there is nothing left to go back to.
     */
    fun back(): Boolean = if (moviesStack.isEmpty()) {
        false
    } else {
        currentMovie = null
        movieIdSubject.onNext(moviesStack.pop())
        true
    }
}
