/*
 * Drives playback of one catch-up TV program. setChannelAndProgramId loads the channel, the
 * program with its catch-up neighbours, the media source and the current profile, then pushes the
 * merged result into BehaviorSubjects that the screen observes. The state goes to Loading first,
 * then to Content or Error. nextProgram, previousProgram and refresh read the cached channel and
 * program values, so they do nothing until a load has succeeded. Because the subjects replay their
 * latest value, callbacks registered later still receive it.
 */
package com.belvofen.webtv.client.simple.model.tv

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class ProgramPlaybackViewModel(app: Application) : AndroidViewModel(app) {

    val program = BehaviorSubject.create<TvChannelProgram>()
    val channel = BehaviorSubject.create<TvChannel>()

    /**
     * Nested as ((profile, stream), (program, channel)); onMediaStreamLoaded and aspectRatio
     * unpack it by position, so reordering the pairs breaks both.
     */
    private val playbackStream = BehaviorSubject.create<Pair<Pair<Profile?, MediaStream>, Pair<TvChannelProgram, TvChannel>>>()

    interface State
    object LoadingState : State
    object ContentState : State
    data class ErrorState(val error: Throwable) : State

    val state = BehaviorSubject.create<State>()

    private val disposables = CompositeDisposable()
    private var mediaStreamDisposables = CompositeDisposable()

    private var onContentRestrictedDisposable: Disposable? = null

    private val tvRepository = TvRepository.getInstance(app)
    private val infoRepository = InfoRepository.getInstance(app)
    private val customerRepository = CustomerRepository.getInstance(app)

    val aspectRatio = Observables.combineLatest(
        playbackStream,
        PreferencesRepository.getInstance(app).aspectRatio
    ) { stream, preferredRatio ->
        when (preferredRatio) {
            // Auto and default use the stream's own screen ratio; any other preference overrides
            // it with its fixed ratio. This re-emits whenever either the stream or the preference
            // changes.
            AspectRatio.ASPECT_RATIO_AUTO, AspectRatio.ASPECT_RATIO_DEFAULT -> stream.first.second.getScreenRatio()
            else -> preferredRatio.ratio
        }
    }

    /**
     * Each call adds another subscription that lives until onCleared, so registering twice runs
     * both actions; a stream that has already loaded is delivered at once.
     */
    fun onMediaStreamLoaded(action: (stream: MediaStream, program: TvChannelProgram, channel: TvChannel, profile: Profile?) -> Unit) {
        playbackStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                action.invoke(it.first.second, it.second.first, it.second.second, it.first.first)
            }
            .apply { mediaStreamDisposables += this }
    }

    /**
     * Replaces any earlier listener. switchMap drops the status request for a previous program
     * once a new program is emitted, and statuses with a negative total are filtered out.
     */
    fun onContentRestricted(action: (status: ContentLimits) -> Unit) {
        onContentRestrictedDisposable?.dispose()
        onContentRestrictedDisposable =
            program.switchMap { infoRepository.getContentStatus(ContentInfo(it.id, ContentInfo.Type.CATCHUP)) }
                .filter { it.total >= 0 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { action(it) }
    }

    fun nextProgram() {
        // Returns quietly if nothing has loaded yet or the program has no catch-up neighbour in
        // that direction.
        val channelId = channel.value?.id ?: return
        val programId = program.value?.next?.id ?: return

        setChannelAndProgramId(channelId, programId)
    }

    fun previousProgram() {
        val channelId = channel.value?.id ?: return
        val programId = program.value?.previous?.id ?: return

        setChannelAndProgramId(channelId, programId)
    }

    fun refresh() {
        val channelId = channel.value?.id ?: return
        val programId = program.value?.id ?: return

        setChannelAndProgramId(channelId, programId)
    }

    fun setChannelAndProgramId(channelId: String, programId: String) {

        // Clearing cancels any load still in flight, so a slower response for an older id cannot
        // overwrite this one.
        state.onNext(LoadingState)

        disposables.clear()

        val channelSingle = tvRepository.getTvChannel(channelId)

        val programSingle = tvRepository.getTvProgram(programId)
            .switchMapSingle { program ->
                tvRepository.getProgramsForChannel(channelId, program.start) // get programs from day of program start
                    .map { programs ->
                        val currentIndex = programs.indexOfFirst { it.id == programId }
                        // If programId is missing (index -1), getOrNull(0) would wrongly return
                        // the day's first program, hence the guard; previous needs none because
                        // getOrNull(-2) is null. For example, with [A, B, C] and B, next is C and
                        // previous is A, each kept only if catch-up is available.
                        program.next = if (currentIndex < 0) null else programs.getOrNull(currentIndex + 1)?.takeIf { it.isCatchupAvailable }
                        program.previous = programs.getOrNull(currentIndex - 1)?.takeIf { it.isCatchupAvailable }
                        TvChannelProgram(program)
                    }
            }

        val mediaStreamSingle = tvRepository
            .getTvProgramSource(channelId, programId)
            .toObservable()

        // combineLatest emits only after all four sources have emitted, and again on every later
        // profile emission. Any error ends the load in ErrorState. Because program is updated
        // before playbackStream, onContentRestricted sees the new program first.
        disposables += Observables.combineLatest(
                channelSingle,
                programSingle,
                mediaStreamSingle,
                customerRepository.currentProfile
            ) { tvChannel, tvProgram, mediaStream, profile ->
                (profile.value to mediaStream) to (tvProgram to tvChannel)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    state.onNext(ContentState)
                    channel.onNext(it.second.second)
                    program.onNext(it.second.first)
                    playbackStream.onNext(it)
                },
                onError = { error ->
                    state.onNext(ErrorState(error))
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        onContentRestrictedDisposable?.dispose()
        disposables.clear()
        mediaStreamDisposables.clear()
    }
}
