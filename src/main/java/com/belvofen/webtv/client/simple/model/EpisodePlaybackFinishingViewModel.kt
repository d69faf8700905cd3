/*
 * Loads a TV show and one of its episodes from the given ids. It exposes them as observables,
 * along with a loading, content or error state. Each call to setIds starts a new load that
 * replaces any earlier one. Results pass through private BehaviorSubjects, so a new subscriber
 * gets the latest value at once.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.repository.TvShowsRepository

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class EpisodePlaybackFinishingViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = TvShowsRepository.getInstance(app)

    /**
     * Starts in LoadingState, so a subscriber gets a state even before any load finishes.
     */
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    private val mTvShow = BehaviorSubject.create<TvShow>()
    private val mNextEpisode = BehaviorSubject.create<TvShowEpisode>()

    /**
     * Repeated equal states are dropped. Two ErrorStates count as equal when their errors are
     * equal, since ErrorState is a data class.
     */
    val state: Observable<State> = mState.distinctUntilChanged()
    val tvShow: Observable<TvShow> = mTvShow.distinctUntilChanged()
    val episode: Observable<TvShowEpisode> = mNextEpisode.distinctUntilChanged()

    private val disposables = CompositeDisposable()

    /**
     * The latest episode from a successful load, or null before the first one.
     */
    val currentEpisode get() = mNextEpisode.value
    interface State
    object LoadingState : State
    object ContentState : State
    data class ErrorState(val error: Throwable) : State

    fun setIds(tvShowId: String, nextSeasonId: String, nextEpisodeId: String) {
        mState.onNext(LoadingState)

        // Cancels the previous load so a slower, earlier request cannot overwrite the result for
        // the new ids.
        disposables.clear()

        // combineLatest emits only once both requests have emitted, and again whenever either
        // emits. An error from either one ends the load and shows ErrorState.
        disposables += Observables.combineLatest(
            repository.getTvShow(tvShowId),
            repository.getEpisode(tvShowId, nextSeasonId, nextEpisodeId)
        ).subscribeBy(
            onError = { mState.onNext(ErrorState(it)) },
            onNext = {
                mTvShow.onNext(it.first)
                mNextEpisode.onNext(it.second)
                mState.onNext(ContentState)
            },
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any load still running when the view model is discarded.
        disposables.clear()
    }
}
