/*
 * Keeps the movie catalog's list of playlists and the selected one, both as Rx streams for the UI.
 * onRefresh rebuilds the list from four repository streams into playlistsSubject on the main
 * thread, while setPlaylist pushes the selection into currentPlaylist. The playlists and
 * currentPlaylistPosition streams each combine those two subjects, so either change re-emits both.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class MoviesCatalogViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = MoviesRepository.getInstance(app)

    private val disposables = CompositeDisposable()

    private var errorHandler: (Throwable) -> Unit = {}

    val currentPlaylist = BehaviorSubject.createDefault<Playlist>(
            AllPlaylist()
    )

    /**
     * Placeholder shown until onRefresh's first combined emission replaces it; the trailing null
     * passes through playlists as null because of the safe call there.
     */
    private val playlistsSubject = BehaviorSubject.createDefault<List<Playlist?>>(listOf(
            SearchPlaylist(""),
            AllPlaylist(),
            LatestAddtionsPlaylist(),
            null
    ))

    /**
     * Playlists with the current one marked as selected
     */
    val playlists: Observable<List<Playlist?>> = Observables
            .combineLatest(playlistsSubject, currentPlaylist, { playlists, current ->
                playlists.map { it?.clone(it == current) }
            })

    /**
     * Observes current playlist position
     */
    val currentPlaylistPosition: Observable<Int> = Observables
            .combineLatest(playlistsSubject, currentPlaylist, { playlists, current ->
                playlists.indexOf(current)
            })
            .filter { it >= 0 }

    /**
     * Runs after the property initializers above, so repository, disposables and playlistsSubject
     * exist when onRefresh uses them; placed earlier, onRefresh would find them uninitialized.
     */
    init {
        onRefresh()
    }

    /**
     * If the playlist equals no entry of the current list, indexOf gives -1 and
     * currentPlaylistPosition emits nothing, while playlists still re-emits with every clone
     * passed false.
     */
    fun setPlaylist(playlist: Playlist) {
        this.currentPlaylist.onNext(playlist)
    }

    /**
     * The handler is read when an error arrives, so one set after construction also applies to
     * the refresh already running.
     */
    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun onRefresh() {
        // Dropping the previous subscription keeps a single combination feeding playlistsSubject.
        disposables.clear()

        // Emits only once all four streams have emitted, then on any later emission. Example: two
        // categories, one genre, no recent and some favorites give Search, All, Latest, Favorite,
        // two CategoryPlaylists and one GenrePlaylist, eight entries.
        disposables += Observables.combineLatest(
                repository.categories,
                repository.genres,
                repository.recentMovies,
                repository.favoriteMovies,
                { categories, genres, recentMovies, favoriteMovies ->
                    listOfNotNull<Playlist>(
                            SearchPlaylist(""),
                            AllPlaylist(),
                            LatestAddtionsPlaylist(),
                            if (recentMovies.isNotEmpty()) RecentPlaylist() else null,
                            if (favoriteMovies.isNotEmpty()) FavoritePlaylist() else null
                    ) + categories.map { CategoryPlaylist(it) } + genres.map { GenrePlaylist(it) }
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { errorHandler(it) },
                        onNext = playlistsSubject::onNext
                )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the refresh subscription so repository updates no longer reach this ViewModel.
        disposables.clear()
    }
}
