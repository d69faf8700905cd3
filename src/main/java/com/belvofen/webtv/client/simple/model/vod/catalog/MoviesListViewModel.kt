/*
 * Loads a chosen playlist's movies page by page and exposes the accumulated list and loading flags
 * as Rx streams. setPlaylist resets state and starts the first page; loadMore picks a repository
 * query by playlist type, uses the count already loaded as offset, and merges each result into
 * moviesSubject on the main thread. The disposable field tracks the running load, while
 * disposables holds favorite toggles.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.MoviesRepository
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
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class MoviesListViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * Page size; a result of exactly this many movies is taken to mean another page may
         * follow.
         */
        private const val TOP = 20
    }

    /**
     * The one in-flight page load, replaced on every loadMore and disposed in setPlaylist and
     * onCleared.
     */
    private var disposable: Disposable? = null

    private val repository = MoviesRepository.getInstance(app)

    private val isLoadingSubject = BehaviorSubject.createDefault(false)

    private val isLoadingMoreSubject = BehaviorSubject.createDefault(false)
    private val moviesSubject = BehaviorSubject.create<List<VideoTitle>>()

    private var errorHandler: (Throwable) -> Unit = {}

    private val playlistSubject = BehaviorSubject.create<Playlist>()

    /**
     * Turned off once a page comes back shorter than TOP, which stops loadMore until the next
     * setPlaylist.
     */
    private var canLoadMore = true

    private val disposables = CompositeDisposable()

    val playlist: Observable<Playlist> = playlistSubject

    /**
     * Only setPlaylist sets this to true, so plain loadMore calls never raise it; the debounce
     * hides loads finishing within 200 ms.
     */
    val isLoading: Observable<Boolean> = isLoadingSubject.debounce(200, TimeUnit.MILLISECONDS)

    val isLoadingMore: Observable<Boolean> = isLoadingMoreSubject.distinctUntilChanged()

    val movies: Observable<List<VideoTitle>> = moviesSubject

    /**
     * Blocks the calling thread until the repository stream emits its first value.
     */
    fun isMovieFavorite(id: String): Boolean {
        return repository.isMovieFavorite(id)
                .blockingFirst()
    }

    fun toggleMovieFavorite(id: String) {
        disposables += repository.toggleMovieFavorite(id).subscribe()
    }

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun setPlaylist(playlist: Playlist) {
        this.playlistSubject.onNext(playlist)

        isLoadingSubject.onNext(true)

        this.disposable?.dispose()
        this.disposable = null
        // Must be reset before loadMore below, whose guard would otherwise return early on the
        // cancelled load's flag.
        isLoadingMoreSubject.onNext(false)

        // Emptying the list makes the first page start at offset 0.
        this.moviesSubject.onNext(listOf())
        this.canLoadMore = true
        loadMore()
    }

    fun loadMore() {
        if (!canLoadMore) return

        if (isLoadingMoreSubject.value == true) return
        isLoadingMoreSubject.onNext(true)

        val loadedMovies = moviesSubject.value
        // Example: after two full pages 40 movies are loaded, so the next request asks for 20 from
        // offset 40. Before any setPlaylist the playlist is null and the else branch yields an
        // empty page.
        val offset = loadedMovies.orEmpty().size
        val playlist = playlistSubject.value

        this.disposable?.dispose()
        // Favorite and recent movies come unpaged from repository streams that may emit
        // repeatedly; each emission is merged like a page.
        val moviesObservable: Observable<List<VideoTitle>> = when (playlist) {
            is PopularPlaylist -> repository.getPopularMovies(TOP, offset).toObservable()
            is CategoryPlaylist -> repository.getMoviesByCategory(TOP, offset, playlist.category.id).toObservable()
            is GenrePlaylist -> repository.getMoviesByGenre(TOP, offset, playlist.genre.id).toObservable()
            is LanguagePlaylist -> repository.getMoviesByLanguage(TOP, offset, playlist.language.id).toObservable()
            is CountryPlayList -> repository.getMoviesByCountry(TOP, offset, playlist.country.id).toObservable()
            is FavoritePlaylist -> repository.favoriteMovies
            is RecentPlaylist -> repository.recentMovies
            is SearchPlaylist -> repository.findMovies(playlist.query, TOP, offset).toObservable()
            is AllPlaylist -> repository.getMovies(TOP, offset, null).toObservable()
            is LatestAddtionsPlaylist -> repository.getLatestMovies(TOP, offset).toObservable()
            else -> Observable.just(listOf())
        }

        // An error clears both flags but keeps canLoadMore, so a later loadMore retries the same
        // offset. On success distinctBy keeps the first occurrence of each id, so movies already
        // shown keep their positions.
        this.disposable = moviesObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            isLoadingSubject.onNext(false)
                            isLoadingMoreSubject.onNext(false)
                            errorHandler.invoke(it)
                        },
                        onNext = {
                            isLoadingSubject.onNext(false)
                            isLoadingMoreSubject.onNext(false)
                            val current = moviesSubject.value.orEmpty()
                            // Append the new page, dropping movies already loaded
                            val updated = (current + it).distinctBy { it.id }
                            moviesSubject.onNext(updated)
                            canLoadMore = it.size == TOP
                        }
                )
    }

    override fun onCleared() {
        super.onCleared()

        disposables.clear()

        // The page load is tracked outside disposables, so it is disposed separately.
        this.disposable?.dispose()
        this.disposable = null
    }
}
