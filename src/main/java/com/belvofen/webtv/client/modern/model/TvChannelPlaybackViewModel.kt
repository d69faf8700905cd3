/*
 * Drives TV channel playback: one committed channel id feeds the screen state, content-limit
 * checks and the EPG, while a preview id lets the user zap through a channel list before
 * switching. Zap requests pass through sampled subjects to a Circular cursor over currentList.
 * They then go to setChannelIdInternal, which posts a delayed commit on the main thread that can
 * be cancelled, replaced or confirmed early. Playlists fill currentChannelIds through one
 * subscription that is swapped on each call. onCleared removes the pending commit, reports the
 * committed channel as closed and disposes every subscription.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.modern.model.data.PlaybackActionType
import com.belvofen.webtv.client.modern.model.data.Row
import com.belvofen.webtv.client.modern.ui.activity.TvChannelPreferencesActivity
import com.belvofen.webtv.client.modern.util.Circular
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.system.TvChannelTracker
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
import com.belvofen.webtv.client.simple.model.data.MenuItemType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.Result
import kotlin.properties.Delegates

/**
 * Plays one channel at a time and tracks the zapping preview separately, so switching channels
 * quickly does not start playback of every channel passed on the way.
 */
class TvChannelPlaybackViewModel(app: Application) : StateViewModel(app) {
    class LoadingState : State
    /**
     * Emitted as the screen state once a committed channel has loaded; source and sourceError are
     * nullable so a channel can be shown even when its stream could not be resolved.
     */
    class ContentState(
            val channel: TvChannel,
            val sourceError: Throwable?,
            val source: MediaStream?,
            val currentRow: CurrentRow,
            val actionsRow: ActionsRow,
            val favoritesRow: FavoritesRow,
            val recentsRow: RecentsRow,
            val relatedRow: RelatedRow,
            val profile: Profile?
    ) : State

    class ErrorState(
            val error: Throwable
    ) : State

    // Rows
    class CurrentRow(channels: List<TvChannel>) : Row<TvChannel>(channels)
    class ProgramRow(program: List<TvChannelProgram>) : Row<TvChannelProgram>(program)
    /**
     * Builds the action row in a fixed order: favorites (only if the favorites menu is available),
     * play/pause, program guide (only when EPG is enabled), subtitles and audio (always), then
     * info (only when a program exists). With favorites unavailable, EPG off and no program, the
     * row holds just play/pause and subtitles/audio.
     */
    class ActionsRow(
        context: Context,
        playPauseAction: PlaybackActionType.ActionPlayPause,
        isFavorite: Boolean,
        isEpgEnabled: Boolean,
        haveProgram: Boolean
    ) : Row<PlaybackActionType>(mutableListOf<PlaybackActionType>().apply {
        if (MenuItemType.FAVORITES.isAvailable(context)) {
            add(PlaybackActionType.ActionFavorites(isFavorite))
        }
        add(playPauseAction)
        if (isEpgEnabled) {
            add(PlaybackActionType.ActionProgramGuide)
        }
        add(PlaybackActionType.ActionSwitchSubtitlesAndAudio)
        if (haveProgram) {
            add(PlaybackActionType.ActionInfo)
        }
    })
    class RelatedRow(channels: List<TvChannel>) : Row<TvChannel>(channels)
    class FavoritesRow(channels: List<TvChannel>) : Row<TvChannel>(channels)
    class RecentsRow(channels: List<TvChannel>) : Row<TvChannel>(channels)

    /**
     * Value emitted by currentChannelObservable; as a data class it compares by content, which
     * lets the later distinctUntilChanged drop repeats.
     */
    data class CurrentChannel(
            val channel: TvChannel,
            val categories: List<Category>,
            val genres: List<Genre>,
            val countries: List<Country>,
            val languages: List<Language>
    )

    internal data class ItemData(
            val categories: List<Category>,
            val genres: List<Genre>,
            val countries: List<Country>,
            val languages: List<Language>
    )

    /**
     * Bound to the main looper, so the posted channel commit always runs on the main thread, the
     * same thread the zap subscribers observe on.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tvChannelTracker = TvChannelTracker(app)
    internal val tvRepository = TvRepository.getInstance(app)
    private val infoRepository = InfoRepository.getInstance(app)
    internal val preferencesRepository = PreferencesRepository.getInstance(app)
    internal val customerRepository = CustomerRepository.getInstance(context)
    /**
     * The pending commit Runnable, or null when no switch is waiting; it sets itself back to null
     * when it runs.
     */
    private var action: Runnable? = null

    private val disposables = CompositeDisposable()

    private var contentStatusDisposable: Disposable? = null

    private val zapNextSubject = PublishSubject.create<Unit>()
    private val zapPreviousSubject = PublishSubject.create<Unit>()
    /**
     * The committed channel id; an empty string means no channel is selected.
     */
    private val channelId = BehaviorSubject.createDefault("")
    internal val currentChannelId = BehaviorSubject.createDefault("")
    internal var circular: Circular<TvChannel>? = null
    /**
     * Each assignment rebuilds the cursor, starting from the committed channel's position in the
     * new list. If the committed id is not in the list, indexOfFirst gives -1, and that value is
     * passed to skip as is. An empty list clears the cursor, so zapping then does nothing.
     */
    internal var currentList: List<TvChannel> by Delegates.observable(
        emptyList()
    ) { _, _, list ->
        circular = if (list.isNotEmpty()) {
            val index = list.indexOfFirst { channel ->
                channel.id == channelId.value
            }
            Circular(list).apply {
                skip(index)
            }
        } else {
            null
        }
    }

    val playPauseAction = PlaybackActionType.ActionPlayPause()
    internal val currentChannelIds = BehaviorSubject.createDefault(emptyList<String>())

    /**
     * sample emits only the latest press within each channelZappingTimeout window, so a burst of
     * presses moves at most one channel per window instead of one per press.
     */
    private val zapNextDisposable = zapNextSubject
        .sample(preferencesRepository.channelZappingTimeout, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            // With fewer than two channels there is nowhere to zap to.
            if (currentList.size < 2) return@subscribe
            val id = circular?.next()?.id ?: return@subscribe
            setChannelIdInternal(id)
            // The EPG loads for the previewed channel right away, before the delayed commit, so
            // program info follows the preview.
            loadEpg(id)
        }

    private val zapPrevDisposable = zapPreviousSubject
        .sample(preferencesRepository.channelZappingTimeout, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            if (currentList.size < 2) return@subscribe
            val id = circular?.previous()?.id ?: return@subscribe
            setChannelIdInternal(id)
            loadEpg(id)
        }

    internal var mChannel: TvChannel? = null

    internal var mPlaylistUrl: String? = null
    /**
     * Holds the EPG for the last channel requested by loadEpg; it is reset to an empty list when
     * loading fails.
     */
    internal val mProgram = BehaviorSubject.createDefault(emptyList<TvChannelProgram>())
    internal val mIsEpgEnabled = BehaviorSubject.createDefault(false)
    val currentProgram: Observable<Result<TvChannelProgram>> =
        mProgram
            .switchMap { programs ->
                Observable.just(programs)
            }
            .map { programs ->
                val current = programs.find { program -> program.isCurrent }
                when {
                    // An empty program list, for example after a failed EPG load, also lands here
                    // as a failure.
                    current == null -> Result.failure(NoSuchElementException())
                    else -> Result.success(current)
                }
            }
    val currentChannel: TvChannel?
        get() = mChannel
    val playlistUrl: String?
        get() = mPlaylistUrl

    /**
     * Any error is logged and replaced by a stream that never emits, so subscribers keep their
     * last value instead of receiving onError.
     */
    val currentChannelObservable: Observable<CurrentChannel> =
        currentChannelId
            .distinctUntilChanged()
            .switchMap(CurrentChannelObservable(this))
            .onErrorResumeNext { e: Throwable ->
                e.printStackTrace()
                Observable.never<CurrentChannel>()
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Replaces any earlier subscription, so only the latest callback is active. A blank id maps to
     * a limit of -1, which the filter drops, so the callback runs only for a real channel and on
     * the main thread.
     */
    fun onContentRestricted(action: (ContentLimits) -> Unit) {
        contentStatusDisposable?.dispose()
        contentStatusDisposable = channelId.switchMap { id ->
            when {
                id.isBlank() -> Observable.just(ContentLimits(-1))
                else -> infoRepository.getContentStatus(ContentInfo(id, ContentInfo.Type.TV))
            }
        }.filter { limits ->
            limits.total >= 0
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { action(it) }
    }

    /**
     * True while a zap preview differs from the playing channel, i.e. between a zap and its commit
     * or cancel.
     */
    fun isZapping(): Boolean {
        return currentChannelId.value != channelId.value
    }

    /**
     * Fire-and-forget: the repository call is not observed, and the analytics event is logged
     * whatever its outcome.
     */
    fun addChannelToFavorite() {
        val id = currentChannel?.id ?: return
        tvRepository.addChannelToFavorite(id)
            .subscribe()
        AnalyticsTracker.getInstance(context).logTvChannelFavorite(id, true)
    }

    fun removeChannelFromFavorite() {
        val id = currentChannel?.id ?: return
        tvRepository.removeChannelFromFavorite(id)
            .subscribe()
        AnalyticsTracker.getInstance(context).logTvChannelFavorite(id, false)
    }

    fun getCurrentProgram(): TvChannelProgram? {
        return mProgram.value?.find { it.isCurrent }
    }

    fun openSettings() {
        // Uses the preview id, so settings open for the channel currently shown, even if it is not
        // yet committed.
        val id = currentChannelId.value ?: ""
        if (id.isBlank()) return

        TvChannelPreferencesActivity.start(context, id)
    }

    /**
     * onErrorReturn turns a failure into ErrorState, after which the stream completes, so no later
     * channel change produces a new state from this stream.
     */
    override fun onCreateState(): Observable<State> {
        return channelId.distinctUntilChanged()
            .switchMap<State>(ChannelStateMapper(this))
            .onErrorReturn {
                ErrorState(it)
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * An explicit selection commits at once, with no delay, unlike zapping.
     */
    fun setChannelId(id: String) {
        loadEpg(id)
        setChannelIdInternal(id, false)
    }

    private fun loadEpg(id: String) {
        // Disposing the previous request first keeps a slow response for an earlier channel from
        // overwriting the programs of the newer one.
        loadProgramDisposable?.dispose()
        loadProgramDisposable = tvRepository.getProgramsForChannel(id, Date())
            .subscribeBy(onError = {
                mProgram.onNext(emptyList())
            }, onSuccess = {
                mProgram.onNext(it)
            })
    }

    private var loadProgramDisposable: Disposable? = null

    /**
     * Two ids are kept. currentChannelId moves at once so the UI can preview the target, while
     * channelId, which drives playback state, moves only when the pending Runnable runs. A
     * repeated request for an id already pending or committed does nothing.
     */
    private fun setChannelIdInternal(id: String, useDelay: Boolean = true) {
        // Example: zapping to B sets the preview to B and posts a commit after
        // channelSwitchingTimeout. Zapping to C before that removes B's Runnable, so only C is
        // committed and B never opens.
        if (currentChannelId.value == id && (action != null || channelId.value == id)) return
        currentChannelId.onNext(id)
        action?.let { handler.removeCallbacks(it) }
        action = Runnable {
            // Closing the old channel before opening the new one keeps the tracker's open and
            // close calls paired.
            channelId.value?.let { tvChannelTracker.notifyChannelClosed(it) }
            tvChannelTracker.notifyChannelOpened(id)
            currentChannelId.onNext(id)
            channelId.onNext(id)
            tvRepository.addToRecent(id).subscribe()
            action = null
        }
        if (useDelay) {
            handler.postDelayed(action!!, preferencesRepository.channelSwitchingTimeout)
        } else {
            action?.run()
        }
    }

    fun zapNext() {
        zapNextSubject.onNext(Unit)
    }

    fun zapPrevious() {
        zapPreviousSubject.onNext(Unit)
    }

    /**
     * Drops the pending commit and moves the preview back to the playing channel, or to an empty
     * id if none is set.
     */
    fun cancelZap() {
        action?.let { handler.removeCallbacks(it) }
        action = null
        currentChannelId.onNext(channelId.value ?: "")
    }

    fun confirmZap() {
        action?.let { handler.removeCallbacks(it) }
        // Runs the pending commit at once rather than waiting for the delay; does nothing when no
        // switch is pending.
        action?.run()
        action = null
    }

    fun setCurrentChannels(ids: List<String>) {
        currentChannelIds.onNext(ids)
    }

    override fun onCleared() {
        super.onCleared()
        action?.let { handler.removeCallbacks(it) }
        action = null
        // Setting an empty list also clears the cursor through the delegate.
        currentList = emptyList()
        currentChannelIds.onNext(emptyList())
        channelId.value?.let {
            tvChannelTracker.notifyChannelClosed(it)
        }
        disposables.clear()
        contentStatusDisposable?.dispose()
        contentStatusDisposable = null
        // The zap subscriptions are not in the composite, so each must be disposed on its own.
        zapNextDisposable.dispose()
        zapPrevDisposable.dispose()
        loadProgramDisposable?.dispose()
        loadProgramDisposable = null
    }

    override fun resetState() {
        // A blank committed id also makes onContentRestricted stop reporting limits.
        channelId.onNext("")
        currentChannelIds.onNext(emptyList())
        super.resetState()
    }

    private var playlistDisposable: Disposable? = null

    fun updateCurrentChannelsWithPlaylist(playlist: Playlist) {
        // Each call replaces the subscription of the previous playlist.
        playlistDisposable?.let { disposables.remove(it) }
        playlistDisposable = null
        // An unrecognised playlist type returns before subscribing, so the previous subscription
        // is removed and no new one replaces it. A failing source publishes an empty id list
        // instead of an error.
        disposables += when (playlist) {
            is AllPlaylist -> tvRepository.tvChannels
            is SearchPlaylist -> tvRepository.findChannels(playlist.query)
            is PopularPlaylist -> tvRepository.popularChannels
            is LatestAddtionsPlaylist -> tvRepository.latestChannels
            is FavoritePlaylist -> tvRepository.favoriteChannels
            is CategoryPlaylist -> tvRepository.getChannelsByCategory(playlist.category.id)
            is LanguagePlaylist -> tvRepository.getChannelsByLanguage(playlist.language.id)
            is GenrePlaylist -> tvRepository.getChannelsByGenre(playlist.genre.id)
            is CountryPlayList -> tvRepository.getChannelsByCountry(playlist.country.id)
            is RecentPlaylist -> tvRepository.recentChannels
            is MostWatchedPlaylist -> tvRepository.mostWatchedChannels
            else -> return
        }.onErrorReturn {
            emptyList()
        }.subscribe {
            setCurrentChannels(it.map { channel -> channel.id })
        }.also { playlistDisposable = it }
    }
}
