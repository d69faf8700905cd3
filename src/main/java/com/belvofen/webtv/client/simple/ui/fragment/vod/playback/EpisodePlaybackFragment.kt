/*
 * Plays one TV-show episode on top of the shared PlaybackFragment player, driven by a view model
 * that streams the episode, its media source, the saved position and the profile. The four streams
 * are merged into one LiveData, and each emission checks the profile's level restriction against
 * the episode's rating, asks for a PIN if needed, then calls play. An EpisodeFinishingView wraps
 * the video surface and shows the next episode. A runnable polled every second on the main looper
 * collapses that view once playback is within its last minute. Switching episodes goes through
 * setEpisodeId, which resets the view and restarts polling, and destroying the view saves the
 * watched position.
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

import androidx.lifecycle.ViewModelProvider

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.database.entity.isLevelRestricted
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.EpisodePlaybackViewModel
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.EpisodeSelectorFragment
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.replace
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.EpisodeFinishingView
import com.mux.stats.sdk.core.model.CustomerVideoData

import io.reactivex.rxkotlin.Observables

import java.util.concurrent.TimeUnit

class EpisodePlaybackFragment : PlaybackFragment(), EpisodeSelectorFragment.OnEpisodeClickListener {
    /**
     * Scoped to this fragment and created on first use, which is in onCreate when the error and
     * restriction handlers are registered.
     */
    val model by lazy {
        ViewModelProvider(this)[EpisodePlaybackViewModel::class.java]
    }
    /**
     * Emits only after all four streams have produced a value, then again on any change. The
     * result is packed as nested pairs: first.first is the episode, first.second the source,
     * second.first the position and second.second the profile value.
     */
    private val sourceLiveData by lazy {
        Observables.combineLatest(
            model.episode,
            model.source,
            model.playbackPosition,
            model.profile
        ) { episode, source, position, profile ->
            (episode to source) to (position to profile.value)
        }.toLiveData()
    }

    /**
     * Set in onCreatePlayerView and cleared in onDestroyView, so every use goes through a safe
     * call.
     */
    private var finishingView: EpisodeFinishingView? = null
    /**
     * At most one controller exists at a time, because the surface click listener dismisses the
     * old one before creating a new one.
     */
    private var episodePlaybackController: EpisodePlaybackController? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Once inside the last minute it collapses the view, dismisses the controller and stops
     * rescheduling itself. For example, with a duration of 1,500,000 ms and a position of
     * 1,440,001 ms, 59,999 ms remain, which is at most 60,000. A paused player or one with an
     * unknown duration keeps polling.
     */
    private val showEndScreenRunnable = object : Runnable {
        override fun run() {
            val duration = getDuration()
            val currentPostion = currentPostion
            // The duration > 0 check matters because with a duration of 0 any position would
            // satisfy the remaining-time test.
            if (duration > 0 && adapter.isPlaying && duration - currentPostion <= TimeUnit.MINUTES.toMillis(1)) {
                finishingView?.isExpanded = false
                episodePlaybackController?.dismissAllowingStateLoss()
                episodePlaybackController = null
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Error dialogs cannot be cancelled: Retry reloads the model and Close calls close().
        model.onError { err ->
            context?.let { context ->
                Modal.Builder(context)
                    .setCancellable(false)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(err.findMessage(context))
                    .setPositiveButton(R.string.retry) { model.reload() }
                    .setNegativeButton(R.string.close) { close() }
                    .show()
            }
        }
        // The fragment manager, parent and activity are captured before popBackStack, so the Retry
        // button can still reach them after this fragment is popped.
        model.onContentRestricted { limits ->
            val manager = fragmentManager
            val parent = parentFragment
            val hostActivity = activity
            context?.let { context ->
                Modal.Builder(context)
                    .setIcon(R.drawable.ic_error_icon)
                    .setColorRes(R.color.color_error)
                    .setTitle(context.getString(R.string.limits_exceeded))
                    .setMessage(context.getString(R.string.limits_exceeded_message, context.resources.getQuantityString(R.plurals.devices, limits.total, limits.total)))
                    .setNegativeButton(R.string.ok)
                    .setPositiveButton(R.string.retry) {
                        val episodeId = model.episodeId
                        val seasonId = model.seasonId
                        val tvShowId = model.tvShowId
                        // A new instance is built only when all three ids are known, and it
                        // carries over this fragment's seek flag.
                        if (episodeId != null && seasonId != null && tvShowId != null) {
                            val fragment = create(episodeId, seasonId, tvShowId, seekToLastWatchedWithoutPrompt)
                            // The parent fragment is preferred, then the host activity. If there
                            // is neither, nothing is shown.
                            if (parent != null) {
                                parent.replace(fragment)
                            } else if (hostActivity != null) {
                                hostActivity.replace(fragment)
                            }
                        }
                    }
                    .show()
                // The pop runs right after the dialog is shown, so the dialog outlives this
                // fragment.
                manager?.popBackStack()
            }
        }

        // Missing arguments become empty strings, which are still passed to the model.
        val episodeId = arguments?.getString(ARG_EPISODE) ?: ""
        val seasonId = arguments?.getString(ARG_SEASON) ?: ""
        val tvShowId = arguments?.getString(ARG_TV_SHOW) ?: ""
        setEpisodeId(episodeId, seasonId, tvShowId)
    }

    /**
     * Read from the arguments on every access. It is false when there are no arguments or the key
     * is absent.
     */
    val seekToLastWatchedWithoutPrompt: Boolean
        get() = arguments?.getBoolean(ARG_SEEK_TO_LAST_WATCHED_WITHOUT_PROMPT, false) ?: false

    override fun onCreatePlayerView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = EpisodeFinishingView(inflater.context)
        view.isExpanded = true
        finishingView = view
        // A tap while expanded opens a fresh controller. A tap while collapsed only re-expands the
        // view.
        view.surfaceView.setOnClickListener {
            if (view.isExpanded) {
                episodePlaybackController?.dismissAllowingStateLoss()
                episodePlaybackController = EpisodePlaybackController()
                episodePlaybackController?.show(childFragmentManager)
            } else {
                view.isExpanded = true
            }
        }
        // Uses the model's current next episode and does nothing if there is none. It takes the
        // same setEpisodeId path as onEpisodeClick, so the end screen resets.
        view.playNextEpisode.setOnClickListener {
            val nextEpisode = model.nextEpisodeValue
            nextEpisode?.let {
                setEpisodeId(it.id, it.parent.id, it.parent.parent.id)
            }
        }
        view.moreEpisodes.setOnClickListener {
            showMoreEpisodes()
        }
        view.backToCatalog.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        // A null next episode disables the view, clears the texts and shows the placeholder
        // images.
        model.nextEpisode.observe(viewLifecycleOwner) { nextEpisode ->
            view.isEnabled = nextEpisode != null
            view.tvShowBackground.loadUrl(nextEpisode?.parent?.parent?.backgrounds?.firstOrNull()?.path, R.drawable.ic_season_placeholder)
            view.nextEpisodePoster.loadUrl(nextEpisode?.posters?.firstOrNull()?.path, R.drawable.ic_season_placeholder)
            view.nextEpisodeTitle.text = nextEpisode?.title
            view.seasonTitle.text = nextEpisode?.parent?.title
            view.nextEpisodeDescription.text = nextEpisode?.plot
        }
        return view
    }

    override fun onEpisodeClick(episode: TvShowEpisode) {
        setEpisodeId(episode.id, episode.parent.id, episode.parent.parent.id)
    }

    /**
     * Pending polling is cancelled first, so a stale end-screen check cannot collapse the new
     * episode's view. Polling restarts only when the model invokes the callback, and then after
     * one second.
     */
    private fun setEpisodeId(episodeId: String, seasonId: String, tvShowId: String) {
        handler.removeCallbacks(showEndScreenRunnable)
        finishingView?.isEnabled = true
        finishingView?.isExpanded = true
        model.setEpisodeId(episodeId, seasonId, tvShowId) {
            handler.postDelayed(showEndScreenRunnable, 1000L)
        }
    }

    /**
     * Nothing opens until all three ids are set. This fragment implements the selector's click
     * listener.
     */
    fun showMoreEpisodes() {
        val tvShowId = model.tvShowId
        val seasonId = model.seasonId
        val episodeId = model.episodeId
        if (tvShowId != null && seasonId != null && episodeId != null) {
            EpisodeSelectorFragment.show(childFragmentManager, tvShowId, seasonId, episodeId)
        }
    }

    /**
     * Assumes the view built in onCreatePlayerView. Any other view type throws ClassCastException
     * on the cast.
     */
    override fun getSurfaceView(playerView: View): SurfaceView {
        playerView as EpisodeFinishingView
        return playerView.surfaceView
    }

    override fun onPlaybackCompleted() {
    }

    /**
     * The aspect ratio is always applied. If the first URL matches the current stream, only the
     * preferred languages change and playback continues in place, which covers combineLatest
     * re-emitting for a profile or position change. Otherwise the new stream is loaded together
     * with its CustomerVideoData metadata.
     */
    fun play(episode: TvShowEpisode, stream: MediaStream, position: Long) {
        setAspectRatio(stream.screenRatio)
        if (getMediaStream()?.urls?.firstOrNull() == stream.urls.firstOrNull()) {
            playerAdapter.setPreferredLanguages(stream.audioLanguages, stream.subtitlesLanguages)
        } else {
            val data = CustomerVideoData()
            data.videoContentType = "movie"
            data.videoId = "EPISODE:${episode.id}"
            data.videoTitle = "EPISODE:${episode.id}:{${episode.parent.parent.title} - Season#${episode.season} - ${episode.title}"
            data.videoStreamType = "on-demand"
            data.videoIsLive = false
            setMediaStream(stream, data)
            // A position of 0 or less starts from the beginning, and the flag seeks without
            // asking. Otherwise a dialog asks, and No performs no seek.
            if (position <= 0) {
                seekTo(0)
            } else if (seekToLastWatchedWithoutPrompt) {
                seekTo(position)
            } else {
                context?.let { context ->
                    Modal.Builder(context)
                        .setTitle(R.string.resume_playback)
                        .setMessage(R.string.resume_playback_from_last_position)
                        .setPositiveButton(R.string.yes) {
                            seekTo(position)
                        }
                        .setNegativeButton(R.string.no)
                        .show()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_movie_playback, container, false) as ViewGroup
        // The inflated layout is passed as the container, and the base view is added to
        // playbackContent afterwards.
        val view = super.onCreateView(inflater, layout, savedInstanceState) as ViewGroup
        progressBarManager.setRootView(view)
        // When the profile is restricted for the episode's rating, play runs only after a
        // successful PIN entry. Otherwise it plays at once with the episode, source and saved
        // position.
        sourceLiveData.observe(viewLifecycleOwner) {
            if (it.second.second.isLevelRestricted(it.first.first.pgRating)) {
                val context = inflater.context
                PinCodeInputActivity.show(context) { success ->
                    if (success) {
                        play(it.first.first, it.first.second, it.second.first)
                    }
                }
            } else {
                play(it.first.first, it.first.second, it.second.first)
            }
        }
        // Shows the progress bar while the model is loading and hides it when loading ends.
        view.bind(model.isLoading) { isLoading ->
            if (isLoading) {
                progressBarManager.show()
            } else {
                progressBarManager.hide()
            }
        }
        view.bind(model.isLoading) { isLoading ->
            if (isLoading) {
                progressBarManager.show()
            } else {
                progressBarManager.hide()
            }
        }
        // The player view fills the playbackContent frame.
        layout.findViewById<FrameLayout>(R.id.playbackContent).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return layout
    }

    override fun onDestroyView() {
        // The controller is dismissed and the position saved before super.onDestroyView, while the
        // player can still report its position and duration.
        episodePlaybackController?.dismissAllowingStateLoss()
        episodePlaybackController = null
        model.setEpisodeLastWatched(currentPostion, getDuration())
        finishingView = null
        // Without this removal the runnable would keep reposting after the view is gone.
        handler.removeCallbacks(showEndScreenRunnable)
        val view = activity?.findViewById<View>(ott.i5.mw.client.tv.launcher.R.id.catalog_fragment_container)
        // Focus returns to the catalog container after a 300 ms delay.
        view?.postDelayed({
            view.postRequestFocus()
        }, 300)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_EPISODE = "episodeId"
        private const val ARG_SEASON = "seasonId"
        private const val ARG_TV_SHOW = "tvShowId"
        private const val ARG_SEEK_TO_LAST_WATCHED_WITHOUT_PROMPT = "seekToLastWatchedWithoutPrompt"

        /**
         * The ids and the seek flag are stored in the arguments. The default of false means a
         * saved position is offered through the resume prompt.
         */
        fun create(episodeId: String, seasonId: String, tvShowId: String, seekToLastWatchedWithoutPrompt: Boolean = false): EpisodePlaybackFragment {
            val fragment = EpisodePlaybackFragment()
            fragment.arguments = bundleOf(
                ARG_EPISODE to episodeId,
                ARG_SEASON to seasonId,
                ARG_TV_SHOW to tvShowId,
                ARG_SEEK_TO_LAST_WATCHED_WITHOUT_PROMPT to seekToLastWatchedWithoutPrompt
            )
            return fragment
        }
    }
}
