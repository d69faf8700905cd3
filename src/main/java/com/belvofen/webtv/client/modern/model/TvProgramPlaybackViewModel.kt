/*
 * Exposes playback state for one catch-up TV programme as a BehaviorSubject of loading, error or
 * content states. setTvChannelAndProgram stores the ids, cancels earlier work and combines six
 * repository sources into one ContentState. That state holds the stream, channel, programme,
 * favourite flag, recommendations and aspect ratio. next, previous and reload all go back through
 * setTvChannelAndProgram. Content-restriction checks follow the programId subject on their own
 * subscription, so a new programme triggers a fresh check.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject

class TvProgramPlaybackViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = TvRepository.getInstance(app)

    private val infoRepository = InfoRepository.getInstance(app)

    /**
     * Kept apart from disposables so that loading a new programme does not cancel the restriction
     * listener.
     */
    private var onContentRestrictedDisposable: Disposable? = null
    private val disposables = CompositeDisposable()

    /**
     * Starts as LoadingState so subscribers get a value before any data arrives.
     */
    val state: BehaviorSubject<State> = BehaviorSubject.createDefault(LoadingState)

    /**
     * An empty string marks the state before any programme is set.
     */
    private var programId: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    interface State
    object LoadingState : State
    data class ErrorState(val error: Throwable) : State
    data class ContentState(
        val mediaStream: MediaStream,
        val ratio: AspectRatio,
        val tvChannel: TvChannel,
        val tvChannelProgram: TvChannelProgram,
        val isFavorite: Boolean,
        val recommendedChannels: List<TvChannel>
    ) : State

    private val preferencesRepository = PreferencesRepository.getInstance(app)

    /**
     * Returns null while no programme has been set, because the initial empty value is blank.
     */
    fun getProgramId() = programId.value.takeUnless { it.isNullOrBlank() }

    var channelId: String? = null
        private set

    /**
     * Disposes any earlier listener first, so only one action receives restriction events.
     * switchMap drops the status request for the previous programme when the id changes. Only
     * results whose total is zero or more reach the action, on the main thread.
     */
    fun onContentRestricted(action: ((ContentLimits) -> Unit)) {
        onContentRestrictedDisposable?.dispose()
        onContentRestrictedDisposable = programId
            .switchMap { id ->
                infoRepository.getContentStatus(ContentInfo(id, ContentInfo.Type.CATCHUP))
            }
            .filter { it.total >= 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ action(it) }
    }

    fun setTvChannelAndProgram(channelId: String, programId: String) {
        this.channelId = channelId
        this.programId.onNext(programId)
        // Cancels the previous programme's combined load, as well as any favourite add or remove
        // still in flight.
        disposables.clear()
        state.onNext(LoadingState)
        // combineLatest emits only after every source has produced a value. A later change in any
        // source, such as the favourite flag, emits a new ContentState. An error becomes a final
        // ErrorState, and only another call restarts loading.
        disposables += Observables.combineLatest(
            repository.getTvProgramSource(channelId, programId).toObservable(),
            repository.getTvChannel(channelId),
            repository.getTvProgram(programId).switchMapSingle { program ->
                repository.getProgramsForChannel(channelId, program.start).map { program to it }
            },
            repository.isTvChannelFavorite(channelId),
            repository.recommendedChannels,
            preferencesRepository.aspectRatio
        ) { mediaStream, tvChannel, (tvChannelProgram, epg), isFavorite, recommendedChannels, ratio ->

            val currentProgramIndex = epg.indexOfFirst { it.id == programId }
            // The neighbours come from the channel's programme list. With the current programme at
            // index 3, next is index 4 and previous is index 2, each kept only if catch-up is
            // available. If the id is not in the list, both are null.
            tvChannelProgram.next =
                if (currentProgramIndex >= 0) epg.getOrNull(currentProgramIndex + 1)
                    ?.takeIf { it.isCatchupAvailable } else null
            tvChannelProgram.previous =
                if (currentProgramIndex >= 0) epg.getOrNull(currentProgramIndex - 1)
                    ?.takeIf { it.isCatchupAvailable } else null

            ContentState(
                mediaStream,
                ratio,
                tvChannel,
                TvChannelProgram(tvChannelProgram),
                isFavorite,
                recommendedChannels
            ) as State
        }.onErrorReturn { error ->
            ErrorState(error)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(state::onNext)

    }

    /**
     * Does nothing until a channel has been set, because channelId starts as null.
     */
    fun reload() {
        channelId?.let { channelId ->
            programId.value?.let { programId ->
                setTvChannelAndProgram(channelId, programId)
            }
        }
    }

    fun addToFavorites() {
        disposables += repository.addChannelToFavorite(channelId ?: return).subscribe()
    }

    fun removeFromFavorites() {
        disposables += repository.removeChannelFromFavorite(channelId ?: return).subscribe()
    }

    /**
     * Acts only when content is showing and a catch-up next programme exists, so pressing it while
     * loading has no effect.
     */
    fun next() {
        val content = state.value as? ContentState ?: return
        val channelId: String = content.tvChannel.id
        val programId = content.tvChannelProgram.next?.id ?: return
        setTvChannelAndProgram(channelId, programId)
    }

    fun previous() {
        val content = state.value as? ContentState ?: return
        val channelId: String = content.tvChannel.id
        val programId = content.tvChannelProgram.previous?.id ?: return
        setTvChannelAndProgram(channelId, programId)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        onContentRestrictedDisposable?.dispose()
    }

}
