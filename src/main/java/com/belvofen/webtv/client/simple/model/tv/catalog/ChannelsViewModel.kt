/*
 * Loads the channel list for whichever playlist the screen selects, and publishes it along with a
 * loading flag. Callers push a Playlist into loadPlaylist. That echoes it on playlist, raises the
 * loading flag and swaps the previous subscription for one on the matching repository query. Every
 * result or error clears the flag. Results go to channels, and errors go to the handler registered
 * through onError.
 */
package com.belvofen.webtv.client.simple.model.tv.catalog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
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
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ChannelsViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = TvRepository.getInstance(app)
    private val disposables = CompositeDisposable()
    private val channelsSubject = BehaviorSubject.create<List<TvChannel>>()
    private val isLoadingSubject = BehaviorSubject.createDefault<Boolean>(false)
    /**
     * Starts as a no-op, so errors before onError is called are dropped. Each onError call
     * replaces the previous handler.
     */
    private var errorHandler: (Throwable) -> Unit = { }

    private val playlistSubject: BehaviorSubject<Playlist> = BehaviorSubject.create<Playlist>()

    /**
     * Debounced so the flag only reaches observers after 200 ms without a change; a true followed
     * by false within 100 ms delivers only false.
     */
    val isLoading: Observable<Boolean> =
        isLoadingSubject.debounce(200, TimeUnit.MILLISECONDS)

    /**
     * Backed by a BehaviorSubject, so a new observer immediately gets the last loaded list.
     */
    val channels: Observable<List<TvChannel>> =
        channelsSubject

    val playlist: Observable<Playlist> =
        playlistSubject

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun toggleFavorite(channelId: String) {
        disposables += repository
                .toggleChannelFavorite(channelId).subscribe { isFavorite ->
                    AnalyticsTracker.getInstance(getApplication())
                            .logTvChannelFavorite(channelId, isFavorite)
                }
    }

    /**
     * Blocks the calling thread until the repository emits its first value.
     */
    fun isFavorite(channelId: String): Boolean = repository
            .isTvChannelFavorite(channelId)
            .blockingFirst()

    fun loadPlaylist(playlist: Playlist) {
        playlistSubject.onNext(playlist)
        isLoadingSubject.onNext(true)
        // Disposes every earlier subscription held here, including the previous playlist's query,
        // so an older source can no longer overwrite channels after a switch.
        disposables.clear()

        // Each known playlist type maps to one repository stream; search, category, country and
        // language pass their query or id.
        val source: Observable<List<TvChannel>> = when (playlist) {
            is AllPlaylist -> repository.tvChannels
            is SearchPlaylist -> repository.findChannels(playlist.query)
            is CategoryPlaylist -> repository.getChannelsByCategory(playlist.category.id)
            is CountryPlayList -> repository.getChannelsByCountry(playlist.country.id)
            is LanguagePlaylist -> repository.getChannelsByLanguage(playlist.language.id)
            is FavoritePlaylist -> repository.favoriteChannels
            is MostWatchedPlaylist -> repository.mostWatchedChannels
            is RecentPlaylist -> repository.recentChannels
            else -> {
                // For an unrecognised type the flag is reset and channels keeps its previous list.
                isLoadingSubject.onNext(false)
                return
            }
        }

        // Results are delivered on the main thread; every emission, not only the first, clears
        // loading and replaces the published list.
        disposables += source
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            isLoadingSubject.onNext(false)
                            errorHandler(it)
                        },
                        onNext = {
                            isLoadingSubject.onNext(false)
                            channelsSubject.onNext(it)
                        }
                )
    }

    /**
     * Releases the active query when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
