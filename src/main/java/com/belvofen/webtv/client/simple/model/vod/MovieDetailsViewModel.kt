/*
 * Loads one movie's details, genres and favourite state from the movies repository and republishes
 * them through behaviour subjects, which replay the latest value to each new subscriber.
 * setMovieId must be called before toggleFavorite does anything, and each call replaces the
 * earlier subscriptions. Loading goes true when a load starts and false on the first combined
 * result or on an error, which is passed to the handler given to onError.
 */
package com.belvofen.webtv.client.simple.model.vod

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class MovieDetailsViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = MoviesRepository.getInstance(app)

    /**
     * Stays null until setMovieId runs, and while it is null toggleFavorite is a no-op.
     */
    private var movieId: String? = null

    private val disposables = CompositeDisposable()
    private val isLoadingSubject = BehaviorSubject.createDefault(false)

    val movie: BehaviorSubject<VideoTitle> = BehaviorSubject.create()
    private val isFavoriteSubject = BehaviorSubject.createDefault(false)
    private val movieGenreSubject = BehaviorSubject.create<String>()

    val isFavorite: Observable<Boolean> = isFavoriteSubject
    val isLoading: Observable<Boolean> = isLoadingSubject
    val genre: Observable<String> = movieGenreSubject

    /**
     * Defaults to ignoring errors; it is read when the error arrives, so a handler set after
     * setMovieId still receives it.
     */
    private var errorHandler: (Throwable) -> Unit = {}

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun toggleFavorite() {
        // In the analytics call, it is this movie id, not the toggle result, which is named
        // isFavorite.
        movieId?.let {
            disposables += repository.toggleMovieFavorite(it)
                .subscribe { isFavorite ->
                    AnalyticsTracker.getInstance(getApplication()).logMovieFavorite(it, isFavorite)
                }
        }
    }

    fun setMovieId(id: String) {
        movieId = id

        isLoadingSubject.onNext(true)

        // Drops the previous movie's streams, including any pending favourite toggle, so stale
        // results cannot overwrite the new movie; the container stays reusable.
        disposables.clear()

        disposables += repository.isMovieFavorite(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isFavoriteSubject::onNext)

        // combineLatest emits only after both sources have emitted once; genres titled Drama and
        // Comedy are joined as "Drama, Comedy".
        disposables += Observables.combineLatest(repository.getMovie(id), repository.getMovieGenres(id))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                },
                onNext = {
                    isLoadingSubject.onNext(false)

                    movie.onNext(it.first)
                    movieGenreSubject.onNext(it.second.joinToString { genre -> genre.title })
                }
            )
    }

    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }
}
