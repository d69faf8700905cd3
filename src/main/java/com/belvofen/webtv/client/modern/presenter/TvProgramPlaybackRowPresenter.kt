/*
 * Binds a Leanback playback-control row to a player, sizing the row to the screen width and wiring
 * the seek bar, play/pause, skip, next/previous and aspect-ratio controls to a PlaybackRow.
 * PlaybackRow reads position, duration and play state live from its ExoPlayerAdapter and forwards
 * next, previous and aspect-ratio actions to listeners the caller registers. While bound, the view
 * holder runs a runnable on its handler that refreshes the progress, time labels and play/pause
 * icon, then reposts itself every second. Each control action runs that runnable at once, and
 * unbinding removes it so polling stops.
 */
package com.belvofen.webtv.client.modern.presenter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.simple.util.Debouncer
import com.belvofen.webtv.client.simple.util.ExoPlayerAdapter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TvProgramPlaybackRowPresenter : RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup) = ViewHolder(parent)

    override fun isUsingDefaultSelectEffect() = false

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        // Only a PlaybackRow in this presenter's own ViewHolder gets wired; any other pairing
        // falls back to the base binding.
        if (vh !is ViewHolder || item !is PlaybackRow) return super.onBindRowViewHolder(vh, item)
        vh.onBind(item)
    }

    override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
        // The base unbind runs first, then the refresh loop is stopped so it no longer touches
        // this view.
        super.onUnbindRowViewHolder(vh)
        (vh as? ViewHolder)?.onUnbind()
    }

    class ViewHolder(parent: ViewGroup) : RowPresenter.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_tv_program_playback, parent, false)
    ) {
        // Positions and durations are elapsed milliseconds, so they are formatted in UTC
        private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        /**
         * The no-argument Handler uses the creating thread's Looper, so refresh runs happen on the
         * thread that built the holder.
         */
        private val handler = Handler()
        /**
         * The refresh loop currently posted for this holder; null while unbound.
         */
        private var updateAction: Runnable? = null

        init {
            // Width is pinned to the device screen width, and height wraps the inflated layout.
            view.layoutParams = ViewGroup.LayoutParams(DeviceRepository.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        fun onBind(row: PlaybackRow) {
            view.findViewById<VideoSeekBar>(R.id.playbackProgress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                private val debouncer = Debouncer()
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The refresh runnable sets progress from code, so those changes are skipped
                    // here and never trigger a seek.
                    if (!fromUser) return
                    // Playback pauses on every user step, and the seek plus an immediate refresh
                    // go to the Debouncer with 300 rather than running per step; nothing here
                    // resumes playback.
                    row.pause()
                    debouncer.debounce(300) {
                        row.seekTo(progress.toLong())
                        updateAction?.run()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
            view.findViewById<ImageViewCompat>(R.id.playPause).setOnClickListener {
                row.togglePlay()
                updateAction?.run()
            }
            view.findViewById<AppCompatImageButton>(R.id.fastForward).setOnClickListener {
                row.fastForward()
                updateAction?.run()
            }
            view.findViewById<AppCompatImageButton>(R.id.fastBackward).setOnClickListener {
                row.fastBackward()
                updateAction?.run()
            }
            // Skip availability is read once at bind, so changing canSkipNext or canSkipPrevious
            // later needs a rebind to show.
            view.findViewById<AppCompatImageButton>(R.id.next).isEnabled = row.canSkipNext
            view.findViewById<AppCompatImageButton>(R.id.previous).isEnabled = row.canSkipPrevious
            view.findViewById<AppCompatImageButton>(R.id.next).setOnClickListener {
                row.next()
            }
            view.findViewById<AppCompatImageButton>(R.id.previous).setOnClickListener {
                row.previous()
            }
            view.findViewById<AppCompatImageButton>(R.id.aspectRatio).setOnClickListener {
                row.changeAspectRatio()
            }
            view.findViewById<AppCompatImageButton>(R.id.aspectRatio).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                view.findViewById<TextView>(R.id.aspectRatioLabel).isSelected = hasFocus
            }
            // Any ratio other than 16:9 or 4:3 is shown as automatic
            view.findViewById<TextView>(R.id.aspectRatioLabel).setText(when (row.aspectRatio) {
                // Matching is exact float equality, so a ratio must be computed as the same
                // division to match; the default 0f shows the automatic label.
                16f / 9f -> R.string.sixteen_to_nine
                4f / 3f -> R.string.four_to_three
                else -> R.string.auto
            })
            // A rebind without an unbind would otherwise leave the old loop posting, so its
            // pending run is removed first.
            updateAction?.let { handler.removeCallbacks(it) }
            updateAction = object : Runnable {
                override fun run() {
                    // Millisecond values are narrowed to Int for the seek bar.
                    view.findViewById<VideoSeekBar>(R.id.playbackProgress).max = row.totalDuration.toInt()
                    view.findViewById<VideoSeekBar>(R.id.playbackProgress).progress = row.currentPosition.toInt()
                    // For example, 3,725,000 ms formats as 01:02:05.
                    view.findViewById<TextView>(R.id.currentPosition).text = timeFormat.format(row.currentPosition)
                    view.findViewById<TextView>(R.id.totalDuration).text = timeFormat.format(row.totalDuration)
                    view.findViewById<ImageViewCompat>(R.id.playPause).setImageResource(if (row.isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                    // Removing before reposting keeps at most one pending run, even when click
                    // handlers call run() between timed ticks.
                    handler.removeCallbacks(this)
                    handler.postDelayed(this, 1000)
                }
            }
            // The first run paints the controls at once and starts the one-second loop.
            updateAction?.run()
        }

        fun onUnbind() {
            updateAction?.let { handler.removeCallbacks(it) }
            // Cleared so click handlers firing after unbind do not restart the loop.
            updateAction = null
        }
    }

    /**
     * A Row whose position, duration and play state come from the adapter on every read.
     */
    class PlaybackRow(var adapter: ExoPlayerAdapter) : Row() {

        companion object {
            /**
             * Fast forward and backward move by 10,000 ms.
             */
            private val skipDelta = TimeUnit.SECONDS.toMillis(10)
        }

        val currentPosition: Long get() = adapter.currentPosition
        val totalDuration: Long get() = adapter.duration
        var aspectRatio = 0f
        var canSkipNext = false
        var canSkipPrevious = false
        /**
         * The listeners default to no-ops, so next, previous and aspect-ratio actions do nothing
         * until the caller registers blocks.
         */
        private var onChangeAspectRatio: () -> Unit = {}
        private var onNext: () -> Unit = {}
        private var onPrevious: () -> Unit = {}

        fun togglePlay() {
            // The action is chosen by the adapter's play state at the moment of the call.
            if (adapter.isPlaying) adapter.pause() else adapter.play()
        }

        val isPlaying: Boolean get() = adapter.isPlaying

        fun seekTo(position: Long) {
            adapter.seekTo(position)
        }

        fun changeAspectRatio() {
            onChangeAspectRatio.invoke()
        }

        fun next() {
            onNext.invoke()
        }

        fun pause() {
            adapter.pause()
        }

        fun previous() {
            onPrevious.invoke()
        }

        fun fastForward() {
            // For example, at position 5,000 this seeks to 15,000.
            seekTo(currentPosition + skipDelta)
        }

        fun fastBackward() {
            seekTo(currentPosition - skipDelta)
        }

        fun setOnNextListener(block: () -> Unit) {
            onNext = block
        }

        fun setOnPreviousListener(block: () -> Unit) {
            onPrevious = block
        }

        fun setOnChangeAspectRatioListener(block: () -> Unit) {
            onChangeAspectRatio = block
        }
    }
}
