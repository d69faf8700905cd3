/*
 * Runs movie searches through the repository and gives the UI a loading flag and the latest result
 * list as observables. find sets loading on, drops earlier subscriptions and starts a new search.
 * Results are observed on the main thread, where loading is switched off and either the list or
 * the error is published. Errors go to the handler set through onError.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.MoviesRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class MoviesSearchViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = MoviesRepository.getInstance(app)

    private val disposables = CompositeDisposable()

    private val isLoadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * A value reaches observers only after 200 ms without a new one: true at 0 ms and false at 150
     * ms yields just false at 350 ms, so quick searches never show loading.
     */
    val isLoading: Observable<Boolean> = isLoadingSubject.debounce(200, TimeUnit.MILLISECONDS)

    private val moviesSubject: BehaviorSubject<List<VideoTitle>> =
        BehaviorSubject.createDefault(emptyList())
    /**
     * Late subscribers get the latest list at once, starting with an empty list.
     */
    val movies: Observable<List<VideoTitle>> = moviesSubject

    /**
     * Errors are ignored until onError supplies a handler.
     */
    private var errorHandler: (Throwable) -> Unit = { /* NOP */ }

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    /**
     * Blocks the calling thread until the repository emits its first value.
     */
    fun isMovieFavorite(id: String): Boolean = repository.isMovieFavorite(id).blockingFirst()
    fun toggleMovieFavorite(id: String) {
        disposables += repository.toggleMovieFavorite(id).subscribe()
    }

    fun find(query: String) {
        isLoadingSubject.onNext(true)

        // clear disposes the previous search, and any pending favorite toggle, while leaving the
        // container usable for the new subscription.
        disposables.clear()
        disposables += repository.findMovies(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                },
                onNext = {
                    isLoadingSubject.onNext(false)
                    moviesSubject.onNext(it)
                },
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
