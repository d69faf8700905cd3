/*
 * Shows a full-screen, transparent overlay of playback controls for a TV show trailer, drawing
 * show details from TvShowDetailsViewModel and player state from the parent PlaybackFragment.
 * onCreate starts the model and wires error dialogs, then onCreateView binds each view to a model
 * or player Observable and routes clicks back to the parent's playback methods. While the user
 * scrubs, lastProgress remembers where playback was, so a BACK press can return to it. The
 * fragment must be a child of a PlaybackFragment and should be built with create so that its
 * arguments hold the show id.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.playback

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
import androidx.lifecycle.ViewModelProvider

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows.TvShowDetailsViewModel
import com.belvofen.webtv.client.simple.ui.activity.MainActivity
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.getImageDrawable
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.SeekBarFloatingViewContainer
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar
import com.kennyc.view.MultiStateView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TvShowTrailerPlaybackController : DialogFragment() {
    /**
     * Position to return to if the user cancels a scrub with BACK. The first user seek sets it,
     * and play/pause, a click on the seek bar or BACK clears it. While it is non-null, the
     * position label stops updating.
     */
    private var lastProgress: Long? = null

    private val model by lazy { ViewModelProvider(this).get(TvShowDetailsViewModel::class.java) }
    /**
     * Uses GMT so a millisecond count formats as elapsed time rather than local clock time; for
     * example, 3,723,000 ms shows as 01:02:03.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT") }
    /**
     * Read on every use; the cast throws if this dialog is not attached as a child of a
     * PlaybackFragment.
     */
    private val controller get() = parentFragment as PlaybackFragment

    /**region Arguments */
    private val tvShowId get() = arguments?.getString("id") ?: ""
    /**endregion */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retry button below calls setTvShowId again with the same id from the arguments.
        model.setTvShowId(tvShowId)
        // The error dialog is skipped when the fragment has no context, for example after it is
        // detached.
        model.onError { throwable ->
            context?.let { context ->
                Modal.Builder(context)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(throwable.findMessage(context))
                    .setPositiveButton(R.string.retry) { model.setTvShowId(tvShowId) }
                    .setNegativeButton(R.string.cancel)
                    .show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_movie_playback_controller, container, false)

        /**region Content */
        val contentState = model.state
            .filter { it is TvShowDetailsViewModel.ContentState }
            .map { it as TvShowDetailsViewModel.ContentState }

        // Only ContentState emissions reach the detail bindings, so the fields below keep their
        // last values while loading or after an error.
        val tvShow = contentState.map { it.tvShow }
        /**endregion */

        /**region Header bindings */
        root.findViewById<MultiStateView>(R.id.header).bind(model.state.map { it === TvShowDetailsViewModel.LoadingState }) { view, isVisible -> view.viewState = if (isVisible) MultiStateView.ViewState.LOADING else MultiStateView.ViewState.CONTENT }
        // Only the first poster is used; the placeholder appears when the list is empty or the
        // path is null.
        root.findViewById<ImageViewCompat>(R.id.poster).bind(tvShow) { view, tvShow ->
            view.loadUrl(tvShow.posters.firstOrNull()?.path, R.drawable.ic_video_title_placeholder)
        }
        root.findViewById<TextView>(R.id.title).bind(tvShow) { view, tvShow -> view.text = tvShow.title }
        root.findViewById<TextView>(R.id.year).bind(tvShow) { view, tvShow -> view.text = "(${tvShow.year})" }
        root.findViewById<TextView>(R.id.genre).bind(tvShow) { view, tvShow -> view.text = tvShow.tags.joinToString() }
        root.findViewById<TextView>(R.id.description).bind(tvShow) { view, tvShow -> view.text = tvShow.plot }
        /**endregion */

        /**region Menu bindings */
        val isSubtitlesAvailable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map { controller.adapter.trackSelector.currentMappedTrackInfo != null }
        // The interval fires at once and then every second on the main thread, so the subtitles
        // button appears as soon as the track selector has mapped track info.
        root.findViewById<AppCompatImageButton>(R.id.subtitles).bind(isSubtitlesAvailable) { view, isVisible -> view.visibility = if (isVisible) View.VISIBLE else View.GONE }

        // Opens track selection in this dialog's child fragment manager, passing the model's
        // current show id.
        root.findViewById<AppCompatImageButton>(R.id.subtitles).setOnClickListener { TrackSelectionDialogFragment.show(childFragmentManager, controller.adapter, null, null, this@TvShowTrailerPlaybackController.model.tvShowId) }

        // The rating icon is hidden when the rating is null or maps to no drawable.
        root.findViewById<ImageViewCompat>(R.id.age).bind(tvShow) { view, tvShow ->
            val age = tvShow.mpaaRating?.getImageDrawable(view.context)
            view.setImageDrawable(age)
            view.visibility = if (age == null) View.GONE else View.VISIBLE
        }
        /**endregion */

        /**region Time bindings */
        root.findViewById<TextView>(R.id.position).bind(controller.currentPosition.filter{ lastProgress == null }) { view, position -> view.text = timeFormat.format(position) }
        // Both time labels use timeFormat, so a duration in milliseconds shows as HH:mm:ss.
        root.findViewById<TextView>(R.id.duration).bind(controller.duration) { view, duration -> view.text = timeFormat.format(duration) }
        /**endregion */

        /**region Speed controls bindings */
        root.findViewById<AppCompatImageButton>(R.id.speedDown).setOnClickListener{ with(controller) { val speed = playbackSpeed.blockingFirst(); if (speed > 1F) { setPlaybackSpeed(speed / 2) } } }
        // Doubles the speed only while it is below 16, so the steps go 1, 2, 4, 8, 16.
        root.findViewById<AppCompatImageButton>(R.id.speedUp).setOnClickListener{ with(controller) { val speed = playbackSpeed.blockingFirst(); if (speed < 16F) { setPlaybackSpeed(speed * 2) } } }
        /**endregion */

        /**region Navigation controls bindings */
        root.findViewById<AppCompatImageButton>(R.id.rew).setOnClickListener {
            // Sends a synthetic D-pad LEFT press and release to the seek bar, so rewinding uses
            // the bar's own key step, just like a remote key press.
            root.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
            root.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
        }
        root.findViewById<AppCompatImageButton>(R.id.ffwd).setOnClickListener {
            // Same as rewind, but steps forward with D-pad RIGHT.
            root.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            root.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        }
        root.findViewById<AppCompatImageButton>(R.id.playPause).bind(controller.isPlaying) { view, isPlaying -> view.isSelected = isPlaying }
        // Toggling play/pause accepts the current position, so a later BACK no longer reverts the
        // scrub.
        root.findViewById<AppCompatImageButton>(R.id.playPause).setOnClickListener { controller.togglePlayPause(); lastProgress = null }
        /**endregion */

        /**region Progress bindings */
        val progress = root.findViewById<VideoSeekBar>(R.id.progress)
        // Values from the player pass only while it is playing, so the bar freezes when paused and
        // a scrub position is not overwritten by player updates.
        val progressState = Observables.combineLatest(controller.currentPosition, controller.bufferedPosition, controller.duration)
            .filter { controller.isPlaying.blockingFirst() }
        // Positions are in milliseconds and are narrowed to Int for the SeekBar.
        progress.bind(progressState) { view, (position, buffered, duration) ->
            view.max = duration.toInt()
            view.progress = position.toInt()
            view.secondaryProgress = buffered.toInt()
        }
        root.findViewById<TextView>(R.id.speed).bind(controller.playbackSpeed) { view, speed ->
            view.text = "${speed}x"
            // The speed label shows only when playback is not at normal 1x speed.
            view.visibility = if (speed == 1F) View.GONE else View.VISIBLE
        }
        /**endregion */

        /**region Progress explicit interactions */
        root.findViewById<VideoSeekBar>(R.id.progress).setOnClickListener { controller.setPlaying(true); lastProgress = null }
        /**endregion  */

        /**region SeekTo-position timer bindings */
        root.findViewById<TextView>(R.id.seekToTimer).bind(controller.seekToPosition) { view, position -> view.text = timeFormat.format(position) }
        // This binding only hides the seek timer once playback runs; the seek listener below is
        // what shows it.
        root.findViewById<TextView>(R.id.seekToTimer).bind(controller.isPlaying) { view, isPlaying ->
            if (isPlaying) {
                view.visibility = View.GONE
            }
        }
        /**endregion */

        /**region Favorite */
        root.findViewById<AppCompatImageButton>(R.id.isFavorite).bind(contentState) { view, state -> view.isActivated = state.isFavorite }
        root.findViewById<AppCompatImageButton>(R.id.isFavorite).setOnClickListener { model.toggleFavorite() }
        /**endregion */

        /**region Settings */
        root.findViewById<AppCompatImageButton>(R.id.settings).apply {
            // Hidden unconditionally; this screen has no settings action.
            visibility = View.GONE
        }
        /**endregion */

        root.findViewById<SeekBarFloatingViewContainer>(R.id.floatingContainer).onSeekBarChangeListener = (object : SeekBar.OnSeekBarChangeListener {
            // Updated on every change, including programmatic ones, so the scrub direction is
            // measured from the last shown value.
            private var prevValue = 0
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Playback pauses for a touch drag and resumes when the touch ends.
                controller.setPlaying(false)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                controller.setPlaying(true)
            }

            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                val forward = prevValue < value
                prevValue = value
                // Changes from the progress binding only update prevValue and never trigger a
                // seek.
                if (!fromUser) {
                    return
                }

                controller.setPlaying(false)
                // Each user step pauses playback and seeks at once, so the video frame follows the
                // thumb.
                controller.seekTo(value.toLong())
                // Only the first step of a scrub records the revert point, one key increment back
                // against the direction of travel. For example, with an increment of 10000, a
                // forward step from 60000 to 70000 stores 60000.
                if (lastProgress == null) {
                    lastProgress = if (forward) (value - seekBar.keyProgressIncrement).toLong() else (value + seekBar.keyProgressIncrement).toLong()
                }
                // Shows the target time while scrubbing; it hides again once isPlaying turns true.
                root.findViewById<TextView>(R.id.seekToTimer).apply {
                    visibility = View.VISIBLE
                    text = timeFormat.format(value)
                }
            }
        })

        return root
    }

    override fun dismissAllowingStateLoss() {
        when {
            // The dismiss is skipped when fragmentManager is null or destroyed, because `!= false`
            // also matches null.
            fragmentManager?.isDestroyed != false -> {}
            else -> super.dismissAllowingStateLoss()
        }
    }

    /**
     * The dialog has no title, no dim and a transparent background, so the video under it stays
     * fully visible.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(R.style.movie_playback_controller_animations)
        setOnKeyListener { _, keyCode, event ->
            if (currentFocus is EditText) return@setOnKeyListener false
            // When the activity has a channelSwitcher, it receives every other key and its result
            // is returned, so the BACK handling below runs only when there is none.
            MainActivity.get(this@TvShowTrailerPlaybackController)?.channelSwitcher?.let { return@setOnKeyListener it.dispatchKeyEvent(event) }
            when {
                // BACK during a scrub seeks to the saved position, resumes playback and consumes
                // the event so the dialog stays open; any other key goes to default handling,
                // where BACK dismisses.
                event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && lastProgress != null -> {
                    lastProgress!!.let {
                        lastProgress = null
                        controller.seekTo(it)
                        controller.setPlaying(true)
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Make the dialog fill the whole screen
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Skips showing when the manager is destroyed or has saved its state, since committing a
     * fragment then would throw an IllegalStateException. The class name serves as the tag.
     */
    fun show(fm: FragmentManager) {
        when {
            fm.isDestroyed -> {}
            fm.isStateSaved -> {}
            else -> {
                show(fm, javaClass.name)
            }
        }
    }

    companion object {
        /**
         * The id is stored in the arguments under "id", which tvShowId reads back, so it survives
         * fragment recreation.
         */
        fun create(tvShowId: String) = TvShowTrailerPlaybackController().apply {
            arguments = bundleOf("id" to tvShowId)
        }
    }
}
