/*
 * Shows a paged grid of tv shows or episodes for the selected Playlist: items go into a
 * LoadMoreArrayObjectAdapter, and screen status goes through a BehaviorSubject as Loading, Empty,
 * Error or Content. setPlaylist resets the screen and loads the first page, and loadMore appends
 * the next page. onRefresh forces setPlaylist to reload the current playlist. getTvShowsObservable
 * maps each playlist type to a repository call, and results are observed on the main thread before
 * they touch the adapter. Separate disposables track the first-page and load-more subscriptions.
 */
package com.belvofen.webtv.client.modern.model.tv_shows

import android.app.Application
import android.widget.Toast

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.presenter.EpisodeCardPresenter
import com.belvofen.webtv.client.modern.presenter.TvShowCardPresenter
import com.belvofen.webtv.client.modern.util.LoadMoreArrayObjectAdapter
import com.belvofen.webtv.client.modern.util.toList
import com.belvofen.webtv.client.repository.TvShowsRepository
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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class TvShowsPlaylistViewModel(app: Application) : AndroidViewModel(app) {
    interface State
    object LoadingState : State
    object EmptyState : State
    data class ErrorState(val error: Throwable) : State
    object ContentState : State

    companion object {
        /**
         * TOP is the page size sent to the paged repository calls; a page of at least TOP items is
         * taken to mean more may follow.
         */
        const val TOP = 30
        const val COLUMN_COUNT = 6
        const val ROW_COUNT = 5
    }

    private val repository = TvShowsRepository.getInstance(app)
    val state = BehaviorSubject.createDefault<State>(LoadingState)
    val adapter = LoadMoreArrayObjectAdapter(object : PresenterSelector() {
        private val tvShowPresenter = TvShowCardPresenter()
        private val episodePresenter = EpisodeCardPresenter(true)

        // Episodes are matched before TvShow; any other item type throws.
        override fun getPresenter(item: Any?): Presenter {
            return when (item) {
                is TvShowEpisode -> episodePresenter
                is TvShow -> tvShowPresenter
                else -> throw IllegalArgumentException(item.toString())
            }
        }

        override fun getPresenters(): Array<Presenter> {
            return arrayOf(tvShowPresenter, episodePresenter)
        }
    })
    /**
     * Current playlist; null until setPlaylist runs.
     */
    private var playlist: Playlist? = null
    private var disposable: Disposable? = null
    private var loadMoreDisposable: Disposable? = null

    /**
     * Does nothing if no playlist was set. Clearing the field first defeats the equality check in
     * setPlaylist so the same playlist reloads.
     */
    fun onRefresh() {
        playlist?.let { playlist ->
            this.playlist = null
            setPlaylist(playlist)
        }
    }

    fun setPlaylist(playlist: Playlist) {
        // Selecting an equal playlist again is a no-op, so the pages already loaded stay.
        if (this.playlist == playlist) return
        this.playlist = playlist
        state.onNext(LoadingState)
        disposable?.dispose()
        // Dropping both subscriptions and the loading flag keeps a late page from the previous
        // playlist out of the adapter.
        loadMoreDisposable?.dispose()
        adapter.loadMoreItem.isLoading = false
        // setItems replaces the adapter contents. Load-more shows only after a full page (30 items
        // with TOP 30, not 29) and never for recent or favorite lists, which are not paged. An
        // empty result gives EmptyState.
        disposable = getTvShowsObservable(playlist, 0).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { error -> state.onNext(ErrorState(error)) },
            onNext = { tvShows ->
                adapter.setItems(tvShows, null)
                adapter.loadMoreItem.isVisible = tvShows.size >= TOP &&
                    playlist !is RecentPlaylist && playlist !is FavoritePlaylist
                state.onNext(if (tvShows.isEmpty()) EmptyState else ContentState)
            }
        )
    }

    fun loadMore() {
        // skip is the number of TvShow items already in the adapter, computed before the in-flight
        // check; e.g. after one full page of 30 shows the next request skips 30.
        playlist?.let { playlist ->
            val skip = adapter.toList().count { it is TvShow }
            if (adapter.loadMoreItem.isLoading) return
            adapter.loadMoreItem.isLoading = true
            loadMoreDisposable?.dispose()
            // doOnEach clears isLoading on any item, error or completion. Errors only show a
            // toast, so state and loaded pages stay as they are. Load-more stays visible only if
            // this page was full.
            loadMoreDisposable = getTvShowsObservable(playlist, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach { adapter.loadMoreItem.isLoading = false }
                .subscribeBy(
                    onError = { error ->
                        Toast.makeText(getApplication(), error.findMessage(getApplication()), Toast.LENGTH_LONG).show()
                    },
                    onNext = { tvShows ->
                        adapter.addAll(tvShows)
                        adapter.loadMoreItem.isVisible = tvShows.size >= TOP
                    }
                )
        }
    }

    /**
     * The first three cases keep only the first emission via take(1); the id and search cases are
     * converted with toObservable. Recent and favorite ignore TOP and skip and are not cut, so
     * their later emissions reset the adapter again. Any other playlist type yields an empty list,
     * which leads to EmptyState.
     */
    private fun getTvShowsObservable(playlist: Playlist, skip: Int): Observable<out List<VideoTitle>> = when (playlist) {
        is AllPlaylist -> repository.getTvShows(TOP, skip).take(1)
        is PopularPlaylist -> repository.getPopularTvShows(TOP, skip).take(1)
        is LatestAddtionsPlaylist -> repository.getLatestTvShows(TOP, skip).take(1)
        is RecentPlaylist -> repository.getRecentEpisodes()
        is FavoritePlaylist -> repository.getFavoriteTvShows()
        is GenrePlaylist -> repository.getTvShowsByGenre(playlist.genre.id, TOP, skip).toObservable()
        is CategoryPlaylist -> repository.getTvShowsByCategory(playlist.category.id, TOP, skip).toObservable()
        is CountryPlayList -> repository.getTvShowsByCountry(playlist.country.id, TOP, skip).toObservable()
        is LanguagePlaylist -> repository.getTvShowsByLanguage(playlist.language.id, TOP, skip).toObservable()
        is SearchPlaylist -> repository.findTvShows(playlist.query, TOP, skip).toObservable()
        else -> Observable.just(emptyList())
    }

    /**
     * Both subscriptions are disposed so no callback reaches the adapter or state after the view
     * model is cleared.
     */
    override fun onCleared() {
        disposable?.dispose()
        loadMoreDisposable?.dispose()
        super.onCleared()
    }
}
