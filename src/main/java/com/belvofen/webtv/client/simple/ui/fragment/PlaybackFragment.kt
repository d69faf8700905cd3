/*
 * Hosts a video surface driven by an ExoPlayerAdapter and exposes playback control as Rx streams.
 * Callers push play state, seek position, speed, stream and aspect ratio into BehaviorSubjects
 * held as fields, so values set before the view exists are replayed when onCreateView subscribes
 * them to the adapter on the main thread. Player callbacks flow back out through playbackState,
 * playbackError and the once-per-second position streams. The adapter is created in onCreateView
 * and released in onDestroyView, so code that touches playerAdapter directly (onKeyDown, onResume,
 * onPause) needs the view created first. close() posts a repeating back-stack pop that stops once
 * the fragment is no longer added.
 */
package com.belvofen.webtv.client.simple.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.media.PlayerAdapter
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.repository.util.isRecoverable
import com.belvofen.webtv.client.repository.util.supportPopBackStackImmediate
import com.belvofen.webtv.client.simple.util.ExoPlayerAdapter
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.SubtitleView
import com.mux.stats.sdk.core.model.CustomerVideoData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Implements the player, text and ad-view interfaces so the adapter registered in onCreateView
 * calls straight back into this fragment.
 */
abstract class PlaybackFragment : Fragment(), Player.EventListener, AdViewProvider, TextOutput,
    KeyEventListener {
    /**
     * Assigned only in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var playerAdapter: ExoPlayerAdapter; protected set

    /**
     * Stays null until onCreateView, so cues that arrive before then are dropped by onCues.
     */
    private var subtitleView: SubtitleView? = null

    /**
     * Called from the adapter callback's onPlayCompleted; by default it closes the fragment.
     */
    protected open fun onPlaybackCompleted() {
        close()
    }

    /**
     * A subclass that returns a different view here must also override getSurfaceView, because the
     * default there casts the player view to SurfaceView.
     */
    protected open fun onCreatePlayerView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SurfaceView(inflater.context)

    protected open fun getSurfaceView(playerView: View): SurfaceView = playerView as SurfaceView

    /**
     * Shown while the adapter reports buffering; its root view is set at the end of onCreateView.
     */
    val progressBarManager = ProgressBarManager()

    val adapter: ExoPlayerAdapter
        get() = playerAdapter

    /**
     * Returns true only for the three media keys it handles. Play/pause inverts the adapter's live
     * state rather than the requested state in isPlayingSubject.
     */
    override fun onKeyDown(code: Int): Boolean = when (code) {
        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
            setPlaying(!playerAdapter.isPlaying())
            true
        }
        KeyEvent.KEYCODE_MEDIA_PLAY -> {
            setPlaying(true)
            true
        }
        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
            setPlaying(false)
            true
        }
        else -> false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val preferencesRepository = PreferencesRepository.getInstance(inflater.context)
        playerAdapter = ExoPlayerAdapter(inflater.context)
        playerAdapter.addTextOutput(this)
        playerAdapter.setCallback(object : PlayerAdapter.Callback() {
            override fun onBufferingStateChanged(adapter: PlayerAdapter?, start: Boolean) {
                if (start) {
                    progressBarManager.show()
                } else {
                    progressBarManager.hide()
                }
            }
            override fun onPlayCompleted(adapter: PlayerAdapter) {
                onPlaybackCompleted()
            }
        })
        playerAdapter.setAdUIViewGroupProvider(this)

        val aspectRatioFrameLayout = AspectRatioFrameLayout(inflater.context)

        val playerView = onCreatePlayerView(inflater, container, savedInstanceState)

        val rootView = FrameLayout(inflater.context)
        rootView.setBackgroundColor(Color.BLACK)

        val stopPlaybackInfoLayoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }

        playerAdapter.addListener(this)
        // Replaces the default handlers, which return 0, so the polled duration and position
        // streams start reading real values from the adapter.
        setBufferedPositionHandler { playerAdapter.bufferedPosition }
        setDurationHandler { playerAdapter.duration }
        setCurrentPositionHandler { playerAdapter.currentPosition }

        playerView.keepScreenOn = true
        playerAdapter.setDisplay(getSurfaceView(playerView))

        // Recomputes whenever either the fragment's ratio or the stored preference changes. With
        // the default value, the preference's ratio is used; with the auto value, -1F is used; any
        // other value passes through unchanged.
        aspectRatioFrameLayout.bind(
            Observables.combineLatest(
                aspectRatio,
                preferencesRepository.aspectRatio
            )
        ) { pair ->
            setAspectRatio(when (pair.first) {
                AspectRatio.ASPECT_RATIO_DEFAULT.ratio -> pair.second.ratio
                AspectRatio.ASPECT_RATIO_AUTO.ratio -> -1F
                else -> pair.first
            })
        }

        // The subject defaults to true, so playback starts as soon as this subscription is made.
        disposables += isPlaying
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) playerAdapter.play() else playerAdapter.pause()
            }

        // Limits seeks to one per 100 ms and still emits the last pending position. The subject's
        // default 0 causes a seekTo(0) in the first sample window.
        disposables += seekToSubject
            .sample(100L, TimeUnit.MILLISECONDS, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                playerAdapter.seekTo(it)
            }

        playerView.bind(playbackSpeed) {
            playerAdapter.playbackParameters = PlaybackParameters(it)
        }

        // Playback restarts from position 0 only when the adapter reports that it accepted the new
        // stream.
        disposables += mediaStreamSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (playerAdapter.setMediaStream(it.first, it.second)) {
                    playerAdapter.seekTo(0)
                    playerAdapter.play()
                }
            }

        aspectRatioFrameLayout.addView(playerView, MATCH_PARENT, MATCH_PARENT)

        rootView.addView(aspectRatioFrameLayout, stopPlaybackInfoLayoutParams)

        // Added after the video frame, so subtitles draw on top of the video.
        subtitleView = SubtitleView(inflater.context)
        rootView.addView(subtitleView, MATCH_PARENT, MATCH_PARENT)

        val textView = TextView(inflater.context)
        // An error shows only after 7 seconds with no new change. A READY state or a new stream
        // emits a failure first, which hides a transient error before it appears.
        textView.bind(
            playbackError
                .distinctUntilChanged()
                .debounce(7, TimeUnit.SECONDS)
        ) { error ->
            text = error.getOrNull()?.let { it.findMessage(context) }
            visibility = if (error.getOrNull() != null) View.VISIBLE else View.GONE
            // An unrecoverable ExoPlaybackException disables the spinner so it cannot cover the
            // message. Any other state re-enables it.
            if (error.getOrNull() is ExoPlaybackException && !(error.getOrNull() as ExoPlaybackException).isRecoverable()) progressBarManager.disableProgressBar()
            else progressBarManager.enableProgressBar()
        }
        rootView.addView(textView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        rootView.keepScreenOn = true

        progressBarManager.setRootView(rootView)

        return rootView
    }

    /**
     * Returns the root FrameLayout once the view exists, otherwise null.
     */
    override fun getAdViewGroup(): ViewGroup? = view as? ViewGroup

    override fun onCues(cues: List<Cue>) {
        subtitleView?.onCues(cues)
    }

    override fun onResume() {
        super.onResume()
        // Restores the requested play state. onPause pauses without touching the subject, so
        // playback resumes where the user left it.
        if (isPlayingSubject.value == true) playerAdapter.play() else playerAdapter.pause()
    }

    override fun onPause() {
        super.onPause()
        playerAdapter.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() keeps the CompositeDisposable usable if the view is
        // created again.
        playerAdapter.release()
        disposables.clear()
    }

    /**
     * Recoverable errors reset the data source first. The external error handler then gets the
     * first chance to consume the error, and it is published for display only when that handler
     * returns false and the fragment is still attached.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        val context = context
        if (this.recoverIfError && error.isRecoverable()) playerAdapter.resetDataSource()
        if (!onError(error) && context != null) {
            playbackError.onNext(Result.success(error))
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Removing any pending run first means repeated close() calls never queue more than one chain
     * of pops.
     */
    fun close() {
        handler.removeCallbacks(closeAction)
        handler.post(closeAction)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pop loop so it does not outlive the fragment.
        handler.removeCallbacks(closeAction)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Reaching READY clears any displayed error by emitting the "no error" failure value.
        if (playbackState == Player.STATE_READY) playbackError.onNext(Result.failure(NoSuchElementException()))
    }

    // A success holds the current playback error, a failure means there is none
    private val playbackError = BehaviorSubject.createDefault<Result<Throwable>>(Result.failure(NoSuchElementException()))
    private val disposables = CompositeDisposable()

    /**
     * Fixed to true here, so recoverable errors always trigger resetDataSource.
     */
    protected val recoverIfError: Boolean
        get() = true

    // Keeps popping the back stack every 500 ms until the fragment is no longer added
    private val closeAction = object : Runnable {
        override fun run() {
            if (!isAdded) return
            val fragmentManager = fragmentManager ?: return
            fragmentManager.supportPopBackStackImmediate()
            // Reposts itself because a single pop may not remove this fragment; the isAdded check
            // ends the loop.
            handler.postDelayed(this, 500L)
        }
    }

    //Player

    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onSeekProcessed() {}

    //Public

    private var currentPositionHandler: () -> Long = { 0 }
    /**
     * Each handler returns 0 until onCreateView installs lambdas backed by the adapter.
     */
    private var durationHandler: () -> Long = { 0 }
    private var bufferedPositionHandler: () -> Long = { 0 }

    /**
     * These streams are cold: each subscriber gets its own one-second timer, and
     * distinctUntilChanged suppresses repeated values, for example a paused position.
     */
    val duration = Observable.interval(0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map { durationHandler() }
        .distinctUntilChanged()

    val bufferedPosition = Observable.interval(0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map { bufferedPositionHandler() }
        .distinctUntilChanged()

    val currentPosition = Observable.interval(0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map { currentPositionHandler() }
        .distinctUntilChanged()

    /**
     * Synchronous read of the current position, bypassing the polled stream.
     */
    val currentPostion get() = currentPositionHandler()

    /**
     * Renamed on the JVM because the duration property already has a getDuration() getter with the
     * same signature.
     */
    @JvmName("getDurationMs")
    fun getDuration() = durationHandler()

    /**
     * Fed by onPlaybackStateChanged and starts at STATE_IDLE.
     */
    private val playbackStateSubject = BehaviorSubject.createDefault(Player.STATE_IDLE)
    val playbackState: Observable<Int> = playbackStateSubject

    private val aspectRatioSubject = BehaviorSubject.createDefault(AspectRatio.ASPECT_RATIO_DEFAULT.ratio)
    val aspectRatio: Observable<Float> = aspectRatioSubject

    fun setAspectRatio(aspectRatio: Float?) {
        // A null ratio becomes -1F (MATCH_PARENT), the same value the auto case produces.
        aspectRatioSubject.onNext(aspectRatio ?: MATCH_PARENT.toFloat())
    }

    /**
     * Has no default, so no stream loads until setMediaStream is called. The analytics data
     * travels with the stream but is not exposed by mediaStream.
     */
    private val mediaStreamSubject = BehaviorSubject.create<Pair<MediaStream, CustomerVideoData>>()
    val mediaStream: Observable<MediaStream> = mediaStreamSubject.map { it.first }

    fun getMediaStream() = mediaStreamSubject.value?.first

    /**
     * Clears the error first so an error from the previous stream is not shown for the new one.
     */
    open fun setMediaStream(mediaStream: MediaStream, analytics: CustomerVideoData) {
        playbackError.onNext(Result.failure(NoSuchElementException()))
        mediaStreamSubject.onNext(mediaStream to analytics)
    }

    private val seekToSubject = BehaviorSubject.createDefault(0L)
    /**
     * Emits a position only after 500 ms without a further seekTo, for example for UI that follows
     * a scrub.
     */
    val seekToPosition: Observable<Long> = seekToSubject.debounce(500L, TimeUnit.MILLISECONDS)

    fun seekTo(positionMillis: Long) {
        seekToSubject.onNext(positionMillis)
    }

    private val isPlayingSubject = BehaviorSubject.createDefault(true)
    val isPlaying: Observable<Boolean> = isPlayingSubject

    fun setPlaying(activate: Boolean) {
        isPlayingSubject.onNext(activate)
    }

    /**
     * Speed 1F is normal rate; each value becomes new PlaybackParameters on the adapter.
     */
    private val playbackSpeedSubject = BehaviorSubject.createDefault(1F)
    val playbackSpeed: Observable<Float> = playbackSpeedSubject

    fun setPlaybackSpeed(speed: Float) {
        playbackSpeedSubject.onNext(speed)
    }

    //Callbacks

    private var errorHandler: (ExoPlaybackException) -> Boolean = { false }

    /**
     * The handler returns true to mark an error as handled, which suppresses the on-screen
     * message.
     */
    fun setErrorHandler(errorHandler: (ExoPlaybackException) -> Boolean) {
        this.errorHandler = errorHandler
    }

    fun onError(error: ExoPlaybackException): Boolean = errorHandler(error)

    /**
     * Feeds playbackState. The older onPlayerStateChanged callback is used only to clear errors.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        playbackStateSubject.onNext(playbackState)
    }

    //Operations

    fun setDurationHandler(durationHandler: () -> Long) {
        this.durationHandler = durationHandler
    }

    fun setBufferedPositionHandler(bufferedPositionHandler: () -> Long) {
        this.bufferedPositionHandler = bufferedPositionHandler
    }

    fun setCurrentPositionHandler(currentPositionHandler: () -> Long) {
        this.currentPositionHandler = currentPositionHandler
    }

    fun togglePlayPause() {
        // Inverts the requested state held in the subject rather than the adapter's live state; an
        // empty subject counts as paused.
        val currentState = isPlayingSubject.value ?: false
        setPlaying(!currentState)
    }

    //AdViewProvider

    override fun getAdOverlayInfos(): List<AdOverlayInfo> = listOf()
}
