/*
 * Exposes the TV playlists and the channels of the selected playlist as Rx streams for the UI.
 * onRefresh builds one subscription that turns the repository's catalog data into the list of
 * playlists. The same subscription switches to the channel stream of whichever playlist is
 * currently selected. Each combined result is pushed into playlistsSubject and channels.
 * setPlaylist sets the loading flag, and each result or error clears it again. playlists and
 * currentPlaylistPosition join the playlist list with the selection to mark the selected entry and
 * find its index.
 */
package com.belvofen.webtv.client.simple.model.tv

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.MostWatchedPlaylist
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

import java.util.concurrent.TimeUnit

class PlaybackCatalogViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = TvRepository.getInstance(app)

    private val disposables = CompositeDisposable()
    /**
     * Starts as a no-op until onError replaces it, and it is invoked on the main thread.
     */
    private var errorHandler: (Throwable) -> Unit = {}
    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    val playlist = BehaviorSubject.create<Playlist>()
    fun setPlaylist(playlist: Playlist) {
        // Loading is raised before the new selection is emitted, so the flag is already true while
        // switchMap fetches that playlist's channels.
        isPlaylistLoadingSubject.onNext(true)
        this.playlist.onNext(playlist)
    }

    val channels = BehaviorSubject.create<List<TvChannel>>()

    private val isPlaylistLoadingSubject = BehaviorSubject.createDefault(false)
    /**
     * Serves as the list until repository data arrives. The null slot stays null in playlists
     * because of the safe call in the map.
     */
    private val playlistsSubject: BehaviorSubject<List<Playlist?>> = BehaviorSubject.createDefault(
        listOf(AllPlaylist(), FavoritePlaylist(), null)
    )
    /**
     * Emits nothing until a playlist has been set, because playlist has no default value. Each
     * non-null entry is cloned with true only when it equals the selection.
     */
    val playlists = Observables.combineLatest(playlistsSubject, playlist) {
            playlists: List<Playlist?>,
            selectedPlaylist: Playlist ->
        playlists.map { it?.clone(it == selectedPlaylist) }
    }
    /**
     * A value is emitted only after it has stayed unchanged for 200 ms. A true that is followed by
     * false within that time yields just the false.
     */
    val isPlaylistLoading = isPlaylistLoadingSubject.debounce(200, TimeUnit.MILLISECONDS)!!
    /**
     * A selection that is not in the list, such as a SearchPlaylist, gives an index of -1, which
     * the filter drops.
     */
    val currentPlaylistPosition = Observables.combineLatest(
        playlistsSubject,
        playlist
    ) { playlists: List<Playlist?>, selectedPlaylist: Playlist ->
        playlists.indexOf(selectedPlaylist)
    }.filter { it >= 0 }!!

    init {
        onRefresh()
    }

    fun onRefresh() {
        // Disposes the previous subscription, so repeated refreshes do not stack up duplicate
        // updates.
        disposables.clear()

        // Builds the list of available playlists from the catalog data
        val availablePlaylists = Observables.combineLatest(
            repository.countries,
            repository.categories,
            repository.languages,
            repository.mostWatchedCount,
            repository.recentCount
        ) { countries: List<Country>,
            categories: List<Category>,
            languages: List<Language>,
            mostWatchedCount: Int,
            recentCount: Int ->
            val list = arrayListOf<Playlist>(AllPlaylist(), FavoritePlaylist())
            // The order is All, Favorite, Recent, MostWatched, then categories, languages and
            // countries. With recentCount 0, mostWatchedCount 3 and two categories, the list
            // starts All, Favorite, MostWatched, category 1, category 2.
            if (recentCount > 0) list += RecentPlaylist()
            if (mostWatchedCount > 0) list += MostWatchedPlaylist()
            list += categories.map { CategoryPlaylist(it) }
            list += languages.map { LanguagePlaylist(it) }
            list += countries.map { CountryPlayList(it) }
            list
        }

        // switchMap drops the old playlist's stream when a new selection arrives, so its late
        // results never reach channels.
        val playlistChannels = playlist.switchMap {
            when (it) {
                is AllPlaylist -> repository.tvChannels
                is FavoritePlaylist -> repository.favoriteChannels
                is RecentPlaylist -> repository.recentChannels
                is MostWatchedPlaylist -> repository.mostWatchedChannels
                is SearchPlaylist -> repository.findChannels(it.query)
                is CategoryPlaylist -> repository.getChannelsByCategory(it.category.id)
                is LanguagePlaylist -> repository.getChannelsByLanguage(it.language.id)
                is CountryPlayList -> repository.getChannelsByCountry(it.country.id)
                else -> Observable.just(emptyList<TvChannel>())
            }
        }

        // Emits once both sources have produced a value, and again whenever either one updates.
        // After an error the subscription ends until onRefresh runs again.
        disposables += Observables.combineLatest(availablePlaylists, playlistChannels)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    errorHandler.invoke(it)
                    isPlaylistLoadingSubject.onNext(false)
                },
                onNext = { playlistWithChannelsPair ->
                    playlistsSubject.onNext(playlistWithChannelsPair.first)
                    channels.onNext(playlistWithChannelsPair.second)
                    isPlaylistLoadingSubject.onNext(false)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the refresh subscription so that no more updates are pushed after the ViewModel is
        // cleared.
        disposables.clear()
    }
}
