/*
 * Plays a TV show trailer chosen by the show id and trailer number passed as fragment arguments.
 * The view model loads the stream, and this fragment reacts to its callbacks and data. Errors open
 * a retry dialog. A device-limit restriction shows a dialog and closes the player. A loaded stream
 * either plays at once or first asks for a PIN when the profile's rating level restricts it.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.database.entity.isLevelRestricted
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.TvShowTrailerPlaybackViewModel
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment
import com.belvofen.webtv.client.simple.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.mux.stats.sdk.core.model.CustomerVideoData

class TvShowTrailerPlaybackFragment : PlaybackFragment() {
    companion object {
        /**
         * Factory that stores both ids in the arguments bundle; the lazy properties below read
         * them back under the same keys.
         */
        fun create(id: String, trailerId: Int) = TvShowTrailerPlaybackFragment().apply {
            arguments = bundleOf("tvShowId" to id, "trailerId" to trailerId)
        }
    }

    protected var playbackController: TvShowTrailerPlaybackController? = null

    private val model: TvShowTrailerPlaybackViewModel by lazy {
        ViewModelProvider(this).get(TvShowTrailerPlaybackViewModel::class.java)
    }
    protected val handler = Handler(Looper.getMainLooper())

    private val tvShowId: String by lazy { arguments?.getString("tvShowId") ?: "" }
    /**
     * Falls back to -1 when the argument is absent or there is no arguments bundle at all.
     */
    private val trailerId: Int by lazy { arguments?.getInt("trailerId", -1) ?: -1 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.onError {
            context?.let { context ->
                Modal.Builder(context)
                    .setIcon(R.drawable.ic_error_icon)
                    .setColorRes(R.color.color_error)
                    .setTitle(R.string.error)
                    .setMessage(it.findMessage(context))
                    .setNegativeButton(R.string.ok)
                    .setPositiveButton(R.string.retry) {
                        // Retry repeats the same load request with the unchanged ids.
                        model.setTvShowId(tvShowId, trailerId)
                    }
                    .show()
            }
        }
        // Starts loading with the argument ids; the error handler above is already registered at
        // this point.
        model.setTvShowId(tvShowId, trailerId)

        // Parent, activity and fragment manager are captured into locals before popBackStack runs,
        // so the retry callback later uses the references taken while this fragment was still
        // attached.
        model.onContentRestricted { limits ->
            val pm = parentFragmentManager
            val parentFragment = parentFragment
            val activity = activity
            val context = context ?: return@onContentRestricted
            // Picks the plural form from limits.total and formats it with that number, e.g. total
            // 3 gives the plural text for three devices.
            val count = context.resources.getQuantityString(R.plurals.devices, limits.total, limits.total)
            val message = context.getString(R.string.limits_exceeded_message, count)
            Modal.Builder(context)
                .setIcon(R.drawable.ic_error_icon)
                .setColorRes(R.color.color_error)
                .setTitle(context.getString(R.string.limits_exceeded))
                .setMessage(message)
                .setNegativeButton(R.string.ok)
                .setPositiveButton(R.string.retry) {
                    // Retry opens a fresh instance rather than reusing this one, which has already
                    // been popped; it is added to the parent fragment if there was one, otherwise
                    // to the activity.
                    val fragment = create(tvShowId, trailerId)
                    if (parentFragment != null) {
                        parentFragment.add(fragment)
                    } else if (activity != null) {
                        activity.add(fragment)
                    }
                }
                .show()
            // Closes the player immediately while the dialog stays on screen.
            pm.popBackStack()
        }
        context?.let {
            AnalyticsTracker.getInstance(it).logView(this)
        }
    }

    override fun onPlaybackCompleted() {
        // Leaves the player once the trailer finishes.
        parentFragmentManager.popBackStack()
    }

    private fun setMediaStream(tvShow: TvShow, stream: MediaStream) {
        super.setMediaStream(stream, CustomerVideoData().apply {
            videoContentType = "trailer"
            // For example, show id 42 and trailer 2 give "TV_SHOW_TRAILER:42:2"; the title adds
            // the show name before " - Trailer#:2".
            videoId = "TV_SHOW_TRAILER:${tvShow.id}:$trailerId"
            videoTitle = "TV_SHOW_TRAILER:${tvShow.id}:${tvShow.title} - Trailer#:$trailerId"
            videoStreamType = "on-demand"
            videoIsLive = false
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_movie_playback, container, false)
        // The base playback view is inflated against this layout's root and then placed inside the
        // playbackContent frame below.
        val playbackView = super.onCreateView(inflater, root as ViewGroup, savedInstanceState) as ViewGroup
        progressBarManager.setRootView(playbackView)

        observe(model.stream, this) {
            // Each emission carries the show, its stream and the rating checked against the show's
            // pgRating.
            val (owner, stream, rating) = it
            // A PIN is required when the profile's level restricts this show's rating
            if (rating.isLevelRestricted(owner.pgRating)) {
                // A declined or cancelled PIN leaves the stream unset, so nothing plays.
                PinCodeInputActivity.show(inflater.context) { accepted ->
                    if (accepted) {
                        setMediaStream(owner, stream)
                    }
                }
            } else {
                setMediaStream(owner, stream)
            }
        }

        playbackView.bind(model.isLoading) {
            if (it) progressBarManager.show() else progressBarManager.hide()
        }
        playbackView.bind(model.aspectRatio) { setAspectRatio(it) }

        root.findViewById<FrameLayout>(R.id.playbackContent)
            .addView(playbackView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        root.isFocusable = true
        root.setOnClickListener {
            // Every click builds a new controller for the show and replaces the previous
            // reference.
            playbackController = TvShowTrailerPlaybackController.create(tvShowId)
            playbackController?.show(childFragmentManager)
        }
        root.postRequestFocus()
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the controller reference so it is not held past the fragment's lifetime.
        playbackController = null
    }
}
