/*
 * Shows a transparent, full-screen dialog over episode playback, and it must be hosted inside an
 * EpisodePlaybackFragment. onCreateView links each view to a stream or model value taken from that
 * parent. Each button click calls back into the parent or its model. The lastProgress field is
 * shared between the seek-bar listener and the position label: a user scrub sets it, which freezes
 * the label, and a play/pause or seek-bar click clears it. onCreateDialog and onStart set up the
 * window, and show and dismissAllowingStateLoss skip the call when the fragment manager cannot
 * safely handle it.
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
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.util.getImageDrawable
import com.belvofen.webtv.client.simple.util.observe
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

class EpisodePlaybackController : DialogFragment() {

    /**
     * Using GMT makes millisecond durations format as elapsed time rather than local clock time;
     * for example, 3725000 ms gives 01:02:05. Values of 24 hours or more wrap back to 00.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
    /**
     * Null means the user is not scrubbing; only whether it is null is read, in the position-label
     * filter.
     */
    private var lastProgress: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_episode_playback_controller, container, false)

        // The cast throws if this dialog is attached to any other parent fragment.
        val parent = parentFragment as EpisodePlaybackFragment
        view.findViewById<MultiStateView>(R.id.header).bind(parent.model.isLoading) { isLoading ->
            viewState = if (isLoading) MultiStateView.ViewState.LOADING else MultiStateView.ViewState.CONTENT
        }
        view.findViewById<TextView>(R.id.title).bind(parent.model.episode) { episode ->
            text = episode.title
        }
        view.findViewById<TextView>(R.id.year).bind(parent.model.episode) { episode ->
            text = episode.year.toString()
        }
        view.findViewById<TextView>(R.id.genre).bind(parent.model.episodeGenre) { genre ->
            text = genre
        }
        view.findViewById<TextView>(R.id.description).bind(parent.model.episode) { episode ->
            text = episode.plot
        }
        // The rating image is hidden when the episode has no rating or no drawable is found for
        // it.
        view.findViewById<ImageViewCompat>(R.id.age).bind(parent.model.episode) { episode ->
            val age = episode.mpaaRating?.getImageDrawable(context)
            setImageDrawable(age)
            visibility = if (age == null) View.GONE else View.VISIBLE
        }
        // The filter checks lastProgress on every emission, so the label stops following playback
        // while a scrub is in progress.
        view.findViewById<TextView>(R.id.position).bind(parent.currentPosition.filter { lastProgress == null }) { pos ->
            text = timeFormat.format(pos)
        }
        view.findViewById<TextView>(R.id.duration).bind(parent.duration) { duration ->
            text = timeFormat.format(duration)
        }

        // The dialog is dismissed first, so the episode list opens without this overlay on top.
        view.findViewById<AppCompatImageButton>(R.id.catalog).setOnClickListener {
            dismissAllowingStateLoss()
            parent.showMoreEpisodes()
        }
        parent.model.nextEpisode.observe(viewLifecycleOwner) { episode ->
            view.findViewById<AppCompatImageButton>(R.id.next).isEnabled = episode != null
        }
        parent.model.previousEpisode.observe(viewLifecycleOwner) { episode ->
            view.findViewById<AppCompatImageButton>(R.id.previous).isEnabled = episode != null
        }
        // A click does nothing unless both a next episode and a show id are known.
        view.findViewById<AppCompatImageButton>(R.id.next).setOnClickListener {
            parent.model.nextEpisode.value?.let { next ->
                parent.model.tvShowId?.let { tvShowId ->
                    parent.model.setEpisodeId(next.id, next.parent.id, tvShowId)
                }
            }
        }
        view.findViewById<AppCompatImageButton>(R.id.previous).setOnClickListener {
            // This reads prevEpisode directly, while the enabled state above follows the
            // previousEpisode stream.
            parent.model.prevEpisode?.let { prev ->
                parent.model.tvShowId?.let { tvShowId ->
                    parent.model.setEpisodeId(prev.id, prev.parent.id, tvShowId)
                }
            }
        }
        // Visibility is polled once a second, starting at once on the main thread, because the
        // mapped track info is read directly from the track selector.
        view.findViewById<AppCompatImageButton>(R.id.subtitles)
            .bind(
                Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .map { parent.adapter.trackSelector.currentMappedTrackInfo != null }
            ) { isEnabled ->
                visibility = if (isEnabled) View.VISIBLE else View.GONE
            }
        view.findViewById<AppCompatImageButton>(R.id.subtitles).setOnClickListener {
            TrackSelectionDialogFragment.show(
                childFragmentManager,
                parent.adapter,
                tvShowId = parent.model.tvShowId
            )
        }
        // Rewind sends a full D-pad press to the seek bar, so each tap moves it through the bar's
        // own key handling.
        view.findViewById<AppCompatImageButton>(R.id.rew).setOnClickListener {
            view.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
            view.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
        }
        view.findViewById<AppCompatImageButton>(R.id.ffwd).setOnClickListener {
            view.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            view.findViewById<VideoSeekBar>(R.id.progress).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        }
        view.findViewById<AppCompatImageButton>(R.id.playPause).bind(parent.isPlaying) { isPlaying ->
            isSelected = isPlaying
        }
        // Clearing lastProgress lets the position label follow playback again.
        view.findViewById<AppCompatImageButton>(R.id.playPause).setOnClickListener {
            parent.togglePlayPause()
            lastProgress = null
        }
        // The bar updates only when isPlaying's first value for a new subscriber is true, so it
        // does not jump while the user drags it.
        view.findViewById<VideoSeekBar>(R.id.progress)
            .bind(
                Observables.combineLatest(
                    parent.currentPosition,
                    parent.bufferedPosition,
                    parent.duration
                ).filter { parent.isPlaying.blockingFirst() }
            ) { (position, buffered, duration) ->
                max = duration.toInt()
                // Positions are milliseconds narrowed to Int, which holds values up to about 24.8
                // days.
                progress = position.toInt()
                secondaryProgress = buffered.toInt()
            }
        view.findViewById<TextView>(R.id.speed)
            .bind(parent.playbackSpeed) { speed ->
                text = "${speed}x"
                // Normal speed hides the label; for example, 1.5 shows "1.5x".
                visibility = if (speed == 1f) View.GONE else View.VISIBLE
            }
        // A click resumes playback from the sought position and ends the scrub state.
        view.findViewById<VideoSeekBar>(R.id.progress).setOnClickListener {
            parent.setPlaying(true)
            lastProgress = null
        }
        // While paused, this timer shows the target position of the seek.
        view.findViewById<TextView>(R.id.seekToTimer)
            .bind(parent.seekToPosition) { pos ->
                text = timeFormat.format(pos)
            }
        view.findViewById<TextView>(R.id.seekToTimer).bind(parent.isPlaying) { isPlaying ->
            isVisible = !isPlaying
        }
        // Whether the favourite button is shown is decided once, when the view is created.
        view.findViewById<AppCompatImageButton>(R.id.isFavorite).isVisible = MenuItemType.FAVORITES.isAvailable(requireContext())
        view.findViewById<AppCompatImageButton>(R.id.isFavorite).bind(parent.model.isTvShowFavorite) { isFavorite ->
            isSelected = isFavorite
        }
        view.findViewById<AppCompatImageButton>(R.id.isFavorite).setOnClickListener {
            parent.model.toggleTvShowFavorite()
        }
        view.findViewById<AppCompatImageButton>(R.id.settings).setOnClickListener {
            // Settings open only after an episode id is known.
            parent.model.episodeId?.let { episodeId ->
                TvShowPlaybackSettingsDialogFragment.create(episodeId).show(childFragmentManager)
            }
        }
        // Touch dragging pauses playback for the whole gesture and resumes it when the finger
        // lifts.
        view.findViewById<SeekBarFloatingViewContainer>(R.id.floatingContainer).onSeekBarChangeListener = (object : SeekBar.OnSeekBarChangeListener {

            private var prevValue = 0

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                parent.setPlaying(false)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                parent.setPlaying(true)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The direction is taken before the fromUser check, so programmatic updates also
                // move prevValue and the next user step compares against a fresh value.
                val isProgressUp = prevValue < progress
                prevValue = progress
                if (!fromUser) return
                parent.setPlaying(false)
                parent.seekTo(progress.toLong())
                // Only the first change of a scrub sets this value; with progress 60000 moving up
                // and an increment of 10000, it becomes 70000.
                lastProgress = lastProgress ?: (if (isProgressUp) progress + seekBar.keyProgressIncrement else progress - seekBar.keyProgressIncrement).toLong()
                // The target time is shown at once, without waiting for the isPlaying binding.
                view.findViewById<TextView>(R.id.seekToTimer).apply {
                    isVisible = true
                    text = timeFormat.format(progress)
                }
            }
        })

        return view
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here because the dialog only exists once it is started; MATCH_PARENT
        // in both directions makes it cover the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Skipping the call when the manager is destroyed or has saved its state avoids an
     * IllegalStateException from the fragment transaction; the class name serves as the tag.
     */
    fun show(fm: FragmentManager) {
        if (!fm.isDestroyed && !fm.isStateSaved) {
            show(fm, javaClass.name)
        }
    }

    /**
     * Nothing happens when the fragment is detached (the manager is null) or its manager is
     * destroyed.
     */
    override fun dismissAllowingStateLoss() {
        fragmentManager?.run {
            if (!isDestroyed) {
                super.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Having no title, no dimming and a transparent background keeps the video visible beneath the
     * controls.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setWindowAnimations(R.style.movie_playback_controller_animations)
        }
    }
}
