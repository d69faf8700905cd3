/*
 * Loads one TV show season from TvShowsRepository and exposes the result as a stream of loading,
 * error or content states. setSeasonId starts a load only when the pair of ids changes, and it
 * drops any earlier subscription first. reload forces the same ids to be fetched again. The
 * BehaviorSubject gives new subscribers the latest state at once, and distinctUntilChanged drops
 * equal repeats.
 */
package com.belvofen.webtv.client.modern.model.tv_shows

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.repository.TvShowsRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class SeasonDetailsViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = TvShowsRepository.getInstance(app)

    private val disposables = CompositeDisposable()
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    val state: Observable<State> = mState.distinctUntilChanged()

    private var tvShowId: String? = null
    private var seasonId: String? = null

    fun setSeasonId(tvShowId: String, seasonId: String) {
        // Same ids keep the current state and subscription, even after an error; reload is the way
        // to retry.
        if (this.tvShowId == tvShowId && this.seasonId == seasonId) {
            return
        }
        this.tvShowId = tvShowId
        this.seasonId = seasonId
        mState.onNext(LoadingState)
        // Disposing the previous request keeps a slower, earlier season from replacing this one's
        // state.
        disposables.clear()
        disposables += repository.getSeason(tvShowId, seasonId)
            .subscribeBy(
                onError = {
                    mState.onNext(ErrorState(it))
                },
                onNext = {
                    mState.onNext(ContentState(it))
                }
            )
    }

    fun reload() {
        val tvShowId = tvShowId
        val seasonId = seasonId
        if (tvShowId != null && seasonId != null) {
            // Reset the ids so setSeasonId does not skip the same season
            this.seasonId = null
            this.tvShowId = null
            setSeasonId(tvShowId, seasonId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any pending repository request once the ViewModel is no longer used.
        disposables.clear()
    }

    interface State

    object LoadingState : State

    data class ErrorState(val error: Throwable) : State
    data class ContentState(val season: TvShowSeason) : State

}
