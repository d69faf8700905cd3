/*
 * Loads a TV show, or one of its seasons, from the repository and exposes the show, the selected
 * season, all seasons and that season's episodes as separate streams, plus a loading, content or
 * error state. setTvShowId sets the state to loading, disposes any earlier load and calls
 * getSeason when a season id is given, otherwise getTvShow with the first season selected. State
 * becomes ContentState only after the data subjects are fed, so observers reacting to content
 * already see the values. Each stream is distinctUntilChanged, so consecutive equal values are
 * skipped.
 */
package com.belvofen.webtv.client.simple.model.vod

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.repository.TvShowsRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class EpisodeSelectorViewModel(app: Application) : AndroidViewModel(app) {

    private var disposable: Disposable? = null

    private val repository = TvShowsRepository.getInstance(app)

    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    /**
     * These subjects have no default, so observers receive nothing until a load succeeds.
     */
    private val mTvShow = BehaviorSubject.create<TvShow>()
    private val mSeason = BehaviorSubject.create<TvShowSeason>()
    private val mSeasons = BehaviorSubject.create<List<TvShowSeason>>()
    private val mEpisodes = BehaviorSubject.create<List<TvShowEpisode>>()

    /**
     * The singleton states compare equal to themselves, so a repeated LoadingState is dropped;
     * ErrorState compares by its throwable.
     */
    val state: Observable<State> = mState.distinctUntilChanged()
    val tvShow: Observable<TvShow> = mTvShow.distinctUntilChanged()
    val season: Observable<TvShowSeason> = mSeason.distinctUntilChanged()
    val seasons: Observable<List<TvShowSeason>> = mSeasons.distinctUntilChanged()
    val episodes: Observable<List<TvShowEpisode>> = mEpisodes.distinctUntilChanged()

    fun setTvShowId(tvShowId: String, seasonId: String?) {
        mState.onNext(LoadingState)
        // Without this, a slower earlier load could emit after a newer one and mix data from two
        // shows.
        disposable?.dispose()
        disposable = if (seasonId != null) {
            repository.getSeason(tvShowId, seasonId)
                .subscribeBy(
                    onError = { mState.onNext(ErrorState(it)) },
                    onNext = {
                        mSeason.onNext(it)
                        mTvShow.onNext(it.parent)
                        mSeasons.onNext(it.parent.seasons)
                        mEpisodes.onNext(it.episodes)
                        mState.onNext(ContentState)
                    }
                )
        } else {
            repository.getTvShow(tvShowId)
                .subscribeBy(
                    onError = { mState.onNext(ErrorState(it)) },
                    onNext = {
                        it.seasons.firstOrNull()?.let { season ->
                            mSeason.onNext(season)
                            mEpisodes.onNext(season.episodes)
                        }
                        mTvShow.onNext(it)
                        mSeasons.onNext(it.seasons)
                        mState.onNext(ContentState)
                    }
                )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops repository callbacks from updating the subjects after the view model is cleared.
        disposable?.dispose()
        disposable = null
    }

    interface State

    object LoadingState : State
    object ContentState : State
    data class ErrorState(val error: Throwable) : State
}
