/*
 * Loads the TV channels for a chosen playlist and exposes them, with a screen state, as Rx
 * streams. Calling setPlaylist posts a loading state, cancels the previous load and subscribes to
 * the repository stream that matches the playlist type. Each emitted list updates the channel
 * stream and then sets the state to empty or content, and an error sets an error state.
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
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class TvChannelsGridViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Replays the latest list to new subscribers and starts empty.
     */
    private val mChannels = BehaviorSubject.createDefault<List<TvChannel>>(emptyList())

    private val disposables = CompositeDisposable()

    private val mState = BehaviorSubject.createDefault<State>(ContentState)

    private val tvRepository = TvRepository.getInstance(app)

    /**
     * Repeated posts of the same singleton state, such as two ContentState posts in a row, reach
     * observers only once.
     */
    val state: Observable<State> = mState.distinctUntilChanged()

    val channels: Observable<List<TvChannel>> = mChannels

    fun setPlaylist(playlist: Playlist) {
        mState.onNext(LoadingState)
        // Dropping the earlier subscription keeps a slow result from the previous playlist from
        // overwriting the new one.
        disposables.clear()
        val tvChannels: Observable<List<TvChannel>> = when (playlist) {
            is AllPlaylist -> tvRepository.tvChannels
            is PopularPlaylist -> tvRepository.popularChannels
            is LatestAddtionsPlaylist -> tvRepository.latestChannels
            is FavoritePlaylist -> tvRepository.favoriteChannels
            is CategoryPlaylist -> tvRepository.getChannelsByCategory(playlist.category.id)
            is LanguagePlaylist -> tvRepository.getChannelsByLanguage(playlist.language.id)
            is GenrePlaylist -> tvRepository.getChannelsByGenre(playlist.genre.id)
            is CountryPlayList -> tvRepository.getChannelsByCountry(playlist.country.id)
            is RecentPlaylist -> tvRepository.recentChannels
            is MostWatchedPlaylist -> tvRepository.mostWatchedChannels
            is SearchPlaylist -> tvRepository.findChannels(playlist.query)
            else -> Observable.just(emptyList())
        }
        // The list is pushed before the state, so observers reacting to ContentState already see
        // the new channels.
        disposables += tvChannels.subscribeBy(
            onError = { mState.onNext(ErrorState(it)) },
            onNext = {
                mChannels.onNext(it)
                mState.onNext(if (it.isEmpty()) EmptyState else ContentState)
            }
        )
    }

    /**
     * Stops any load still running once the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    interface State
    object LoadingState : State
    object ContentState : State
    object EmptyState : State
    /**
     * Two ErrorState values are equal only when they hold equal throwables, so a different error
     * is always passed on.
     */
    data class ErrorState(val error: Throwable) : State
}
