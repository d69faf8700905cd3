/*
 * Adapts a SimpleExoPlayer to the Leanback PlayerAdapter contract so a playback glue can drive it,
 * and adds DRM, IMA ad insertion, Mux analytics and language-based track selection on top.
 * setMediaStream is the entry point: it takes the stream's first URL and optional VAST tag and
 * picks a DRM session manager, then prepareMediaForPlaying resets state, builds the source through
 * onCreateMediaSource and prepares the player. Player callbacks arrive in onPlayerStateChanged,
 * which sets mInitialized on the first READY state, applies any pending seek and reapplies
 * language overrides. mInitialized, mHasDisplay and mSurfaceHolderGlueHost together decide
 * isPrepared and when the glue callback hears about preparation. The Rx observables poll the
 * player once a second, and release stops the player, the ads loader, the Mux player and the
 * main-looper retries.
 */
package com.belvofen.webtv.client.simple.util

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.leanback.media.PlaybackGlueHost
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.media.SurfaceHolderGlueHost

import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.DrmSession
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.repository.ConfigRepository
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.util.findMessage
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.muxstats.MuxStatsExoPlayer

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

/**
 * The adapter is itself the player's event listener, registered when the player is built, and
 * becomes the IMA listener of each ads loader and ads manager created later.
 */
class ExoPlayerAdapter(
    val context: Context
) : PlayerAdapter(), Player.EventListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {

    /**
     * Its estimate resets when the network type changes; the same meter is given to the player, to
     * buildMediaSource and to the PlayReady license data source factory.
     */
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context)
        .setResetOnNetworkTypeChange(true)
        .build()

    /**
     * Mirrors the listeners registered on the player through addListener and removeListener.
     */
    private val listeners = HashSet<Player.EventListener>()
    private val debouncer = Debouncer()

    private var mediaStream: MediaStream? = null

    /**
     * Current content and VAST URIs; setMediaStream compares a new pair against these to skip
     * re-preparing the same stream.
     */
    private var mediaSourceUri: Uri? = null
    private var adsSourceUri: Uri? = null
    /**
     * Refreshed on every progress tick of mRunnable and reset to 0 for a new stream;
     * resetDataSource resumes from it.
     */
    private var lastKnownPosition: Long = 0
    /**
     * Pending seek target, kept while the player is not yet initialized or not seekable; it is
     * applied and cleared on the next READY state, and getCurrentPosition reports it until the
     * adapter is prepared.
     */
    private var seekPosition: Long = 0
    /**
     * Chosen per stream in setMediaStream; when it is null, buildMediaSource receives no DRM
     * manager.
     */
    private var drmSessionManager: DrmSessionManager? = null

    /**
     * Adaptive selection by default; selectTracks layers per-renderer language overrides on top of
     * it.
     */
    val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
    /**
     * Preferred languages; the first track whose language appears anywhere in the list wins, so
     * track order rather than list order decides between several matches.
     */
    private var audioLanguages = emptyList<String>()
    private var subtitlesLanguages = emptyList<String>()

    /**
     * Main-looper handler that runs the one-second language reapplication; release clears
     * everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * EXTENSION_RENDERER_MODE_PREFER puts extension renderers ahead of the platform decoders when
     * both can play a format.
     */
    private val renderersFactory = DefaultRenderersFactory(context).apply {
        setMediaCodecSelector(MediaCodecSelector.DEFAULT)
        setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
    }
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context, renderersFactory)
        .setBandwidthMeter(bandwidthMeter)
        .setTrackSelector(trackSelector)
        .setLoadControl(CustomLoadControl())
        .build()
        .also {
            it.addListener(this)
            // The languages are polled off the main thread; ExoPlayer 2.14 throws there, 2.11 only warned
            it.setThrowsWhenUsingWrongThread(false)
        }

    /**
     * Written from the main-thread subscription in log and from release; volatile makes each write
     * visible to other threads.
     */
    @Volatile
    private var muxDisposable: Disposable? = null
    @Volatile
    private var muxPlayer: MuxStatsExoPlayer? = null

    /**
     * Guards the check-then-create of muxPlayer so that at most one MuxStatsExoPlayer is created.
     */
    private object LOCK

    /**
     * Takes the first combined config and customer pair; a repository error turns into an empty
     * Maybe, so no analytics starts. The result is delivered on the main thread, and cache
     * subscribes to the repositories once, so every later log call reuses that first pair.
     */
    private val customerDataMaybe: Maybe<Pair<Config, Customer>> = Observables
        .combineLatest(
            ConfigRepository
                .getInstance(context)
                .config,
            CustomerRepository
                .getInstance(context)
                .customer
        )
        .firstElement()
        .onErrorResumeNext(Function { _: Throwable -> Maybe.empty<Pair<Config, Customer>>() })
        .observeOn(AndroidSchedulers.mainThread())
        .cache()

    /**
     * Seeded with the player's current state, so a new subscriber always gets a value at once.
     */
    private val mStateSubject = BehaviorSubject.createDefault(player.playbackState)
    /**
     * Starts as false, because mInitialized is false before any READY state.
     */
    private val isPlayingSubject = BehaviorSubject.createDefault(isPlaying())

    fun getMediaStreamUrl(): Uri? = mediaSourceUri

    /**
     * Disposes the previous subscription so only the latest stream's data is reported. When Mux is
     * enabled in config, the first call creates the MuxStatsExoPlayer and later calls only switch
     * it with videoChange; with Mux disabled, nothing happens.
     */
    private fun log(videoData: CustomerVideoData) {
        muxDisposable?.dispose()
        muxDisposable = customerDataMaybe.subscribe { (config, customer) ->
            config.analytics.video.muxData.takeIf { it.isEnabled }?.let {

                val data = CustomerPlayerData()
                data.environmentKey = it.config.envKey
                // The viewer id joins provider and customer id with a colon, e.g. provider "tv"
                // and id 42 give "tv:42".
                data.viewerUserId = customer.serviceProvider + ":" + customer.id
                synchronized(LOCK) {
                    if (muxPlayer == null) {
                        muxPlayer = MuxStatsExoPlayer(
                            context,
                            player,
                            "mux-player",
                            data,
                            videoData
                        ).also { player ->
                            player.setPlayerSize(
                                DeviceRepository.screenWidth,
                                DeviceRepository.screenHeight
                            )
                            // Receives the current surfaceView, which stays null until
                            // setDisplay(SurfaceView) has been called.
                            player.setPlayerView(surfaceView)
                            // Only an IMA loader that exists when muxPlayer is created is handed
                            // to monitorImaAdsLoader here.
                            adsLoader?.adsLoader?.let(player::monitorImaAdsLoader)
                        }
                    } else {
                        muxPlayer?.videoChange(videoData)
                    }
                }
            }
        }
    }

    /**
     * Applies the new preferences at once by rebuilding the track overrides.
     */
    fun setPreferredLanguages(audioLanguages: List<String>, subtitlesLanguages: List<String>) {
        this.audioLanguages = audioLanguages
        this.subtitlesLanguages = subtitlesLanguages

        updateAudioAndSubtitleLanguage()
    }

    /**
     * Returns false when the stream has no URL or its content and ad URIs match the current ones,
     * and true after preparing a new source. The stream and its languages are stored even on a
     * false return, so calling twice with the same stream updates the languages but leaves
     * playback untouched.
     */
    fun setMediaStream(stream: MediaStream, analytics: CustomerVideoData): Boolean {
        this.mediaStream = stream

        val mediaSourceUri = stream.urls.firstOrNull()?.let { Uri.parse(it) } ?: return false
        val adsTagUri = stream.ads?.vastUrl?.let { Uri.parse(it) }

        setPreferredLanguages(stream.audioLanguages, stream.subtitlesLanguages)

        if (this.mediaSourceUri == mediaSourceUri && this.adsSourceUri == adsTagUri)
            return false

        // Widevine first, PlayReady when Widevine is absent or unavailable
        drmSessionManager = stream.drm?.let { drm ->
            drm.widevine?.let { createWidevineDrmSessionManager(it) }
                ?: drm.playready?.let { createPlayreadyDrmSessionManager(it) }
        }

        // Stored only after the DRM choice, because prepareMediaForPlaying reads these fields and
        // drmSessionManager.
        this.mediaSourceUri = mediaSourceUri
        this.adsSourceUri = adsTagUri
        // Cleared so that resetDataSource on the new stream cannot resume at the old stream's
        // position.
        lastKnownPosition = 0
        prepareMediaForPlaying(0)
        // The analytics URL is the parsed first stream URL; log runs after prepare has been
        // started.
        analytics.videoSourceUrl = mediaSourceUri.toString()
        log(analytics)
        return true
    }

    /**
     * Returns null below API 18, without a "customdata" license header, without a license URI, or
     * when building fails with any Throwable. Only customdata is used, sent as the PRCustomData
     * key request parameter; the other license headers are not set on the callback. Clear samples
     * may play before keys arrive.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun createPlayreadyDrmSessionManager(drmSession: DrmSession): DrmSessionManager? {
        // JELLY_BEAN_MR2 is API 18, the first level with MediaDrm.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null
        }
        // The `return null` inside the callback's constructor arguments below leaves the whole
        // method when there is no license URI.
        val customData = drmSession.licenseHeaders["customdata"] ?: return null
        return try {
            HttpMediaDrmCallback(
                drmSession.licenseUri ?: return null,
                DefaultHttpDataSourceFactory(
                    Util.getUserAgent(context, context.packageName),
                    bandwidthMeter
                )
            ).let { callback ->
                DefaultDrmSessionManager.Builder()
                    .setPlayClearSamplesWithoutKeys(true)
                    .setKeyRequestParameters(mapOf("PRCustomData" to customData))
                    .setUuidAndExoMediaDrmProvider(
                        C.PLAYREADY_UUID,
                        ExoMediaDrm.AppManagedProvider(FrameworkMediaDrm.newInstance(C.PLAYREADY_UUID))
                    )
                    .build(callback)
            }
        } catch (e: Throwable) {
            // Any failure, including FrameworkMediaDrm creation, is logged and makes the caller
            // fall back or play without DRM.
            Log.w("ExoPlayer", "Playready is not supported", e)
            null
        }
    }

    /**
     * Returns null below API 18, without a license URI, or on any Throwable. Unlike PlayReady,
     * every license header is forwarded as an HTTP property on the key requests, and the license
     * data source factory gets no bandwidth meter.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun createWidevineDrmSessionManager(drmSession: DrmSession): DrmSessionManager? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null
        }
        return try {
            HttpMediaDrmCallback(
                drmSession.licenseUri ?: return null,
                DefaultHttpDataSourceFactory(
                    Util.getUserAgent(context, context.packageName)
                )
            ).also { callback ->
                drmSession.licenseHeaders.forEach {
                    // Each header becomes a request property on every license request this
                    // callback sends.
                    callback.setKeyRequestProperty(it.key, it.value)
                }
            }.let {
                DefaultDrmSessionManager.Builder()
                    .setPlayClearSamplesWithoutKeys(true)
                    .setUuidAndExoMediaDrmProvider(
                        C.WIDEVINE_UUID,
                        ExoMediaDrm.AppManagedProvider(FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID))
                    )
                    .build(it)
            }
        } catch (e: Throwable) {
            Log.w("ExoPlayer", "Widevine is not supported", e)
            null
        }
    }

    /**
     * Text outputs are attached straight to the player, so subtitle cues reach them without going
     * through the adapter.
     */
    fun addTextOutput(textOutput: TextOutput) {
        player.addTextOutput(textOutput)
    }

    fun removeTextOutput(textOutput: TextOutput) {
        player.removeTextOutput(textOutput)
    }

    /**
     * Each assignment is pushed to the player; the initial value is read once at construction, so
     * changes made on the player directly are not reflected here.
     */
    var playbackParameters by Delegates.observable(player.playbackParameters) { _, _, newValue ->
        player.playbackParameters = newValue
    }

    /**
     * Polls every second from time zero on RxJava's computation scheduler, collects the language
     * of every format in every audio renderer's track groups, drops nulls and duplicates, and
     * emits only when the list changes. With tracks en, en and de it emits [en, de]; before any
     * tracks are mapped it emits an empty list.
     */
    val availableAudioLanguages: Observable<List<String>> = Observable
        .interval(0, 1, TimeUnit.SECONDS)
        .map {
            (0 until player.rendererCount)
                .filter { index -> player.getRendererType(index) == C.TRACK_TYPE_AUDIO }
                .map { index -> getFormats(index) }
                .flatMap { it.mapNotNull { format -> format.language } }
                .distinct()
        }
        .distinctUntilChanged()

    /**
     * Same polling as the audio list, but over text renderers; nothing moves it to the main thread
     * either.
     */
    val availableSubtitlesLanguages: Observable<List<String>> = Observable
        .interval(0, 1, TimeUnit.SECONDS)
        .map {
            (0 until player.rendererCount)
                .filter { index -> player.getRendererType(index) == C.TRACK_TYPE_TEXT }
                .map { index -> getFormats(index) }
                .flatMap { it.mapNotNull { format -> format.language } }
                .distinct()
        }
        .distinctUntilChanged()

    fun isShowingAd(): Boolean {
        return player.isPlayingAd
    }

    /**
     * Set by onAdsManagerLoaded; adStartTime is stamped when the manager reports an ad as LOADED.
     */
    private var adsManager: AdsManager? = null
    private var adStartTime: Long = 0

    /**
     * Returns true only when the current ad is skippable and more than skipTimeOffset seconds have
     * passed since it loaded; the offset is truncated to whole seconds. With an offset of 5.0, a
     * call 4 s after loading returns false and one at 6 s skips and returns true.
     */
    fun skipAd(): Boolean {
        if (adsManager?.currentAd?.isSkippable == true) {
            val skipTimeoutMs = adsManager?.currentAd?.skipTimeOffset?.toLong() ?: 0
            if (System.currentTimeMillis() - adStartTime > TimeUnit.SECONDS.toMillis(skipTimeoutMs)) {
                adsManager?.skip()
                return true
            }

        }

        return false
    }

    /**
     * Only deduplicated; values come on whatever thread delivers onPlayerStateChanged.
     */
    val playbackStateObservable: Observable<Int> = mStateSubject.distinctUntilChanged()
    val isPlayingObservable: Observable<Boolean> = isPlayingSubject
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
    /**
     * These sample the adapter's own getters once a second on the main thread and emit only on
     * change, so a paused position emits nothing new.
     */
    val currentPositionObservable: Observable<Long> = Observable
        .interval(0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map { currentPosition }
        .distinctUntilChanged()
    val bufferingPositionObservable: Observable<Long> = Observable
        .interval(0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map { bufferedPosition }
        .distinctUntilChanged()
    val totalDurationObservable: Observable<Long> = Observable
        .interval(0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map { duration }
        .distinctUntilChanged()

    /**
     * Registration goes to the player itself, so the listener gets every player callback directly.
     */
    fun addListener(listener: Player.EventListener) {
        player.addListener(listener)
        listeners.add(listener)
    }

    fun removeListener(listener: Player.EventListener) {
        player.removeListener(listener)
        listeners.remove(listener)
    }

    private var surfaceView: SurfaceView? = null
    private var surfaceHolder: SurfaceHolder? = null

    /**
     * Only a SurfaceHolderGlueHost gets a surface callback; with any other host
     * mSurfaceHolderGlueHost stays null and isPrepared does not wait for a display.
     */
    override fun onAttachedToHost(host: PlaybackGlueHost?) {
        if (host is SurfaceHolderGlueHost) {
            mSurfaceHolderGlueHost = host.apply {
                setSurfaceHolderCallback(VideoPlayerSurfaceHolderCallback())
            }
        }
    }

    /**
     * Reports the uninitialized state before stopping the player; a pending seekPosition is kept.
     */
    fun reset() {
        changeToUninitialized()
        player.stop()
    }

    /**
     * Must be set before a source is built, because onCreateMediaSource wraps ads only when both a
     * VAST URI and this provider exist.
     */
    fun setAdUIViewGroupProvider(adUiViewGroupProvider: com.google.android.exoplayer2.ui.AdViewProvider?) {
        adViewProvider = adUiViewGroupProvider
    }

    /**
     * Acts only on an initialized adapter. It reports buffering, since mInitialized is now false,
     * and tells the callback about preparation only when a display exists, because only then was
     * isPrepared true.
     */
    private fun changeToUninitialized() {
        if (mInitialized) {
            mInitialized = false
            notifyBufferingStartEnd()
            if (mHasDisplay) {
                if (callback != null) {
                    callback.onPreparedStateChanged(this)
                }
            }
        }
    }

    /**
     * Buffering is reported while the player buffers or before the first READY; an initialized,
     * READY player reports false.
     */
    private fun notifyBufferingStartEnd() {
        callback?.onBufferingStateChanged(this, mBufferingStart || !mInitialized)
    }

    /**
     * Leaves the adapter unusable; muxPlayer is released before its subscription is dropped, and
     * pending language retries are cancelled.
     */
    fun release() {
        changeToUninitialized()
        mHasDisplay = false
        player.stop()
        player.release()
        adsLoader?.release()
        debouncer.close()
        handler.removeCallbacksAndMessages(null)
        muxPlayer?.release()
        muxDisposable?.dispose()
        muxDisposable = null
        muxPlayer = null
    }

    /**
     * Detaches the surface callback from the host before reset and release, so later surface
     * events no longer reach setDisplay.
     */
    override fun onDetachedFromHost() {
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost!!.setSurfaceHolderCallback(null)
            mSurfaceHolderGlueHost = null
        }
        reset()
        release()
    }

    /**
     * Routes surface creation and destruction into setDisplay; size changes are ignored because
     * video size comes from mVideoListener.
     */
    inner class VideoPlayerSurfaceHolderCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            setDisplay(surfaceHolder)
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            setDisplay(null as SurfaceHolder?)
        }
    }

    /**
     * The holder field always updates, but the player is rebound and the callback told only when
     * display presence flips, from null to a holder or back. Both directions notify when
     * initialized, because isPrepared depends on mHasDisplay.
     */
    private fun setDisplay(surfaceHolder: SurfaceHolder?) {
        val hadDisplay = mHasDisplay
        this.surfaceHolder = surfaceHolder
        mHasDisplay = surfaceHolder != null
        if (hadDisplay == mHasDisplay) {
            return
        }
        player.setVideoSurfaceHolder(surfaceHolder)
        if (mHasDisplay) {
            if (mInitialized && callback != null) {
                callback.onPreparedStateChanged(this)
            }
        } else {
            if (mInitialized && callback != null) {
                callback.onPreparedStateChanged(this)
            }
        }
    }

    /**
     * Keeps the view so that log can pass it to the Mux player, then binds its holder.
     */
    fun setDisplay(surfaceView: SurfaceView?) {
        this.surfaceView = surfaceView
        setDisplay(surfaceView?.holder)
    }

    /**
     * Forwards decoded video size to the glue; prepareMediaForPlaying removes and re-adds it so it
     * is registered once per player.
     */
    private val mVideoListener: VideoListener = object : VideoListener {
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            callback?.onVideoSizeChanged(
                this@ExoPlayerAdapter,
                width,
                height
            )
        }

        override fun onRenderedFirstFrame() {}
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter.
     */
    private val mHandler = Handler()
    /**
     * 16 ms between progress ticks, about 62 updates a second (1000 / 16 = 62.5).
     */
    private val updatePeriod = 16
    /**
     * Reschedules itself on every run, so ticks continue until setProgressUpdatingEnabled(false)
     * removes it.
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            lastKnownPosition = currentPosition
            if (callback != null) {
                callback.onCurrentPositionChanged(this@ExoPlayerAdapter)
                callback.onBufferedPositionChanged(this@ExoPlayerAdapter)
            }
            mHandler.postDelayed(this, updatePeriod.toLong())
        }
    }

    /**
     * Removing first keeps repeated enable calls from stacking several update loops.
     */
    override fun setProgressUpdatingEnabled(enabled: Boolean) {
        mHandler.removeCallbacks(mRunnable)
        if (!enabled) {
            return
        }
        // Kick off the runnable that will periodically get the current position
        // of the video playback.
        mHandler.postDelayed(mRunnable, updatePeriod.toLong())
    }

    /**
     * All three must hold; a buffering player with playWhenReady true is not playing.
     */
    override fun isPlaying(): Boolean = mInitialized && player.playbackState == Player.STATE_READY && player.playWhenReady

    /**
     * Duration is 0 until prepared; while prepared it passes through player.duration, which
     * ExoPlayer reports as C.TIME_UNSET when unknown.
     */
    override fun getDuration(): Long = if (mInitialized && isPrepared) player.duration else 0L
    /**
     * Before preparation the pending seek target is reported, so the UI shows where playback will
     * start.
     */
    override fun getCurrentPosition(): Long = if (mInitialized && isPrepared) player.currentPosition else seekPosition

    /**
     * Ignored before the first READY state; isPlayingSubject gets true at once rather than waiting
     * for the next state callback.
     */
    override fun play() {
        if (mInitialized && !isPlaying) {
            player.playWhenReady = true
            isPlayingSubject.onNext(true)
            if (callback != null) {
                callback.onPlayStateChanged(this)
                callback.onCurrentPositionChanged(this)
            }
        }
    }

    override fun pause() {
        if (isPlaying) {
            player.playWhenReady = false
            isPlayingSubject.onNext(false)
            if (callback != null) {
                callback.onPlayStateChanged(this)
            }
        }
    }

    /**
     * mBufferingStart is cleared on every call and set again only for BUFFERING, so it tracks the
     * latest state. On the first READY, preparation is announced only if no surface host exists or
     * a display is present; otherwise setDisplay announces it later.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        mStateSubject.onNext(playbackState)
        mBufferingStart = false
        when (playbackState) {
            Player.STATE_ENDED -> {
                callback?.onPlayStateChanged(this)
                callback?.onPlayCompleted(this)
            }
            Player.STATE_BUFFERING -> mBufferingStart = true
            Player.STATE_READY -> {
                if (!mInitialized) {
                    mInitialized = true
                    if (mSurfaceHolderGlueHost == null || mHasDisplay) {
                        callback?.onPreparedStateChanged(this@ExoPlayerAdapter)
                    }
                }
                // Only a positive target is applied, e.g. seekTo(30000) before READY seeks to 30 s
                // here; zero needs no seek.
                if (seekPosition > 0) {
                    player.seekTo(seekPosition)
                    seekPosition = 0
                }
                // Track groups are mapped by READY, so language overrides are reapplied on every
                // READY state.
                updateAudioAndSubtitleLanguage()
            }
        }
        // Runs after mBufferingStart is updated so the callback sees the new buffering flag.
        notifyBufferingStartEnd()
        isPlayingSubject.onNext(isPlaying)
    }

    override fun onSeekProcessed() {}

    /**
     * Seeks at once when initialized and seekable; otherwise the target waits in seekPosition
     * until the next READY state.
     */
    override fun seekTo(newPosition: Long) {
        seekPosition = newPosition
        if (mInitialized && player.isCurrentWindowSeekable) {
            player.seekTo(newPosition)
            seekPosition = 0
        }
    }

    /**
     * Reports 0 until prepared, matching getDuration.
     */
    override fun getBufferedPosition(): Long = if (isPrepared) player.bufferedPosition else 0L

    /**
     * Flags read by isPrepared, isPlaying and the callback notifications; mInitialized turns true
     * on the first READY and false on reset.
     */
    private var mInitialized = false
    private var mHasDisplay = false
    private var mBufferingStart = false
    private var mSurfaceHolderGlueHost: SurfaceHolderGlueHost? = null
    private var mAudioStreamType = AudioManager.STREAM_MUSIC

    /**
     * Re-prepares the current URIs from the last progress tick, which only advances while progress
     * updating is enabled; with no tick yet it restarts from 0.
     */
    fun resetDataSource() {
        prepareMediaForPlaying(if (lastKnownPosition > 0) lastKnownPosition else 0)
    }

    /**
     * Takes effect at the next prepare, because audio attributes are set only in
     * prepareMediaForPlaying.
     */
    fun setAudioStreamType(audioStreamType: Int) {
        mAudioStreamType = audioStreamType
    }

    private var adsLoader: ImaAdsLoader? = null
    private var adViewProvider: com.google.android.exoplayer2.ui.AdViewProvider? = null

    /**
     * Releases and detaches the previous IMA loader first, so only one loader is attached to the
     * player. The content source is wrapped in an AdsMediaSource only when an ad URI and a view
     * provider both exist, with the ad URI as the ad tag and ads id.
     */
    fun onCreateMediaSource(uri: Uri, adsUri: Uri?): MediaSource {
        adsLoader?.release()
        adsLoader?.adsLoader?.removeAdsLoadedListener(this)
        adsLoader = null

        val mediaSourceUtil = MediaSourceUtil(context)
        var mediaSource: MediaSource = mediaSourceUtil.buildMediaSource(
            uri,
            bandwidthMeter,
            drmSessionManager
        )
        val provider = adViewProvider
        if (adsUri != null && provider != null) {
            val loader = ImaAdsLoader(context, adsUri)
            adsLoader = loader
            loader.setPlayer(player)
            loader.adsLoader?.addAdsLoadedListener(this)
            mediaSource = AdsMediaSource(
                mediaSource,
                DataSpec(adsUri),
                adsUri,
                DefaultMediaSourceFactory(mediaSourceUtil.dataSourceFactory),
                loader,
                provider
            )
        }

        return mediaSource
    }

    /**
     * Moves the listener to the new manager, so the old manager's events no longer reset
     * adStartTime; a null event clears adsManager.
     */
    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent?) {
        adsManager?.removeAdEventListener(this)
        adsManager = event?.adsManager
        event?.adsManager?.addAdEventListener(this)
    }

    /**
     * Skip timing in skipAd is measured from this LOADED moment.
     */
    override fun onAdEvent(event: AdEvent?) {
        if (event?.type == AdEvent.AdEventType.LOADED) {
            adStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Starts with reset, so mInitialized is false and the next READY again announces preparation
     * and applies any pending seek.
     */
    private fun prepareMediaForPlaying(startPosition: Long) {
        reset()

        // Without a content URI nothing is prepared.
        mediaSourceUri?.let { mediaSourceUri ->
            val mediaSource = onCreateMediaSource(mediaSourceUri, adsSourceUri)

            // Seeks before prepare; prepare then keeps that position only when startPosition > 0.
            // With 45000 playback starts at 45 s; with 0 resetPosition is true and the window's
            // default position is used.
            if (startPosition > 0) {
                player.seekTo(startPosition)
            } else {
                player.seekTo(0)
            }
            player.prepare(mediaSource, startPosition <= 0, true)
            // Playback begins automatically once the player becomes ready.
            player.playWhenReady = true

            val usage = Util.getAudioUsageForStreamType(mAudioStreamType)
            val contentType = Util.getAudioContentTypeForStreamType(mAudioStreamType)
            // The false argument leaves audio focus unmanaged by the player.
            player.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(usage)
                .setContentType(contentType)
                .build(), false)

            player.removeVideoListener(mVideoListener)
            player.addVideoListener(mVideoListener)
            notifyBufferingStartEnd()
            callback?.onPlayStateChanged(this)

            isPlayingSubject.onNext(isPlaying)
        }
    }

    /**
     * True after the first READY and, with a surface host, only while a display exists.
     */
    override fun isPrepared(): Boolean =
        mInitialized && (mSurfaceHolderGlueHost == null || mHasDisplay)

    /**
     * Scans track groups in order and overrides the first format whose language exactly equals an
     * entry in the list, returning true. With groups [de, en] and languages [en, de] it picks de.
     * Returns false with no mapped track info or no match.
     */
    private fun selectTracks(rendererIndex: Int, languages: List<String>, builder: DefaultTrackSelector.ParametersBuilder): Boolean {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        val trackGroups = mappedTrackInfo?.getTrackGroups(rendererIndex) ?: TrackGroupArray.EMPTY

        for (i in 0 until trackGroups.length) {
            val trackGroup = trackGroups.get(i)
            for (j in 0 until trackGroup.length) {
                val name = trackGroup.getFormat(j).language
                languages
                    .find { language ->
                        language == name
                    }
                    ?.let {
                        builder.setSelectionOverride(rendererIndex, trackGroups, DefaultTrackSelector.SelectionOverride(i, j))
                        return true
                    }
            }
        }
        return false
    }

    /**
     * Clears all overrides, then tries audio against the preferred list and then the device
     * language, and text against the subtitle list only. When every audio and text renderer found
     * a match, the method reposts itself after 1000 ms; once any renderer finds none, the
     * repeating stops until the next call.
     */
    private fun updateAudioAndSubtitleLanguage() {
        // The device locale's language code, e.g. "en" for an en_US locale.
        val primaryLanguage = Locale.getDefault().language
        val secondaryLanguages = listOf(primaryLanguage)

        var notFound = false
        val builder = trackSelector.parameters.buildUpon()
        val audioLangs = audioLanguages.distinct()
        val subtitlesLangs = subtitlesLanguages.distinct()
        builder.clearSelectionOverrides()

        for (i in 0 until player.rendererCount) {
            when (player.getRendererType(i)) {
                C.TRACK_TYPE_AUDIO -> {
                    if (!selectTracks(i, audioLangs, builder) && !selectTracks(i, secondaryLanguages, builder)) {
                        notFound = true
                    }
                }
                C.TRACK_TYPE_TEXT -> {
                    if (!selectTracks(i, subtitlesLangs, builder)) {
                        notFound = true
                    }
                }
            }
        }
        // With an empty subtitle list the first text renderer is disabled; otherwise it is
        // enabled.
        val subtitlesRequired = subtitlesLangs.isNotEmpty()
        (0 until player.rendererCount).firstOrNull { i -> player.getRendererType(i) == C.TRACK_TYPE_TEXT }?.let { i ->
            builder.setRendererDisabled(i, !subtitlesRequired)
                .build()
        }
        trackSelector.setParameters(builder.build())

        if (!notFound) {
            handler.postDelayed({
                updateAudioAndSubtitleLanguage()
            }, 1000L )
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    /**
     * The error type and a message from findMessage go to the glue; the full exception is logged
     * too.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        callback?.onError(this, error.type, error.findMessage(context))
        Log.w("ExoPlayer", error.toString(), error)
    }

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

    /**
     * Flattens every format of every track group for the renderer; empty before tracks are mapped.
     * Both language observables call it from interval threads.
     */
    private fun getFormats(rendererIndex: Int): List<Format> {
        val trackInfo = trackSelector.currentMappedTrackInfo ?: return emptyList()
        val trackGroupArray = trackInfo.getTrackGroups(rendererIndex) ?: return emptyList()

        return (0 until trackGroupArray.length)
            .map(trackGroupArray::get)
            .flatMap { trackGroup ->
                (0 until trackGroup.length)
                    .map(trackGroup::getFormat)
            }
    }
}
