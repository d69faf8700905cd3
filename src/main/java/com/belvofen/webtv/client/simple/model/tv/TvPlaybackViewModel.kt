/*
 * Drives TV channel playback by holding the current channel id and the chosen playlist's channels
 * in BehaviorSubjects. setTvChannel schedules a delayed or immediate switch that loads stream,
 * channel and profile together and passes them to the registered stream handler. The onError,
 * onChannelChange and onMediaStreamLoaded handlers are plain fields, so they catch results only
 * once set. Watch time runs from startTime and is written by updateChannelTime on every channel
 * change, when the most-watched timer fires, and when the model is cleared.
 */
package com.belvofen.webtv.client.simple.model.tv

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.system.TvChannelTracker
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.MostWatchedPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class TvPlaybackViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Number of milliseconds to decide if channel should be added in most watched list
     */
    private val mostWatchedTimeout = 2L * 60 * 1000

    private val customerRepository = CustomerRepository.getInstance(app)
    private val repository = TvRepository.getInstance(app)
    private val infoRepository = InfoRepository.getInstance(app)
    private val preferencesRepository = PreferencesRepository.getInstance(app)
    private val tvChannelTracker = TvChannelTracker(app)
    /**
     * Holds only the subscriptions of the current switch; it is cleared at the start of each
     * switch, so the previous channel's stream and pending timer stop.
     */
    private val disposables = CompositeDisposable()
    private var contentStatusDisposable: Disposable? = null
    private var playlistDisposable: Disposable? = null

    /**
     * Handlers default to no-ops, so errors or streams arriving before registration are dropped.
     */
    private var errorHandler = { _: Throwable -> }
    private var mediaStreamHandler = { _: TvChannel, _: MediaStream, _: Profile? -> }
    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    /**
     * Empty until setPlaylist emits; while empty, next and previous switching do nothing.
     */
    private val channels = BehaviorSubject.createDefault<List<TvChannel>>(emptyList())
    /**
     * The empty string means no channel; channelId maps a blank value to null.
     */
    private var currentChannelId = BehaviorSubject.createDefault("")
    private var onChannelChangeListener = { _: String -> }

    val isLoading = isLoadingSubject as Observable<Boolean>
    /**
     * get current playlist last used url
     */
    val playlistUrl
        get() = mPlaylistUrl
    /**
     * get current playing channel id
     */
    val channelId
        get() = currentChannelId.value?.takeIf { it.isNotBlank() }

    /**
     * Called when current playing content is restricted by server
     * @param action to be triggered
     */
    fun onContentRestricted(action: (ContentLimits) -> Unit) {
        contentStatusDisposable?.dispose()
        // switchMap drops the status request of the previous channel whenever the id changes.
        contentStatusDisposable = currentChannelId.switchMap {
            if (it.isBlank()) {
                // A blank id emits a total of -1, which the filter below removes, so the action
                // never runs without a channel.
                Observable.just(ContentLimits(-1))
            } else {
                infoRepository.getContentStatus(ContentInfo(it, ContentInfo.Type.TV))
            }
        }
            .filter { it.total >= 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action(it) }
    }

    /**
     * Called when errors appears during loadings
     * @param errorHandler errors handler
     */
    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    /**
     * Called when current channel has changed
     * @param onChannelChangeListener listener
     */
    fun onChannelChange(onChannelChangeListener: (String) -> Unit) {
        this.onChannelChangeListener = onChannelChangeListener
    }

    /**
     * Called when player goes play loaded media stream
     * @param action to be triggered
     */
    fun onMediaStreamLoaded(action: (TvChannel, MediaStream, Profile?) -> Unit) {
        mediaStreamHandler = action
    }

    /**
     * Make current playing channel next in playlist act as primary
     */
    fun switchToNextChannel() {
        // An id not in the list gives -1, so the next channel is index 0; past the end, it wraps
        // to the first, e.g. index 2 of 3 gives getOrNull(3) null, then first.
        val currentIndex = channels.value?.indexOfFirst { it.id == channelId } ?: -1
        (channels.value
            ?.getOrNull(currentIndex + 1)
            ?: channels.value?.firstOrNull())
            ?.let { setTvChannel(it.id) }
    }

    /**
     * Make current playing channel previous in playlist act as primary
     */
    fun switchToPrevChannel() {
        // At index 0, or when not found, getOrNull(-1) or getOrNull(-2) returns null, so it wraps
        // to the last channel.
        val currentIndex = channels.value?.indexOfFirst { it.id == channelId } ?: -1
        (channels.value
            ?.getOrNull(currentIndex - 1)
            ?: channels.value?.lastOrNull())
            ?.let { setTvChannel(it.id) }
    }
    /**
     * Set playlist which will be used for switching between channels
     * @param playlist tv content used for switching
     */
    fun setPlaylist(playlist: Playlist) {
        playlistDisposable?.dispose()
        // An unmatched playlist type yields null, so nothing is subscribed and channels keeps its
        // previous list; a failing source emits an empty list instead of an error.
        playlistDisposable = when (playlist) {
            is AllPlaylist -> repository.tvChannels
            is RecentPlaylist -> repository.recentChannels
            is MostWatchedPlaylist -> repository.mostWatchedChannels
            is FavoritePlaylist -> repository.favoriteChannels
            is SearchPlaylist -> repository.findChannels(playlist.query)
            is CategoryPlaylist -> repository.getChannelsByCategory(playlist.category.id)
            is LanguagePlaylist -> repository.getChannelsByLanguage(playlist.language.id)
            is CountryPlayList -> repository.getChannelsByCountry(playlist.country.id)
            else -> null
        }?.onErrorReturn { emptyList() }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                channels.onNext(it)
            }
    }

    /**
     * The pending switch; the handler posts it on the main looper.
     */
    private var switchAction: Runnable? = null
    private var startTime: Long? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Start playback specific channel
     * @param id channel ID
     * @param loadStream recourse indicator if playback should be started
     *     (playback won't be started if false)
     * @param immediately playback will be started instantly and ignore
     *    switching delay if true
     */
    fun setTvChannel(id: String, loadStream: Boolean = true, immediately: Boolean = false) {
        // Must run before the id changes, because updateChannelTime reads channelId to credit the
        // outgoing channel.
        updateChannelTime()
        currentChannelId.value?.let { tvChannelTracker.notifyChannelClosed(it).subscribe() }
        currentChannelId.onNext(id)
        tvChannelTracker.notifyChannelOpened(id).subscribe()
        // Cancels a switch still waiting, so quick zapping loads only the last chosen channel.
        switchAction?.let { handler.removeCallbacks(it) }
        switchAction = Runnable {
            isLoadingSubject.onNext(true)
            disposables.clear()
            // After 120000 ms on one channel it is added to most watched; then the watch time so
            // far is written and timing restarts, so time is recorded in segments.
            disposables += Completable.timer(mostWatchedTimeout, TimeUnit.MILLISECONDS)
                .andThen(repository.addToMostWatched(id))
                .subscribe {
                    updateChannelTime()
                    startTime = System.currentTimeMillis()
                }

            disposables += repository.addToRecent(id).subscribe()
            // combineLatest emits only after all three sources have emitted, and any later
            // emission from one of them calls mediaStreamHandler again.
            disposables += Observables
                .combineLatest(
                    repository.getTvChannelSource(id),
                    repository.getTvChannel(id),
                    customerRepository.currentProfile
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                }, onNext = {(rate, channel, profile) ->
                    isLoadingSubject.onNext(false)
                    mediaStreamHandler(channel, rate, profile.value)
                    startTime = System.currentTimeMillis()
                    mPlaylistUrl = rate.urls.firstOrNull()
                })
        }
        // With loadStream false the id still changes and the listener fires, but the stream is
        // neither loaded nor scheduled.
        if (loadStream) {
            if (immediately) {
                switchAction?.run()
            } else {
                // Delay in milliseconds taken from preferences at each call.
                handler.postDelayed(switchAction!!, preferencesRepository.channelSwitchingTimeout)
            }
        }
        // Called synchronously, so with a delayed switch it runs before the stream loads.
        onChannelChangeListener(id)
    }

    /**
     * Disposing all resources
     */
    override fun onCleared() {
        super.onCleared()
        // The channel id is not reset here, so the final updateChannelTime still credits the
        // current channel.
        disposables.clear()
        contentStatusDisposable?.dispose()
        contentStatusDisposable = null
        playlistDisposable?.dispose()
        playlistDisposable = null
        switchAction?.let { handler.removeCallbacks(it) }
        switchAction = null
        currentChannelId.value?.let { tvChannelTracker.notifyChannelClosed(it).subscribe() }
        updateChannelTime()
    }

    /**
     * Update current channel watching time
     */
    private fun updateChannelTime() {
        // Records only when both a channel and a start time exist; nulling startTime afterwards
        // keeps the same interval from being counted twice.
        channelId?.also { id ->
            startTime?.also { time ->
                repository.setChannelWatchedTime(id, System.currentTimeMillis() - time)
                    .subscribe()
                startTime = null
            }
        }
    }

    /**
     * First URL of the last loaded stream; null before any load or when the stream has no URLs.
     */
    private var mPlaylistUrl: String? = null
}
