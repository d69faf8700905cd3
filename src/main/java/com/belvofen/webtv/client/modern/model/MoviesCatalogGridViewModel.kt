package com.belvofen.webtv.client.modern.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.simple.model.Playlist

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class MoviesCatalogGridViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = MoviesRepository.getInstance(app)

    interface State

    object LoadingState : State

    object ContentState : State

    data class ErrorState(val error: Throwable) : State

    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    private val state: Observable<State>

    private val disposables = CompositeDisposable()
    private val mPlaylists = BehaviorSubject.createDefault<List<Playlist>>(emptyList())
    private val playlists: Observable<List<Playlist>>

    init {
        // Runs before state and playlists are set, relying on mState, disposables and mPlaylists
        // being declared above and so already initialized.
        onRefresh()
        // LoadingState and ContentState are singletons, so repeats of either are filtered out.
        state = mState.distinctUntilChanged()
        playlists = mPlaylists
    }

    fun getState() = state

    fun getPlaylists() = playlists

    fun onRefresh() {
        mState.onNext(LoadingState)
        // Drops the previous subscription so two loads never write to the subjects; clear, unlike
        // dispose, leaves the container reusable.
        disposables.clear()
        // Emits only after all four sources have emitted once; any later change rebuilds the
        // playlists.
        disposables += Observable.combineLatest(repository.categories,
                repository.genres,
                repository.countries,
                repository.languages,
                onRefreshCombiner())
                .subscribeBy(
                        onNext = {
                            mState.onNext(ContentState)
                            mPlaylists.onNext(it)
                        },
                        onError = {
                            mState.onNext(ErrorState(it))
                        }
                )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
