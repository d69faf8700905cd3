/*
 * Runs paged TV show searches and publishes the results through state as empty, loading, content
 * or error, while isLoading marks a request in flight. search stores the query, resets the results
 * and the flag, and loads the first page. loadMore appends the next TOP results after those
 * already held, and refresh repeats search with the stored query. Nothing loads until search has
 * set a query.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.kennyc.view.MultiStateView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class TvShowsSearchViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        private const val TOP = 50
    }

    private val repository = TvShowsRepository.getInstance(app)
    private val disposables = CompositeDisposable()
    private val results = mutableListOf<TvShow>()
    private var searchDisposable: Disposable? = null
    val state = BehaviorSubject.createDefault<State>(EmptyState)
    val isLoading = BehaviorSubject.createDefault(false)
    private var query: String? = null

    fun search(query: String) {
        this.query = query
        state.onNext(LoadingState)
        // Clearing the flag lets the following loadMore start even while an earlier page is still
        // loading; loadMore then disposes that request.
        isLoading.onNext(false)
        results.clear()
        loadMore()
    }

    fun isTvShowFavorite(id: String): Boolean {
        // Blocks the calling thread until the repository emits its first value.
        return repository.isTvShowFavorite(id).blockingFirst()
    }

    fun toggleTvShowFavorite(id: String) {
        repository.toggleTvShowFavorite(id).subscribe().let {
            disposables += it
        }
    }

    override fun onCleared() {
        super.onCleared()
        searchDisposable?.dispose()
        disposables.clear()
    }

    fun loadMore() {
        val query = query
        // Ignored while a page is loading or before any query is set.
        if (isLoading.value == true || query == null) {
            return
        }
        isLoading.onNext(true)
        searchDisposable?.dispose()
        // Skips the results already held, e.g. after one full page of 50 it asks for results 50 to
        // 99; doFinally clears the flag once the request ends, whether it succeeds or fails.
        searchDisposable = repository.findTvShows(query, TOP, skip = results.size).doFinally {
            isLoading.onNext(false)
        }.subscribeBy(
            onError = {
                state.onNext(ErrorState(it))
            },
            onSuccess = {
                results += it
                state.onNext(if (results.isEmpty()) EmptyState else ContentState(results))
            }
        )
    }

    fun refresh() {
        val query = query
        if (query != null) {
            search(query)
        }
    }

    interface State {
        val viewState: MultiStateView.ViewState
    }

    object LoadingState : State {
        override val viewState = MultiStateView.ViewState.LOADING
    }

    object EmptyState : State {
        override val viewState = MultiStateView.ViewState.EMPTY
    }

    data class ContentState(val tvShows: List<TvShow>) : State {
        override val viewState = MultiStateView.ViewState.CONTENT
    }

    data class ErrorState(val error: Throwable) : State {
        override val viewState = MultiStateView.ViewState.ERROR
    }
}
