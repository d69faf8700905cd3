/*
 * Tracks the playlists shown in the applications catalog and which one is selected.
 * `playListsSubject` holds the list itself, which the repository's installed stores and favorite
 * apps rebuild. `currentPlaylist` holds the selection. `playLists` and `currentPlaylistIndex` each
 * combine the two: one yields copies of the list marked by selection, the other yields the
 * selected position. The repository subscription starts at construction and ends in `onCleared`.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.repository.DeviceRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

class ApplicationsCatalogViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = DeviceRepository.getInstance(app)
    val currentPlaylist: BehaviorSubject<Playlist> = BehaviorSubject.createDefault(AllPlaylist())
    /**
     * The starting list ends with a null entry, so the element type is nullable; nulls pass
     * through the `?.clone` mapping below unchanged.
     */
    private val playListsSubject =
        BehaviorSubject.createDefault<List<Playlist?>>(
            listOf(
                SearchPlaylist(""),
                AllPlaylist(),
                FavoritePlaylist(),
                null
            )
        )

    /**
     * Each entry is cloned with a flag telling whether it equals the current playlist, so
     * subscribers get a fresh list whenever either source changes.
     */
    val playLists: Observable<List<Playlist?>> =
        io.reactivex.Observable.combineLatest(
            playListsSubject,
            currentPlaylist,
            BiFunction { a, b -> a.map { it?.clone(it == b) } }
        )

    /**
     * indexOf gives -1 when the selection is not in the list, and the filter drops that, so only
     * real positions are emitted.
     */
    val currentPlaylistIndex: Observable<Int> =
        io.reactivex.Observable.combineLatest(
            playListsSubject,
            currentPlaylist,
            BiFunction { a, b -> a.indexOf(b) }
        ).filter { it >= 0 }

    /**
     * Rebuilds the list on each change of stores or favorites; e.g. two stores and no favorites
     * give Search, All, Store, Store, with no null entry.
     */
    private val disposable: Disposable = Observables.combineLatest(
        repository.installedStores,
        repository.favoriteApps
    ).observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            val list = ArrayList<Playlist>()
            list.add(SearchPlaylist(""))
            list.add(AllPlaylist())
            if (it.second.isNotEmpty()) list.add(FavoritePlaylist())
            list.addAll(it.first.map { i -> StorePlaylist(i) })
            playListsSubject.onNext(list)
        }

    fun setPlaylist(playlist: Playlist) {
        currentPlaylist.onNext(playlist)
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
