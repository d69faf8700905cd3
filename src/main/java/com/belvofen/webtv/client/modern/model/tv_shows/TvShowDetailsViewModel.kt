/*
 * Drives a TV show details screen by loading a show, its recommendations without that show, and an
 * episode to resume, then publishing them as one ContentState. State flows through a
 * BehaviorSubject that starts in LoadingState and switches to ErrorState on any source error. The
 * current id, also in a BehaviorSubject, feeds the favorite flag and the add and remove calls, so
 * setTvShowId must come first.
 */
package com.belvofen.webtv.client.modern.model.tv_shows

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class TvShowDetailsViewModel(app: Application) : AndroidViewModel(app) {

    interface State

    object LoadingState : State

    data class ErrorState(val error: Throwable) : State

    data class ContentState(
        val tvShow: TvShow,
        val recommendedTvShows: List<TvShow>,
        val resumeEpisode: TvShowEpisode?
    ) : State

    private val disposables = CompositeDisposable()

    private val repository = TvShowsRepository.getInstance(app)

    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    /**
     * Equal consecutive states, such as LoadingState pushed twice, reach subscribers only once.
     */
    private val state = mState.distinctUntilChanged()

    private val tvShowId = BehaviorSubject.createDefault(Nullable<String>())

    /**
     * Each id change cancels the previous favorite query, and an empty id yields false.
     */
    private val isTvShowFavorite = tvShowId.switchMap {
        it.value?.let(repository::isTvShowFavorite) ?: Observable.just(false)
    }

    fun getState(): Observable<State> = state

    fun setTvShowId(id: String) {
        // Requesting the same id skips the reload, so reload clears the id first to get past this
        // check.
        if (tvShowId.value?.value == id)
            return

        tvShowId.onNext(Nullable(id))

        mState.onNext(LoadingState)

        // Clearing cancels the previous load and also any pending favorite add or remove.
        disposables.clear()
        // combineLatest emits once all three sources have emitted, then again on each later
        // emission.
        disposables += Observables.combineLatest(
            repository.getTvShow(id),
            repository.getRecommendedTvShows().map { it.filter { it.id != id } },
            // Resume from the last watched episode, falling back to the first one
            repository
                .getLastWatchedEpisode(id)
                .flatMapSingle {
                    // A failed last-watched lookup falls back to the first episode, and
                    // resumeEpisode is null when the chosen result is a failure.
                    if (it.isFailure) {
                        repository.getFirstEpisode(id)
                    } else {
                        Single.just(it)
                    }
                }
        ) { tvShow, items, lastWatchedEpisode ->
            ContentState(
                tvShow = tvShow,
                recommendedTvShows = items,
                resumeEpisode = lastWatchedEpisode.getOrNull()
            )
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = { mState.onNext(it) },
                onError = { mState.onNext(ErrorState(it)) }
            )
    }

    fun isTvShowFavorite() = isTvShowFavorite

    fun reload() {
        tvShowId.value?.value?.also {
            tvShowId.onNext(Nullable())
            setTvShowId(it)
        }
    }

    /**
     * Does nothing without an id, because the elvis return exits before subscribing.
     */
    fun addToFavorite() {
        disposables += repository
            .addTvShowToFavorite(tvShowId.value?.value ?: return)
            .subscribe()
    }

    fun removeFromFavorite() {
        disposables += repository
            .removeTvShowFromFavorite(tvShowId.value?.value ?: return)
            .subscribe()
    }

    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }
}
