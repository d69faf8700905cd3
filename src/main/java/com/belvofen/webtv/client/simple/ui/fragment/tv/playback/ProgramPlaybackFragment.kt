/*
 * Plays a recorded TV program inside the player set up by PlaybackFragment, stacking a controls
 * overlay and an error panel over the player view in one FrameLayout. onCreate registers the view
 * model callbacks and passes it the channel and program ids. The model then reports either a
 * loaded stream, which may first need a PIN check before it reaches setMediaStream, or a device
 * limit, which shows a dialog and pops this fragment. onCreateView binds the overlay widgets to
 * model and player streams and maps model state to the spinner, the error panel and focus.
 * Controls hide themselves once, after a preference delay, when the player first reaches READY for
 * each new stream; key and back presses show or hide them.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv.playback

import android.animation.Animator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.database.entity.isLevelRestricted
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.tv.ProgramPlaybackViewModel
import com.belvofen.webtv.client.simple.model.tv.ProgramPlaybackViewModel.ContentState
import com.belvofen.webtv.client.simple.model.tv.ProgramPlaybackViewModel.ErrorState
import com.belvofen.webtv.client.simple.model.tv.ProgramPlaybackViewModel.LoadingState
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.replace
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.unixTime
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.mux.stats.sdk.core.model.CustomerVideoData
import io.reactivex.rxkotlin.Observables
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Фрагмент воспроизведения программы
 */
class ProgramPlaybackFragment : PlaybackFragment(), SeekBar.OnSeekBarChangeListener {
    companion object {
        /**
         * Step for the fast-forward and fast-backward buttons: 10 s, which is 10000 ms.
         */
        private val seekInterval = TimeUnit.SECONDS.toMillis(10)
        /**
         * Volume keys go straight to the base handler in onKeyDown instead of revealing the
         * controls.
         */
        private val IGNORED_KEYS = arrayOf(
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_MUTE,
            KeyEvent.KEYCODE_VOLUME_DOWN
        )

        /**
         * Stores the ids under the same keys that onCreate reads back; the retry action in the
         * limits dialog also uses it to rebuild this screen.
         */
        fun create(channelId: String, programId: String): ProgramPlaybackFragment {
            val fragment = ProgramPlaybackFragment()
            fragment.arguments =
                bundleOf("channelId" to channelId, "programId" to programId)
            return fragment
        }
    }

    /**
     * Scoped to this fragment and created on first access, which is in onCreate.
     */
    private val model: ProgramPlaybackViewModel by lazy {
        ViewModelProvider(this)[ProgramPlaybackViewModel::class.java]
    }
    /**
     * Controls overlay; its visibility is what isControlsVisible reports.
     */
    private var content: View? = null
    private var errorView: View? = null
    /**
     * Armed for each new stream and cleared by itself when it runs, so controls auto-hide at most
     * once per stream.
     */
    private var hideControlsRunnable: Runnable? = null

    /**
     * The pattern shows minutes within an hour only, so 3723000 ms formats as 02:03.
     */
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.getDefault())

    /**
     * Set in onCreate and read in onPlayerStateChanged for the auto-hide delay.
     */
    private lateinit var preferences: PreferencesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // context!! relies on the fragment being attached, which holds during onCreate.
        preferences = PreferencesRepository.getInstance(context!!)

        // If the fragment is no longer attached, the loaded stream is dropped.
        model.onMediaStreamLoaded { mediaStream, program, channel, profile ->
            val ctx = context ?: return@onMediaStreamLoaded
            // When the profile's level restricts this program's rating, the stream is set only
            // after the PIN screen reports a correct PIN; otherwise nothing starts playing.
            if (profile.isLevelRestricted(program.pgRating)) {
                PinCodeInputActivity.show(ctx) { correctPin ->
                    if (correctPin) {
                        setMediaStream(mediaStream, program, channel)
                    }
                }
            } else {
                setMediaStream(mediaStream, program, channel)
            }
        }
        // Fragment manager, parent and activity are captured up front because this fragment is
        // popped at the end of the block, before the dialog's retry can run.
        model.onContentRestricted { limits ->
            val fragmentManager = parentFragmentManager
            val parent = parentFragment
            val activity = activity
            val ctx = context ?: return@onContentRestricted
            // The plural form is chosen by limits.total, and the same number is substituted into
            // it.
            val devices = ctx.resources.getQuantityString(
                R.plurals.devices, limits.total, limits.total
            )
            val message = ctx.getString(R.string.limits_exceeded_message, devices)
            Modal.Builder(ctx)
                .setIcon(R.drawable.ic_error_icon)
                .setColorRes(R.color.color_error)
                .setTitle(ctx.getString(R.string.limits_exceeded))
                .setMessage(message)
                .setNegativeButton(R.string.ok)
                .setPositiveButton(R.string.retry) {
                    // Ids come from the model's current values, so after next or previous the
                    // retry reopens the program last shown; if either id is missing, the tap does
                    // nothing.
                    val channelId = model.channel.value?.id ?: return@setPositiveButton
                    val programId = model.program.value?.id ?: return@setPositiveButton
                    val neoFragment = create(channelId, programId)
                    // The new instance replaces this one in the parent fragment when nested,
                    // otherwise in the activity.
                    if (parent != null) {
                        parent.replace(neoFragment)
                    } else activity?.let { it.replace(neoFragment) }
                }
                .show()
            // Removes this fragment right away; the dialog is left as the way to retry.
            fragmentManager.popBackStack()
        }

        // Missing arguments become empty ids rather than null.
        val channelId = arguments?.getString("channelId").orEmpty()
        val programId = arguments?.getString("programId").orEmpty()
        model.setChannelAndProgramId(channelId, programId)
    }

    private fun setMediaStream(
        mediaStream: MediaStream,
        program: TvChannelProgram,
        channel: TvChannel
    ) {
        // Analytics metadata marks catch-up playback as on-demand and not live; the title joins
        // the channel id and title with the program's start and stop as unix time.
        val analytics = CustomerVideoData().apply {
            videoContentType = "clip"
            videoId = "CATCHUP:${channel.id}"
            videoTitle = "CATCHUP:" +
                "${channel.id}" +
                "}:${channel.title}" +
                "-${program.start.unixTime}-${program.stop.unixTime}"
            videoStreamType = "on-demand"
            videoIsLive = false
        }

        setMediaStream(mediaStream, analytics)
    }

    /**
     * A fresh auto-hide runnable is armed before the base player gets the stream, so the READY
     * state that follows can schedule it.
     */
    override fun setMediaStream(mediaStream: MediaStream, analytics: CustomerVideoData) {
        hideControlsRunnable = Runnable {
            hideControls()
            hideControlsRunnable = null
        }
        super.setMediaStream(mediaStream, analytics)
    }

    /**
     * Controls show on every resume; showControls returns at once if they are already visible.
     */
    override fun onResume() {
        super.onResume()
        showControls()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Layers stack in the order they are added below: player at the bottom, then the overlay,
        // then the error panel on top.
        val root = FrameLayout(inflater.context)

        // The base view is inflated with root as its container; !! expects the base class to
        // return a view.
        val playerView = super.onCreateView(inflater, root, savedInstanceState)!!
        content = inflater.inflate(R.layout.fragment_program_playback, root, false)
        errorView = inflater.inflate(R.layout.fragment_program_playback_error, root, false)

        // Initial focus goes to play/pause, so D-pad navigation starts there.
        content?.findViewById<AppCompatImageButton>(R.id.playPause)
            ?.postRequestFocus()

        // Shows the channel's first logo, or the placeholder when the list is empty.
        content?.findViewById<ImageViewCompat>(R.id.logo)?.bind(model.channel) {
            val picture = it.logos.firstOrNull()
            loadUrl(picture?.path, R.drawable.ic_tv_channel_placeholder)
        }

        content?.findViewById<TextView>(R.id.programName)?.bind(model.program) { text = it.title }
        content?.findViewById<TextView>(R.id.channelName)?.bind(model.channel) { text = it.title }
        content?.findViewById<TextView>(R.id.programTime)?.bind(model.program) {
            text = context?.getString(R.string.aried, it.getTimeLabel(inflater.context))
        }
        content?.findViewById<TextView>(R.id.programDescription)?.bind(model.program) {
            text = it.description
        }
        content?.findViewById<TextView>(R.id.currentPosition)
            ?.bind(currentPosition) { text = timeFormat.format(it) }
        content?.findViewById<TextView>(R.id.totalDuration)
            ?.bind(duration) { text = timeFormat.format(it) }
        // Emits once all three streams have emitted and again on every change; the Long values are
        // narrowed to Int for max, progress and secondary progress.
        content?.findViewById<VideoSeekBar>(R.id.progress)
            ?.bind(Observables.combineLatest(duration, currentPosition, bufferedPosition)) {
            max = it.first.toInt()
            progress = it.second.toInt()
            secondaryProgress = it.third.toInt()
        }
        // Clicking the bar resumes playback; dragging pauses it (see onProgressChanged).
        content?.findViewById<VideoSeekBar>(R.id.progress)
            ?.setOnClickListener { setPlaying(true) }
        content?.findViewById<VideoSeekBar>(R.id.progress)
            ?.setOnSeekBarChangeListener(this)

        content?.findViewById<AppCompatImageButton>(R.id.playPause)
            ?.bind(isPlaying) { isSelected = it }

        content?.findViewById<AppCompatImageButton>(R.id.playPause)
            ?.setOnClickListener { togglePlayPause() }

        // The target is not bounded here; at 4000 ms, fast-backward requests -6000.
        content?.findViewById<AppCompatImageButton>(R.id.fastForward)?.setOnClickListener {
            seekTo(currentPostion + seekInterval)
        }

        content?.findViewById<AppCompatImageButton>(R.id.fastBackward)?.setOnClickListener {
            seekTo(currentPostion - seekInterval)
        }

        content?.findViewById<AppCompatImageButton>(R.id.next)
            ?.setOnClickListener { model.nextProgram() }
        content?.findViewById<AppCompatImageButton>(R.id.previous)
            ?.setOnClickListener { model.previousProgram() }
        // Next and previous are enabled only when the current program has that neighbour.
        content?.findViewById<AppCompatImageButton>(R.id.next)
            ?.bind(model.program) { isEnabled = it.next != null }
        content?.findViewById<AppCompatImageButton>(R.id.previous)
            ?.bind(model.program) { isEnabled = it.previous != null }

        // The retry listener is reattached on every state emission, which also restores
        // model.refresh() after onPlayerError has swapped it.
        model.state.toLiveData().observe(viewLifecycleOwner) { state ->
            errorView?.findViewById<Button>(R.id.retryButton)?.setOnClickListener {
                model.refresh()
            }
            if (state is LoadingState) progressBarManager.show()
            else progressBarManager.hide()
            errorView?.isVisible = state is ErrorState
            // Non-error states clear the message to null.
            errorView?.findViewById<TextView>(R.id.errorMessage)?.text =
                (state as? ErrorState)?.error?.let {
                    it.findMessage(context)
                }
            // Focus goes to retry on error and to play/pause for every other state.
            if (state is ErrorState) errorView?.findViewById<Button>(R.id.retryButton)
                ?.postRequestFocus() else
                    content?.findViewById<AppCompatImageButton>(R.id.playPause)?.postRequestFocus()
        }

        // -1 is MATCH_PARENT for both width and height.
        root.addView(playerView, -1, -1)
        root.addView(content, -1, -1)
        root.addView(errorView, -1, -1)
        // Tapping anywhere on the screen toggles the overlay.
        root.setOnClickListener { if (isControlsVisible) hideControls() else showControls() }
        root.bind(model.aspectRatio) { setAspectRatio(it) }

        return root
    }

    /**
     * Only user drags act: they pause and seek to the dragged progress. Updates pushed by the
     * binding arrive with fromUser false and are ignored.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            setPlaying(false)
            seekTo(progress.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Ignored
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Ignored
    }

    /**
     * The first retry tap after a player error puts model.refresh() back as the listener, resets
     * the player's data source, hides the panel and re-enables the spinner; later taps refresh the
     * model.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        errorView?.isVisible = true
        errorView?.findViewById<TextView>(R.id.errorMessage)?.text = error.findMessage(context)
        errorView?.findViewById<Button>(R.id.retryButton)?.postRequestFocus()
        progressBarManager.hide()
        progressBarManager.disableProgressBar()
        errorView?.findViewById<Button>(R.id.retryButton)?.setOnClickListener {
            errorView?.findViewById<Button>(R.id.retryButton)?.setOnClickListener { model.refresh() }
            playerAdapter.resetDataSource()
            errorView?.isVisible = false
            progressBarManager.enableProgressBar()
            progressBarManager.show()
        }
    }

    /**
     * On READY, the armed runnable is posted on the overlay after the preference timeout;
     * blockingFirst blocks this thread until the preference emits.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)

        if (playbackState == Player.STATE_READY) {
            val c = content
            val hide = hideControlsRunnable
            if (c != null && hide != null) {
                val timeout = preferences.hideUiTimeout.blockingFirst()
                c.postDelayed(hide, timeout)
            }
        }
    }

    /**
     * The listener left by hideControls is cleared, so the end of this fade-in does not hide the
     * overlay.
     */
    private fun showControls() {
        if (isControlsVisible) return
        content?.isVisible = true
        content?.animate()?.let {
            it.setListener(null)
            it.alpha(1f)
            it.start()
        }
        view?.findViewById<AppCompatImageButton>(R.id.playPause)?.postRequestFocus()
    }

    /**
     * While content is loaded and controls are hidden, any key except volume only reveals the
     * controls and is consumed; otherwise the base class handles it.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        return if (IGNORED_KEYS.contains(keyCode) || isControlsVisible
            || model.state.value != ContentState
        ) {
            super.onKeyDown(keyCode)
        } else {
            showControls()
            true
        }
    }

    /**
     * Back first hides visible controls in content state; false lets the caller handle it
     * otherwise.
     */
    override fun onBackPressed(): Boolean {
        return if (isControlsVisible && model.state.value == ContentState) {
            hideControls()
            true
        } else {
            false
        }
    }

    /**
     * Based on visibility, not alpha, so it stays true during the fade-out until the animation
     * ends.
     */
    private val isControlsVisible: Boolean
        get() = content?.isVisible == true

    /**
     * Fades alpha to 0 and only sets the overlay to GONE when the animation ends.
     */
    private fun hideControls() {
        if (!isControlsVisible) return
        content?.let {
            it.animate()?.alpha(0f)?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    // Ignored
                }

                override fun onAnimationEnd(animation: Animator?) {
                    content?.isVisible = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                    // Ignored
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    // Ignored
                }
            })?.start()
        }
    }
}
