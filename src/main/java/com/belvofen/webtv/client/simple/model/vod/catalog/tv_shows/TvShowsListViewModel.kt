/*
 * Keeps a paged list of TV shows for the selected playlist and publishes it through state as
 * loading, content or error, while isLoading marks a fetch in progress. The constructor, a change
 * of playlist and refresh each clear the held shows and force a loadMore. loadMore picks a
 * repository query by playlist type and asks for TOP items, skipping those already held. It
 * appends the results, except favorite and recent lists, which replace the content whole. Favorite
 * checks and toggles go straight to the same repository.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.kennyc.view.MultiStateView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import kotlin.properties.Delegates

class TvShowsListViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * Page size: each paged request asks for at most this many shows.
         */
        private const val TOP = 50
    }

    private val tvShowsRepository = TvShowsRepository.getInstance(app)

    val state = BehaviorSubject.createDefault<State>(LoadingState)
    private val disposables = CompositeDisposable()
    private var loadMoreDisposable: Disposable? = null
    /**
     * Shows gathered across pages; its size is the skip offset for the next page, so it must be
     * emptied whenever the query changes.
     */
    private val shows = mutableListOf<VideoTitle>()
    val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Refreshes only when the new playlist is not equal to the old one, so reassigning an equal
     * playlist keeps the loaded pages.
     */
    var playlist: Playlist by Delegates.observable(AllPlaylist()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            refresh()
        }
    }

    init {
        refresh()
    }

    fun isTvShowFavorite(id: String): Boolean {
        // Blocks the calling thread until the repository emits its first value.
        return tvShowsRepository.isTvShowFavorite(id).blockingFirst()
    }

    fun toggleTvShowFavorite(id: String) {
        // Kept in disposables so onCleared clears the subscription.
        tvShowsRepository.toggleTvShowFavorite(id).subscribe().let {
            disposables += it
        }
    }

    fun loadMore(force: Boolean = false) {
        // Local copy so the when branches and the later onNext callback all test the same
        // playlist, even if the property is reassigned before results arrive.
        val playlist = playlist

        // A plain call is ignored while a load runs; refresh passes force so a new playlist can
        // replace the running request instead of waiting for it.
        if (isLoading.value == true && !force) {
            return
        }

        isLoading.onNext(true)
        // Drops the previous request so its late results are not added to the list being rebuilt.
        loadMoreDisposable?.dispose()

        // Skip offset, e.g. after two full pages existed is 100, so the next request skips 100 and
        // asks for up to 50 more.
        val existed = shows.size

        val items: Observable<List<TvShow>> = when (playlist) {
            is RecentPlaylist -> {
                // Recent and favorite queries take no page size or offset.
                tvShowsRepository.getRecentTvShows()
            }
            is SearchPlaylist -> {
                tvShowsRepository.findTvShows(playlist.query, TOP, skip = existed).toObservable()
            }
            is FavoritePlaylist -> {
                tvShowsRepository.getFavoriteTvShows()
            }
            is CategoryPlaylist -> {
                tvShowsRepository.getTvShowsByCategory(playlist.category.id, TOP, existed).toObservable()
            }
            is LanguagePlaylist -> {
                tvShowsRepository.getTvShowsByLanguage(playlist.language.id, TOP, existed).toObservable()
            }
            is GenrePlaylist -> {
                tvShowsRepository.getTvShowsByGenre(playlist.genre.id, TOP, existed).toObservable()
            }
            is CountryPlayList -> {
                tvShowsRepository.getTvShowsByCountry(playlist.country.id, TOP, existed).toObservable()
            }
            else -> {
                // take(1) keeps only the first emission of this stream.
                tvShowsRepository.getTvShows(TOP, skip = existed).take(1)
            }
        }

        // doOnEach fires for items, errors and completion, so the flag clears on the first
        // emission or on failure.
        loadMoreDisposable = items.doOnEach {
            isLoading.onNext(false)
        }.subscribeBy(
            onNext = { content ->
                // Favorite and recent lists arrive whole, so they replace the content instead of being appended
                if (playlist is FavoritePlaylist || playlist is RecentPlaylist) {
                    state.onNext(ContentState(content))
                } else {
                    shows += content
                    state.onNext(ContentState(shows))
                }
            },
            onError = {
                state.onNext(ErrorState(it))
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        loadMoreDisposable?.dispose()
        loadMoreDisposable = null
        disposables.clear()
    }

    /**
     * Clearing first makes loadMore start from skip 0, and LoadingState is shown until the first
     * page or an error arrives.
     */
    fun refresh() {
        shows.clear()
        state.onNext(LoadingState)
        loadMore(true)
    }

    interface State {
        val viewState: MultiStateView.ViewState
    }

    object LoadingState : State {
        override val viewState = MultiStateView.ViewState.LOADING
    }

    data class ErrorState(val error: Throwable) : State {
        override val viewState = MultiStateView.ViewState.ERROR
    }

    data class ContentState(val tvShows: List<VideoTitle>) : State {
        override val viewState = MultiStateView.ViewState.CONTENT
    }
}
