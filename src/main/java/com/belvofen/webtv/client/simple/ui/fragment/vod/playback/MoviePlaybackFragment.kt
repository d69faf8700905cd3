/*
 * Plays a movie or trailer inside the shared playback fragment, feeding a view model's movie,
 * stream, loading and aspect-ratio data into a player view that can collapse into an end screen
 * with recommended movies. onCreate builds the view model, passes it the movie and trailer ids
 * from the arguments, and registers callbacks for resuming and for device-limit refusals.
 * onCreateView wraps the base player view in its own layout and starts the stream at once, or only
 * after PIN entry when the content is level-restricted. A main-thread handler polls the position
 * to collapse the end screen in the last minute, and lifecycle callbacks save the position and
 * report views, errors and watched time.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.database.entity.isLevelRestricted
import com.belvofen.webtv.client.simple.model.vod.MoviePlaybackViewModel
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment
import com.belvofen.webtv.client.simple.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.ui.view.MovieFinishingView
import com.google.android.exoplayer2.ExoPlaybackException
import com.mux.stats.sdk.core.model.CustomerVideoData
import java.io.Closeable
import java.util.concurrent.TimeUnit

open class MoviePlaybackFragment : PlaybackFragment() {

    protected lateinit var model: MoviePlaybackViewModel

    private var finishingView: MovieFinishingView? = null
    /**
     * Kept so the end-screen runnable can dismiss an open controller and onDestroy can drop it.
     */
    protected var moviePlaybackController: MoviePlaybackController? = null

    /**
     * Bound to the main looper because the runnable it posts changes views.
     */
    protected val handler = Handler(Looper.getMainLooper())

    // Collapses the finishing view once less than a minute of playback remains, otherwise checks again every second.
    protected open val showEndScreenRunnable = object : Runnable {
        override fun run() {
            val duration = getDuration()
            val position = currentPostion

            // Example: duration 5400000 ms and position 5345000 ms leave 55000 ms, which is within
            // 60000, so the view collapses and polling stops. A duration of 0 (not yet known)
            // keeps polling.
            if (duration > 0 && duration - position <= TimeUnit.MINUTES.toMillis(1)) {
                finishingView?.isExpanded = false
                // Dismissing with state loss allowed lets this run after the fragment's state is
                // saved without throwing.
                moviePlaybackController?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Empty string when the fragment has no arguments.
     */
    private val movieId: String by lazy { arguments?.getString(KEY_MOVIE_ID) ?: "" }
    /**
     * -1 means a full movie; setMediaStream below treats any negative value as not a trailer.
     */
    private val trailerId: Int by lazy { arguments?.getInt(KEY_TRAILER_ID, -1) ?: -1 }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
        // Polling stops once the view collapses, so a seek restarts it to re-check the remaining
        // time.
        handler.post(showEndScreenRunnable)
    }

    override fun onPlaybackCompleted() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this)[MoviePlaybackViewModel::class.java]
        // Offers to seek to the saved position, but only while the fragment is visible and
        // attached. The modal is kept so a declined PIN entry can close it.
        model.canResume { position ->
            if (isVisible) {
                context?.let {
                    resumeFromLastPositionModal = Modal.Builder(it)
                            .setTitle(R.string.resume_playback)
                            .setMessage(R.string.resume_playback_from_last_position)
                            .setPositiveButton(R.string.yes) { seekTo(position) }
                            .setNegativeButton(R.string.no)
                            .show()
                }
            }
        }
        model.setMovieId(movieId, trailerId)

        model.onContentRestricted {
            // Read before the back stack is popped, because once this fragment is removed these
            // getters no longer return the hosts that the retry button needs.
            val fragmentManager = fragmentManager
            val parentFragment = parentFragment
            val activity = activity
            context?.let { ctx ->
                Modal.Builder(ctx)
                        .setIcon(R.drawable.ic_error_icon)
                        .setColorRes(R.color.color_error)
                        .setTitle(ctx.getString(R.string.limits_exceeded))
                        .setMessage(ctx.getString(R.string.limits_exceeded_message, ctx.resources.getQuantityString(R.plurals.devices, it.total, it.total)))
                        .setNegativeButton(R.string.ok)
                        .setPositiveButton(R.string.retry) {
                            // Retry opens a fresh fragment with only the movie id, so the trailer
                            // id falls back to -1.
                            val playback = create(movieId)
                            when {
                                parentFragment != null -> parentFragment.add(playback)
                                activity != null -> activity.add(playback)
                            }
                        }
                        .show()

                // Popped straight away, so the modal stays on screen over whatever lies beneath
                // this fragment.
                fragmentManager?.popBackStack()
            }
        }

        context?.let {
            AnalyticsTracker.getInstance(it).apply {
                logView(this@MoviePlaybackFragment)
                logMovieView(movieId)
            }
        }
    }

    /**
     * The cast holds because onCreatePlayerView below always returns a MovieFinishingView.
     */
    override fun getSurfaceView(playerView: View): SurfaceView = (playerView as MovieFinishingView).surfaceView
    override fun onCreatePlayerView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = MovieFinishingView(inflater.context).apply {
        isExpanded = true

        finishingView = this

        // A tap on the expanded view opens the controller for the model's current movie, or does
        // nothing if that id is null. A tap on the collapsed view expands it again.
        surfaceView.setOnClickListener {
            if (isExpanded) {
                moviePlaybackController = MoviePlaybackController.create(model.movieId ?: return@setOnClickListener).also {
                    it.show(childFragmentManager)
                }
            } else {
                isExpanded = true
            }
        }

        onMovieClick {
            finishingView?.apply {
                isEnabled = true
                isExpanded = true
            }

            // A recommended movie loads in this same fragment as a full movie, after the view is
            // re-enabled and expanded.
            model.setMovieId(it.id, -1)
        }

        backToCatalog.setOnClickListener { fragmentManager?.popBackStack() }
        model.recommendedMovies.observe(viewLifecycleOwner) {
            recommendedMoviesAdapter.setItems(it)
        }
        model.movie.observe(viewLifecycleOwner) {
            // Uses the first background, or the placeholder when the list is empty.
            movieBackground.loadUrl(it.backgrounds.firstOrNull()?.path, R.drawable.ic_season_placeholder)
        }
    }

    protected var resumeFromLastPositionModal: Closeable? = null

    override fun setMediaStream(mediaStream: MediaStream, analytics: CustomerVideoData) {
        super.setMediaStream(mediaStream, analytics)

        // Each new stream restarts end-screen polling.
        handler.post(showEndScreenRunnable)
    }

    /**
     * Builds the analytics data: for movie 42 with trailerId -1 the videoId is "MOVIE:42", and
     * with trailerId 3 it is "MOVIE_TRAILER:42:3".
     */
    private fun setMediaStream(movie: VideoTitle, stream: MediaStream) {
        setMediaStream(stream, CustomerVideoData().apply {
            if (trailerId < 0) {
                videoContentType = "movie"
                videoId = "MOVIE:${movie.id}"
                videoTitle = "MOVIE:${movie.id}:${movie.title}"
            } else {
                videoContentType = "trailer"
                videoId = "MOVIE_TRAILER:${movie.id}:$trailerId"
                videoTitle = "MOVIE_TRAILER:${movie.id}:${movie.title} - Trailer#:${trailerId}"
            }

            videoStreamType = "on-demand"
            videoIsLive = false
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_movie_playback, container, false) as ViewGroup
        // The base view is inflated with rootView as its parent for layout params, then added into
        // playbackContent below.
        val playback = super.onCreateView(inflater, rootView, savedInstanceState) as ViewGroup

        progressBarManager.setRootView(playback)

        model.stream.observe(viewLifecycleOwner) {
            // The triple holds the movie, its stream and a value checked against the movie's
            // pgRating. Restricted content plays only if the PIN activity reports it handled.
            if (it.third.isLevelRestricted(it.first.pgRating)) {
                PinCodeInputActivity.show(inflater.context) { handled ->
                    if (handled) {
                        setMediaStream(it.first, it.second)
                    } else {
                        resumeFromLastPositionModal?.close()
                    }
                }
            } else {
                setMediaStream(it.first, it.second)
            }
        }

        // The progress bar follows the model's loading state.
        playback.bind(model.isLoading) {
            progressBarManager.apply {
                if (it) {
                    show()
                } else {
                    hide()
                }
            }
        }
        playback.bind(model.aspectRatio) {
            setAspectRatio(it)
        }

        // -1 is MATCH_PARENT for both width and height.
        rootView.findViewById<FrameLayout>(R.id.playbackContent).addView(playback, -1, -1)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the polling chain so it cannot touch views after destruction.
        handler.removeCallbacks(showEndScreenRunnable)
        moviePlaybackController = null

        context?.let {
            // The return leaves onDestroy without logging when no movie id is set.
            AnalyticsTracker.getInstance(it).logMovieWatched(model.movieId ?: return, currentPostion)
        }
    }

    override fun onStop() {
        super.onStop()

        // Hands the current position and duration to the view model on every stop.
        model.updateMoviePosition(currentPostion, getDuration())
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)

        context?.let {
            // Logs only when both the movie id and the playlist URL are known.
            AnalyticsTracker.getInstance(it).logMoviePlaybackError(model.movieId ?: return, model.playlistUrl ?: return, error)
        }
    }

    companion object {
        private const val KEY_MOVIE_ID = "movieId"
        private const val KEY_TRAILER_ID = "trailerId"

        /**
         * Omitting trailerId gives -1, which plays the full movie.
         */
        fun create(id: String, trailerId: Int = -1) = MoviePlaybackFragment().apply {
            arguments = bundleOf(KEY_MOVIE_ID to id, KEY_TRAILER_ID to trailerId)
        }
    }

}
