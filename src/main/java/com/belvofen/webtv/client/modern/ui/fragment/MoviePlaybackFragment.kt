/*
 * Extends the simple movie playback screen with a `MovieFinishingView` that plays at full size and
 * can collapse into an end screen showing recommendations. `showEndScreenRunnable` checks once per
 * second until playback is within a minute of the end. At that point it collapses the view and
 * dismisses any visible controller, then stops rescheduling itself. Clicks on the surface either
 * open the playback controller or re-expand the view. Choosing a recommended movie re-expands the
 * view and tells the shared model to play that movie. The model's recommendation and movie streams
 * keep the end screen's list and background current for the view's lifetime.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.view.MovieFinishingView
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackController
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackFragment as SimpleMoviePlaybackFragment
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import java.util.concurrent.TimeUnit

class MoviePlaybackFragment: SimpleMoviePlaybackFragment() {

    private var finishingView: MovieFinishingView? = null

    companion object {
        /**
         * A `trailerId` of -1 is also what a recommended movie is started with below.
         */
        fun create(movieId: String, trailerId: Int = -1) = MoviePlaybackFragment().apply {
            arguments = bundleOf("movieId" to movieId, "trailerId" to trailerId)
        }
    }

    override val showEndScreenRunnable: Runnable = object : Runnable {
        override fun run() {
            // E.g. duration 5,400,000 ms at position 5,350,000 leaves 50,000 ms, which is within
            // 60,000, so the end screen shows; a duration of 0 or less never triggers it and keeps
            // the polling going.
            if (getDuration() > 0 && getDuration() - currentPostion <= TimeUnit.MINUTES.toMillis(1)) {
                finishingView?.let {
                    it.isExpanded = false
                }
                moviePlaybackController?.let {
                    if (it.isVisible) {
                        it.dismissAllowingStateLoss()
                    }
                }
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun getSurfaceView(playerView: View): SurfaceView {
        // The cast holds because `onCreatePlayerView` always returns a `MovieFinishingView`.
        return (playerView as MovieFinishingView).surfaceView
    }

    override fun onCreatePlayerView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val playerView = MovieFinishingView(context)
        playerView.isExpanded = true
        finishingView = playerView

        // An expanded view opens the playback controller for the current movie, while a tap on the
        // collapsed end screen only restores full size.
        playerView.surfaceView.setOnClickListener {
            if (playerView.isExpanded) {
                model.movieId?.let {
                    moviePlaybackController = MoviePlaybackController.create(it)
                    moviePlaybackController?.show(childFragmentManager)
                }
            } else {
                playerView.isExpanded = true
            }
        }
        playerView.onMovieClick {
            // Re-enabling and expanding first returns the screen to full-size playback before the
            // model switches to the chosen movie.
            finishingView?.isEnabled = true
            finishingView?.isExpanded = true
            model.setMovieId(it.id, -1)
        }
        playerView.backToCatalog.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        // Bound to `viewLifecycleOwner`, so these updates stop when the view is destroyed.
        model.recommendedMovies
            .observe(viewLifecycleOwner) {
                playerView.recommendedMoviesAdapter.setItems(it)
            }
        model.movie.observe(viewLifecycleOwner) {
            // Uses the first background path, falling back to the placeholder drawable when the
            // movie has none.
            playerView.movieBackground.loadUrl(
                it.backgrounds.firstOrNull()?.path,
                R.drawable.ic_video_title_placeholder
            )
        }

        return playerView
    }
}
