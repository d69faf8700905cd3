/*
 * Loads a season together with its parent show and exposes the screen state as a BehaviorSubject
 * of LoadingState, ErrorState or ContentState. Each state maps to a MultiStateView view state.
 * setSeasonId restarts the load, and onCleared ends it.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.kennyc.view.MultiStateView
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

/**
 * ViewModel для экрана сезона
 */
class SeasonDetailsViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = TvShowsRepository.getInstance(app)

    /**
     * New subscribers get the current state at once, starting with loading.
     */
    val state = BehaviorSubject.createDefault<State>(LoadingState)

    private var loadSeasonDisposable: Disposable? = null
    /**
     * combineLatest emits only once both sources have emitted, then again whenever either emits.
     * Each emission becomes a new ContentState whose season has its parent set in place.
     */
    fun setSeasonId(tvShowId: String, seasonId: String) {
        // Stops the previous load so a slower earlier season cannot overwrite the new one.
        loadSeasonDisposable?.dispose()

        // Shows loading again when switching seasons, before any new data arrives.
        state.onNext(LoadingState)

        // Attach the loaded show to its season as the parent
        loadSeasonDisposable = Observables.combineLatest(
            repository.getSeason(tvShowId, seasonId),
            repository.getTvShow(tvShowId),
        ) { season, tvShow ->
            season.also { it.parent = tvShow }
        }.subscribeBy(
            onError = { state.onNext(ErrorState(it)) },
            onNext = { state.onNext(ContentState(it)) },
        )
    }

    override fun onCleared() {
        super.onCleared()

        loadSeasonDisposable?.dispose()
        loadSeasonDisposable = null
    }

    /**
     * Each state carries the view state the screen switches its MultiStateView to.
     */
    interface State {
        val viewState: MultiStateView.ViewState
    }

    object LoadingState : State {
        override val viewState = MultiStateView.ViewState.LOADING
    }

    data class ErrorState(val error: Throwable) : State {
        override val viewState = MultiStateView.ViewState.ERROR
    }

    data class ContentState(val season: TvShowSeason) : State {
        override val viewState = MultiStateView.ViewState.CONTENT
    }
}
