/*
 * Drives a paged grid of video titles: setPlaylist picks a source and restarts from an empty list,
 * and loadMore fetches the next page for that source and appends it to the accumulated list.
 * Progress and outcome are published through four BehaviorSubjects, so a new subscriber gets the
 * latest list, loading flag, more-pages flag and screen state at once. The request in flight is
 * held in loadMoreDisposable. That field both stops overlapping loads and is disposed when the
 * playlist changes or the view model is cleared.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.PopularPlaylist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.util.toast
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class MoviesGridViewModel(app: Application) : AndroidViewModel(app) {

    interface State
    object ContentState : State
    object LoadingState : State
    object EmptyState : State
    /**
     * ErrorState is a data class, so two errors compare by their Throwable, and the other states
     * are singleton objects; this lets distinctUntilChanged on state drop repeats.
     */
    data class ErrorState(val error: Throwable) : State

    private val repository = MoviesRepository.getInstance(app)
    private var loadMoreDisposable: Disposable? = null
    private val mIsLoadingMore = BehaviorSubject.createDefault(false)
    private val mMovies = BehaviorSubject.createDefault<List<VideoTitle>>(emptyList())
    private val mCanLoadMore = BehaviorSubject.createDefault(true)
    private val mState = BehaviorSubject.createDefault<State>(ContentState)
    /**
     * Null until setPlaylist is first called, and loadMore does nothing while it is null.
     */
    private var mPlaylist: Playlist? = null

    /**
     * Only state, isLoadingMore and canLoadMore drop repeated values; movies re-emits every list,
     * including equal ones.
     */
    val state: Observable<State> = mState.distinctUntilChanged()
    val isLoadingMore: Observable<Boolean> = mIsLoadingMore.distinctUntilChanged()
    val canLoadMore: Observable<Boolean> = mCanLoadMore.distinctUntilChanged()
    val movies: Observable<List<VideoTitle>> = mMovies

    fun setPlaylist(playlist: Playlist) {
        mPlaylist = playlist
        // The list is emptied before loadMore runs so that the first request uses offset 0.
        mMovies.onNext(emptyList())
        mCanLoadMore.onNext(true)
        mState.onNext(LoadingState)
        // The pending load is disposed and the field nulled, otherwise the guard at the top of
        // loadMore would return early and the new playlist would not load.
        loadMoreDisposable?.dispose()
        loadMoreDisposable = null
        // Passing true sends a failure on the first page to ErrorState instead of a toast.
        loadMore(true)
    }

    /**
     * publishError chooses how a failure surfaces: as ErrorState on the state stream, or as a
     * toast while the current state is kept.
     */
    fun loadMore(publishError: Boolean = false) {
        // Returns while a request is still held, so repeated calls from scrolling do not stack
        // requests.
        if (loadMoreDisposable != null) return
        mPlaylist?.let {
            mIsLoadingMore.onNext(true)
            // The offset is the number of titles already loaded, for example 36 after two full
            // pages of 18.
            val offset = mMovies.value?.size ?: 0
            val loadMore: Observable<List<VideoTitle>> = when (it) {
                is AllPlaylist -> {
                    repository.getMovies(TOP, offset, null).toObservable()
                }
                is FavoritePlaylist -> {
                    // Favorites and recents are taken as whole streams, without the offset or page
                    // size.
                    repository.favoriteMovies
                }
                is RecentPlaylist -> {
                    repository.recentMovies
                }
                is PopularPlaylist -> {
                    repository.getPopularMovies(TOP, offset).toObservable()
                }
                is LatestAddtionsPlaylist -> {
                    repository.getLatestMovies(TOP, offset).toObservable()
                }
                is SearchPlaylist -> {
                    repository.findMovies(it.query, TOP, offset).toObservable()
                }
                is CategoryPlaylist -> {
                    repository.getMoviesByCategory(TOP, offset, it.category.id)
                        .toObservable()
                }
                is LanguagePlaylist -> {
                    repository.getMoviesByLanguage(TOP, offset, it.language.id)
                        .toObservable()
                }
                is GenrePlaylist -> {
                    repository.getMoviesByGenre(TOP, offset, it.genre.id)
                        .toObservable()
                }
                is CountryPlayList -> {
                    repository.getMoviesByCountry(TOP, offset, it.country.id)
                        .toObservable()
                }
                else -> {
                    // Any other playlist type yields an empty page, which on the first load leads
                    // to EmptyState.
                    Observable.just(emptyList())
                }
            }
            // Each page is appended to the existing list. A page shorter than TOP marks the end:
            // 18 items keep canLoadMore true, while 5 set it to false. EmptyState is chosen only
            // when the first page, at offset 0, comes back empty. Both callbacks reset
            // loadMoreDisposable to null.
            loadMoreDisposable = loadMore.subscribeBy(
                onNext = { movies ->
                    mIsLoadingMore.onNext(false)
                    mMovies.onNext((mMovies.value ?: emptyList()) + movies)
                    mCanLoadMore.onNext(movies.size == TOP)
                    mState.onNext(if (offset == 0 && movies.isEmpty()) EmptyState else ContentState)
                    loadMoreDisposable = null
                },
                onError = { error ->
                    mIsLoadingMore.onNext(false)
                    if (publishError) {
                        mState.onNext(ErrorState(error))
                    } else {
                        getApplication<Application>().toast(error.findMessage(getApplication<Application>()))
                    }
                    loadMoreDisposable = null
                }
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops an outstanding request from pushing into the subjects after the view
        // model is gone.
        loadMoreDisposable?.dispose()
        loadMoreDisposable = null
    }

    companion object {
        /**
         * Page size of 18 titles per request; a page must reach this length for canLoadMore to
         * stay true.
         */
        private const val TOP = 3*6
        const val SPAN_COUNT = 6
    }
}
