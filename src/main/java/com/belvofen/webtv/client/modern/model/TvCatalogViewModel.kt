/*
 * Loads TV channel playlists for the catalog screen and reports progress as loading, content or
 * error. onRefresh, which runs at construction, combines repository streams into an ordered map
 * from each playlist to at most MAX_ITEMS_COUNT preview channels. getTvChannels fetches one
 * playlist's full list once and hands it to a callback. Both share mState and disposables, so a
 * refresh also cancels any pending getTvChannels request. The exposed streams come from
 * BehaviorSubjects, so new subscribers get the latest value, and distinctUntilChanged drops
 * repeats.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.MostWatchedPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.PopularPlaylist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import java.util.LinkedHashMap

class TvCatalogViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * No default, so playlists emits nothing until the first load succeeds.
     */
    private val mPlaylists = BehaviorSubject.create<Map<Playlist, List<Any>>>()
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)

    private val disposables = CompositeDisposable()
    private val tvRepository = TvRepository.getInstance(app)

    /**
     * Runs after the fields above are set, which onRefresh needs; a field it uses must stay
     * declared above this block.
     */
    init {
        onRefresh()
    }

    val playlists: Observable<Map<Playlist, List<Any>>> = mPlaylists.distinctUntilChanged()

    val state: Observable<State> = mState.distinctUntilChanged()

    fun getTvChannels(playlist: Playlist, callback: (List<TvChannel>) -> Unit) {
        // Each branch takes only the first emission; unknown playlist types return without
        // touching state or subscriptions.
        val request = when (playlist) {
            is AllPlaylist -> tvRepository.tvChannels.firstOrError()
            is SearchPlaylist -> tvRepository.findChannels(playlist.query).firstOrError()
            is PopularPlaylist -> tvRepository.popularChannels.firstOrError()
            is LatestAddtionsPlaylist -> tvRepository.latestChannels.firstOrError()
            is FavoritePlaylist -> tvRepository.favoriteChannels.firstOrError()
            is CategoryPlaylist -> tvRepository.getChannelsByCategory(playlist.category.id).firstOrError()
            is LanguagePlaylist -> tvRepository.getChannelsByLanguage(playlist.language.id).firstOrError()
            is GenrePlaylist -> tvRepository.getChannelsByGenre(playlist.genre.id).firstOrError()
            is CountryPlayList -> tvRepository.getChannelsByCountry(playlist.country.id).firstOrError()
            is RecentPlaylist -> tvRepository.recentChannels.firstOrError()
            is MostWatchedPlaylist -> tvRepository.mostWatchedChannels.firstOrError()
            else -> return
        }.observeOn(AndroidSchedulers.mainThread())

        // Kept in disposables so onRefresh and onCleared can cancel it.
        disposables += request.subscribeBy(
            onError = { mState.onNext(ErrorState(it)) },
            onSuccess = {
                mState.onNext(ContentState)
                callback(it)
            }
        )

        // Set after subscribing; results go through the main-thread scheduler, and the success or
        // error handler then replaces this state.
        mState.onNext(LoadingState)
    }

    fun onRefresh() {
        mState.onNext(LoadingState)
        // clear disposes the old subscriptions but leaves the container usable for the new ones
        // added below.
        disposables.clear()

        // Recomputes the whole map whenever any source emits, once all five have emitted;
        // tvChannels is subscribed separately here and in the inner combine.
        disposables += Observables.combineLatest(
            // System
            tvRepository.tvChannels,
            tvRepository.recentChannels,
            tvRepository.popularChannels,
            tvRepository.favoriteChannels,
            // User
            Observables.combineLatest(
                tvRepository.tvChannels,
                tvRepository.categories,
                tvRepository.genres,
                tvRepository.countries,
                tvRepository.languages
            ) { channels, categories, genres, countries, languages ->
                val map = LinkedHashMap<Playlist, List<Any>>()

                // Every category gets an entry even with no matching channels; a channel can
                // appear under several playlists, e.g. 25 matches are cut to the first 10.
                categories.forEach {
                    val filtered = channels.filter { c -> c.categories.contains(it.id) }
                    map[CategoryPlaylist(it)] = filtered.take(MAX_ITEMS_COUNT)
                }
                genres.forEach {
                    val filtered = channels.filter { c -> c.genres.contains(it.id) }
                    map[GenrePlaylist(it)] = filtered.take(MAX_ITEMS_COUNT)
                }
                countries.forEach {
                    val filtered = channels.filter { c -> c.countries.contains(it.id) }
                    map[CountryPlayList(it)] = filtered.take(MAX_ITEMS_COUNT)
                }
                languages.forEach {
                    val filtered = channels.filter { c -> c.languages.contains(it.id) }
                    map[LanguagePlaylist(it)] = filtered.take(MAX_ITEMS_COUNT)
                }

                map
            }
        ) { channels, recent, popular, favorite, userPlaylists ->
            val map = LinkedHashMap<Playlist, List<Any>>()
            // Insertion order sets display order: All, Recent, Popular, Favorite, then categories,
            // genres, countries and languages; only All and the user playlists are capped.
            map[AllPlaylist()] = channels.take(MAX_ITEMS_COUNT)
            map[RecentPlaylist()] = recent
            map[PopularPlaylist()] = popular
            map[FavoritePlaylist()] = favorite
            map.putAll(userPlaylists)
            map
        }.subscribeBy(
            onError = { mState.onNext(ErrorState(it)) },
            onNext = {
                mState.onNext(ContentState)
                mPlaylists.onNext(it)
            }
        )
    }

    /**
     * Disposes every outstanding repository subscription when the view model ends.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object {
        /**
         * Preview length per playlist in the refresh map; getTvChannels results are not capped.
         */
        private const val MAX_ITEMS_COUNT = 10
    }

    interface State

    /**
     * Singletons, so repeated LoadingState or ContentState emissions are filtered by
     * distinctUntilChanged on state.
     */
    object LoadingState : State
    object ContentState : State
    data class ErrorState(val error: Throwable) : State
}
