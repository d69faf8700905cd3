/*
 * Holds the TV show catalog screen's list of playlists and which one is selected. Both subjects
 * are BehaviorSubjects, so playlists and currentPlaylistPosition re-emit from their latest values
 * whenever either changes. onRefresh runs once from init and again when called, pushing a new list
 * into playlistsSubject on the main thread. setPlaylist pushes the selection.
 */
package com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject

class TvShowsCatalogViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = TvShowsRepository.getInstance(app)
    private val disposables = CompositeDisposable()

    val currentPlaylist = BehaviorSubject.createDefault<Playlist>(AllPlaylist())

    /**
     * Starts with a null third slot, which onRefresh replaces with a FavoritePlaylist once its
     * sources emit or fail.
     */
    private val playlistsSubject = BehaviorSubject.createDefault(
        listOf<Playlist?>(
            SearchPlaylist(""),
            AllPlaylist(),
            null
        )
    )

    /**
     * Null entries stay null, and clone gets true only for the entry equal to the current
     * playlist.
     */
    val playlists: Observable<List<Playlist?>> =
        Observable.combineLatest(
            playlistsSubject, currentPlaylist,
            BiFunction<List<Playlist?>, Playlist, List<Playlist?>> { list, playlist ->
                list.map { it?.clone(it == playlist) }
            }
        )

    /**
     * indexOf gives -1 when the current playlist is not in the list, and the filter drops that
     * value, so no position is emitted then.
     */
    val currentPlaylistPosition: Observable<Int> =
        Observable.combineLatest(
            playlistsSubject, currentPlaylist,
            BiFunction<List<Playlist?>, Playlist, Int> { list, playlist ->
                list.indexOf(playlist)
            }
        ).filter { it >= 0 }

    init {
        onRefresh()
    }

    fun onRefresh() {
        // Disposes any earlier refresh subscription, so only one subscription writes to
        // playlistsSubject.
        disposables.clear()
        val genres = repository.getGenres()
        val categories = repository.getCategories()
        val recent = repository.getRecentTvShows()
        val favorite = repository.getFavoriteTvShows()

        // combineLatest emits only after all four streams have emitted at least once. Their values
        // are ignored, and each emission yields the same three playlists.
        val subscription =
            Observable.combineLatest(genres, categories, recent, favorite,
                Function4<List<Genre>, List<Category>, List<TvShow>, List<TvShow>, List<Playlist?>> { _, _, _, _ ->
                    listOf(
                        SearchPlaylist(""),
                        AllPlaylist(),
                        FavoritePlaylist()
                    )
                })
                .onErrorReturn {
                    // On error the same list is emitted, so the favorite slot still appears.
                    listOf(
                        SearchPlaylist(""),
                        AllPlaylist(),
                        FavoritePlaylist()
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playlistsSubject::onNext)

        disposables += subscription
    }

    fun setPlaylist(playlist: Playlist) {
        currentPlaylist.onNext(playlist)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
