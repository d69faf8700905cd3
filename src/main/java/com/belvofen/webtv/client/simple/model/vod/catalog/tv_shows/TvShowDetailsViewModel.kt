/*
 * Loads a TV show's details and exposes them as loading, error or content states. setTvShowId
 * combines three repository streams (the show with its genres, the episode to resume, and the
 * favorite flag) into each ContentState pushed to state. Failures go to state as ErrorState and to
 * every callback registered with onError, on the main thread. toggleFavorite does nothing until
 * setTvShowId has run.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.kennyc.view.MultiStateView

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class TvShowDetailsViewModel(app: Application) : AndroidViewModel(app) {

    interface State {
        val viewState: MultiStateView.ViewState
    }

    object LoadingState : State {
        override val viewState = MultiStateView.ViewState.LOADING
    }

    data class ErrorState(val error: Throwable) : State {
        override val viewState = MultiStateView.ViewState.ERROR
    }

    /**
     * resumeEpisodeFromStart is true only when no last watched episode was found and the first
     * episode was used instead.
     */
    data class ContentState(
        val tvShow: TvShow,
        val genres: List<Genre>,
        val resumeEpisode: TvShowEpisode?,
        val resumeEpisodeFromStart: Boolean,
        val isFavorite: Boolean
    ) : State {
        override val viewState = MultiStateView.ViewState.CONTENT
    }

    private val repository = TvShowsRepository.getInstance(app)
    private var disposable: Disposable? = null
    private var toggleFavoriteDisposable: Disposable? = null
    private val disposables = CompositeDisposable()
    var tvShowId: String? = null
        private set
    private val errorSubject = PublishSubject.create<Throwable>()
    /**
     * A BehaviorSubject replays the latest state to each new subscriber.
     */
    val state: BehaviorSubject<State> = BehaviorSubject.createDefault(LoadingState)

    /**
     * Errors published before a callback registers are not replayed to it.
     */
    fun onError(action: (Throwable) -> Unit) {
        disposables += errorSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(action)
    }

    fun setTvShowId(id: String) {
        this.tvShowId = id
        // Disposing the old subscription stops results for a previous id from overwriting the new
        // states.
        disposable?.dispose()
        state.onNext(LoadingState)

        // Each emitted show triggers a genre lookup, and the show is paired with the result.
        val tvShowObservable = repository.getTvShow(id)
                .flatMapSingle { tvShow ->
                    repository.getGenres(tvShow.genres)
                            .map { tvShow to it }
                }

        // Without a last watched episode, start from the first episode from the beginning
        val resumeEpisodeObservable = repository.getLastWatchedEpisode(id)
                .switchMapSingle { lastWatchedEpisode ->
                    if (lastWatchedEpisode.isFailure) {
                        repository.getFirstEpisode(id).map { it to true }
                    } else {
                        Single.just(lastWatchedEpisode to false)
                    }
                }

        val isFavoriteObservable = repository.isTvShowFavorite(id)

        // combineLatest emits only after all three sources have emitted, so LoadingState stays
        // until then. After that, any source update emits a fresh ContentState. An error from any
        // source ends the combined stream.
        disposable = Observables.combineLatest(tvShowObservable, resumeEpisodeObservable, isFavoriteObservable) { (tvShow, genres), (episode, fromStart), isFavorite ->
            ContentState(tvShow, genres, episode.getOrNull(), fromStart, isFavorite)
        }.subscribeBy(
                onError = { error ->
                    state.onNext(ErrorState(error))
                    errorSubject.onNext(error)
                },
                onNext = { state.onNext(it) }
        )
    }

    fun toggleFavorite() {
        // Disposing first keeps only the latest toggle request running.
        toggleFavoriteDisposable?.dispose()
        tvShowId?.let {
            toggleFavoriteDisposable = repository.toggleTvShowFavorite(it).subscribe()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        toggleFavoriteDisposable?.dispose()
        disposable = null
        toggleFavoriteDisposable = null
        // This disposes the onError subscriptions.
        disposables.clear()
    }
}
