/*
 * Shows a full-screen, transparent dialog over movie playback. It displays the movie's details
 * from MovieDetailsViewModel and the playback state of the parent MoviePlaybackFragment, and it
 * turns button, seek bar and key presses into calls on that parent. Build it with create(movieId)
 * and show it from a MoviePlaybackFragment's child fragment manager, because every playback call
 * goes through parentFragment. onCreate loads the movie, onCreateView binds each view to an
 * observable, and onCreateDialog sets up the window and key routing. The seek listener, the
 * play/pause and seek bar clicks, the position label and the Back key all share lastProgress,
 * which remembers where a seek started.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.playback

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.model.vod.MovieDetailsViewModel
import com.belvofen.webtv.client.simple.ui.activity.MainActivity
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.getImageDrawable
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.SeekBarFloatingViewContainer
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.kennyc.view.MultiStateView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class MoviePlaybackController : DialogFragment() {

    companion object {
        /**
         * The movie id is stored in the fragment arguments under "id", which the movieId getter
         * reads back, so it survives fragment recreation.
         */
        fun create(movieId: String): MoviePlaybackController {
            return MoviePlaybackController().apply {
                arguments = bundleOf(
                    "id" to movieId
                )
            }
        }
    }

    /**
     * Positions and durations are millisecond counts that format(Object) reads as epoch time.
     * Pinning the zone to GMT removes any local offset, so 3725000 becomes "01:02:05". Hours wrap
     * after 24.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    internal val movieId get() = arguments?.getString("id").orEmpty()
    /**
     * The cast runs on every access and throws if the parent fragment is missing or of another
     * type.
     */
    private val controller get() = parentFragment as MoviePlaybackFragment

    private lateinit var model: MovieDetailsViewModel

    /**
     * Holds the position that Back returns to. Null means no seek is pending, and while it is set
     * the position label stops following playback.
     */
    private var lastProgress: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this dialog, so the model lives as long as the dialog fragment does.
        model = ViewModelProviders.of(this).get(MovieDetailsViewModel::class.java)
        model.setMovieId(movieId)
        // The context check skips the error modal once the fragment is detached. Retry calls
        // setMovieId again to reload the same movie.
        model.onError {
            val context = this@MoviePlaybackController.context ?: return@onError
            Modal.Builder(context)
                .setColorRes(R.color.color_error)
                .setIcon(R.drawable.ic_error_icon)
                .setTitle(R.string.error)
                .setMessage(it.findMessage(context))
                .setPositiveButton(R.string.retry) { model.setMovieId(movieId) }
                .setNegativeButton(R.string.cancel)
                .show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_movie_playback_controller, container, false)
            ?.apply {
                findViewById<MultiStateView>(R.id.header).bind(model.isLoading) { view, isLoading ->
                    view.viewState = if (isLoading) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
                }

                // Uses the first poster, or the placeholder when the list is empty.
                findViewById<ImageViewCompat>(R.id.poster).bind(model.movie) { view, movie ->
                    view.loadUrl(movie.posters.firstOrNull()?.path, R.drawable.ic_video_title_placeholder)
                }

                findViewById<TextView>(R.id.title).bind(model.movie) { view, movie ->
                    view.text = movie.title
                }

                findViewById<TextView>(R.id.year).bind(model.movie) { view, movie ->
                    view.text = "(${movie.year})"
                }

                findViewById<TextView>(R.id.genre).bind(model.genre) { view, genre: String ->
                    view.text = genre
                }

                findViewById<TextView>(R.id.description).bind(model.movie) { view, movie ->
                    view.text = movie.plot
                }

                // Polls once a second on the main thread, starting at once. Subtitles count as
                // available as soon as the track selector has mapped track info.
                val isSubtitlesAvailable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .map { controller.adapter.trackSelector.currentMappedTrackInfo != null }

                findViewById<AppCompatImageButton>(R.id.subtitles).bind(isSubtitlesAvailable) { view, isAvailable ->
                    view.visibility = if (isAvailable) View.VISIBLE else View.GONE
                }
                // The movie id is null until the model has loaded a movie.
                findViewById<AppCompatImageButton>(R.id.subtitles).setOnClickListener {
                    TrackSelectionDialogFragment.show(
                        childFragmentManager,
                        controller.adapter,
                        movieId = model.movie.value?.id
                    )
                }

                // The button is hidden when there is no rating, or when no drawable exists for it.
                findViewById<ImageViewCompat>(R.id.age).bind(model.movie) { view, movie ->
                    val drawable = movie.mpaaRating?.getImageDrawable(view.context)
                    view.setImageDrawable(drawable)
                    view.visibility = if (drawable == null) View.GONE else View.VISIBLE
                }

                // While a seek is pending, this label freezes and seekToTimer shows the target
                // instead.
                findViewById<TextView>(R.id.position).bind(controller.currentPosition.filter { lastProgress == null }) { view, position ->
                    view.text = timeFormat.format(position)
                }

                findViewById<TextView>(R.id.duration).bind(controller.duration) { view, duration ->
                    view.text = timeFormat.format(duration)
                }

                // Halves the speed but never goes below 1.0, for example 4 to 2 to 1, and then
                // does nothing.
                findViewById<AppCompatImageButton>(R.id.speedDown).setOnClickListener {
                    val playbackSpeed = controller.playbackSpeed.blockingFirst()
                    if (playbackSpeed <= 1.0f) return@setOnClickListener

                    controller.setPlaybackSpeed(playbackSpeed / 2)
                }

                // Doubles the speed up to a cap of 16, for example 1, 2, 4, 8, 16.
                findViewById<AppCompatImageButton>(R.id.speedUp).setOnClickListener {
                    val playbackSpeed = controller.playbackSpeed.blockingFirst()
                    if (playbackSpeed >= 16.0f) return@setOnClickListener

                    controller.setPlaybackSpeed(playbackSpeed * 2)
                }

                // Sends a synthetic D-pad left press and release to the seek bar, so rewinding
                // moves by the seek bar's own key step.
                findViewById<AppCompatImageButton>(R.id.rew).setOnClickListener {
                    findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
                    findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
                }

                findViewById<AppCompatImageButton>(R.id.ffwd).setOnClickListener {
                    findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
                    findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
                }

                findViewById<AppCompatImageButton>(R.id.playPause).bind(controller.isPlaying) { view, isPlaying ->
                    view.isActivated = isPlaying
                }
                // Toggling play clears the pending seek, so Back no longer jumps back afterwards.
                findViewById<AppCompatImageButton>(R.id.playPause).setOnClickListener {
                    controller.togglePlayPause()
                    lastProgress = null
                }

                // combineLatest emits only after all three streams have emitted. The filter drops
                // updates while paused, so a position the user is seeking to is not overwritten by
                // player updates.
                findViewById<VideoSeekBar>(R.id.progress).bind(
                    Observables.combineLatest(
                        controller.currentPosition,
                        controller.bufferedPosition,
                        controller.duration
                    ).filter { controller.isPlaying.blockingFirst() }
                ) { view, (position, buffered, duration) ->
                    view.max = duration.toInt()
                    view.secondaryProgress = buffered.toInt()
                    view.progress = position.toInt()
                }

                // Shown only away from normal speed, for example "2.0x"; at 1.0 it is hidden.
                val speedText = findViewById<TextView>(R.id.speed)
                speedText.bind(controller.playbackSpeed) { view, speed ->
                    view.text = "${speed}x"
                    view.visibility = if (speed == 1.0f) View.GONE else View.VISIBLE
                }

                // Clicking the seek bar confirms the seek: playback resumes and the Back target is
                // dropped.
                findViewById<VideoSeekBar>(R.id.progress).setOnClickListener {
                    controller.setPlaying(true)
                    lastProgress = null
                }

                findViewById<TextView>(R.id.seekToTimer).bind(controller.seekToPosition) { view, position ->
                    view.text = timeFormat.format(position)
                }

                // This only hides the timer; onProgressChanged makes it visible again.
                findViewById<TextView>(R.id.seekToTimer).bind(controller.isPlaying) { view, isPlaying ->
                    if (isPlaying) view.visibility = View.GONE
                }

                findViewById<AppCompatImageButton>(R.id.isFavorite).bind(model.isFavorite) { view, isFavorite ->
                    view.isActivated = isFavorite
                }
                findViewById<AppCompatImageButton>(R.id.isFavorite).setOnClickListener {
                    model.toggleFavorite()
                }
                // Visibility is decided once, when the view is created.
                findViewById<AppCompatImageButton>(R.id.isFavorite).visibility =
                    if (MenuItemType.FAVORITES.isAvailable(requireContext())) View.VISIBLE else View.GONE

                findViewById<AppCompatImageButton>(R.id.settings).setOnClickListener {
                    MoviePlaybackSettingsDialogFragment.create(movieId).show(childFragmentManager)
                }

                // Dragging by touch pauses playback for the drag and resumes it on release.
                findViewById<SeekBarFloatingViewContainer>(R.id.floatingContainer).onSeekBarChangeListener = (object : SeekBar.OnSeekBarChangeListener {

                    // The last progress seen from any source, used only to tell the direction of
                    // the next change.
                    var prevValue = 0

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                        controller.setPlaying(false)
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        controller.setPlaying(true)
                    }

                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Computed before the fromUser check, so programmatic updates also refresh
                        // prevValue. For example, with playback at 60000 and a key step of 10000,
                        // a left press to 50000 gives isForward false and a lastProgress of 60000.
                        val isForward = prevValue < progress
                        prevValue = progress
                        if (!fromUser) return

                        // Each user step pauses playback and seeks at once, so the frame follows
                        // the seek bar.
                        controller.setPlaying(false)
                        controller.seekTo(progress.toLong())
                        // Recorded only on the first user change of a seek, offset by one
                        // keyProgressIncrement against the direction of travel. Later steps leave it
                        // alone until play/pause, a seek bar click or Back clears it.
                        if (lastProgress == null) {
                            lastProgress = when (isForward) {
                                true -> (progress - seekBar.keyProgressIncrement).toLong()
                                false -> (progress + seekBar.keyProgressIncrement).toLong()
                            }
                        }

                        // Shown here because the isPlaying binding only ever hides it.
                        findViewById<TextView>(R.id.seekToTimer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.seekToTimer).text = timeFormat.format(progress)
                    }

                })
            }
    }

    override fun dismissAllowingStateLoss() {
        // A null fragmentManager makes the comparison false, so dismissal is skipped then too.
        if (fragmentManager?.isDestroyed == false) super.dismissAllowingStateLoss()
    }

    /**
     * The window has no title, no dimming, a transparent background and custom animations, so the
     * player stays visible behind the controls.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setWindowAnimations(R.style.movie_playback_controller_animations)
                // Keys are checked in order: a focused EditText keeps all keys, then a channel
                // switcher takes them, and only after that can Back restore a seek.
                setOnKeyListener { _, keyCode, event ->
                    if (currentFocus is EditText) {
                        return@setOnKeyListener false
                    }

                    // When MainActivity provides a channel switcher, its result is returned for
                    // every key, so the Back handling below is never reached.
                    with(MainActivity.get(this@MoviePlaybackController)?.channelSwitcher) {
                        if (this != null) {
                            return@setOnKeyListener dispatchKeyEvent(event)
                        }
                    }

                    // Back returns to the position remembered when seeking started
                    with(lastProgress) {
                        // Only the key-down of Back is consumed, and only while a seek is pending.
                        // Otherwise false lets the dialog handle Back normally.
                        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this != null) {
                            // Cleared before seeking, so the position label resumes following
                            // playback.
                            this@MoviePlaybackController.lastProgress = null
                            controller.seekTo(this)
                            controller.setPlaying(true)
                            return@setOnKeyListener true
                        }
                    }

                    false
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume because the dialog window exists by then; this makes the dialog fill
        // the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    fun show(fm: FragmentManager) {
        // Showing after the state is saved, or on a destroyed manager, would fail the fragment
        // transaction, so the call quietly does nothing then.
        if (fm.isDestroyed || fm.isStateSaved) return

        // The class name is used as the fragment tag.
        show(fm, this::class.java.name)
    }

}
