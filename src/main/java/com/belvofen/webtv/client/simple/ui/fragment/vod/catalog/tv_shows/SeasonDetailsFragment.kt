/*
 * Shows one season of a TV show and its episodes. The show and season ids come from the fragment
 * arguments and are passed to the view model, which loads the season. The model's state stream
 * drives a multi-state container, and its content states fill the titles, the year, a jump button
 * and the episode list. After each state change, focus moves to the first episode or to the retry
 * button. Picking an episode opens a playback fragment on the activity.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows.SeasonDetailsViewModel
import com.belvofen.webtv.client.simple.presenter.EpisodePresenter
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.util.Debouncer
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.modern.util.bind as bindWith
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.kennyc.view.MultiStateView

class SeasonDetailsFragment : Fragment(), KeyEventListener {

    companion object {

        /**
         * Stores both ids under the keys that the tvShowId and seasonId getters read back.
         */
        fun create(tvShowId: String, seasonId: String): SeasonDetailsFragment {
            return SeasonDetailsFragment().apply {
                arguments = bundleOf("tvShowId" to tvShowId, "seasonId" to seasonId)
            }
        }
    }

    private val model: SeasonDetailsViewModel by lazy {
        ViewModelProvider(this).get(SeasonDetailsViewModel::class.java)
    }

    private var debouncer = Debouncer()

    /**
     * These getters read the arguments on every access. A missing key yields an empty string
     * through orEmpty.
     */
    private val tvShowId: String get() = arguments?.getString("tvShowId").orEmpty()
    private val seasonId: String get() = arguments?.getString("seasonId").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loading starts here rather than in onCreateView, so rebuilding only the view does not
        // ask for the season again.
        model.setSeasonId(tvShowId, seasonId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_season_details, container, false)
        val errorView = view.findViewById<MultiStateView>(R.id.stateView).getView(MultiStateView.ViewState.ERROR)

        // Only ContentState passes this filter, so the title, year, button and list bindings run
        // only with loaded data and keep their last values during other states.
        val contentObservable = model.state
            .filter { it is SeasonDetailsViewModel.ContentState }
            .cast(SeasonDetailsViewModel.ContentState::class.java)

        val focusOnItemRunnable: Runnable = Runnable {
            view.findViewById<RecyclerView>(R.id.episodes).requestFocusOnItem(0)
        }

        val focusOnRetryRunnable: Runnable = Runnable {
            errorView?.findViewById<Button>(R.id.retry)?.postRequestFocus()
        }

        // Retry repeats the same setSeasonId call as onCreate, so the reload goes through the same
        // state stream.
        errorView?.findViewById<Button>(R.id.retry)?.setOnClickListener {
            model.setSeasonId(tvShowId, seasonId)
        }

        view.findViewById<MultiStateView>(R.id.stateView).bind(model.state) { stateView, it ->
            stateView.viewState = it.viewState
            // The cast yields null for non-error states, so the message is cleared whenever the
            // state is not an error.
            errorView?.findViewById<TextView>(R.id.message)?.text = (it as? SeasonDetailsViewModel.ErrorState)?.error?.findMessage(stateView.context)

            // Cancels any focus request still pending from an earlier state, which is why the two
            // runnables are kept as fixed instances. For example, if an error is followed by
            // content within 300 ms, only the episode focus runs.
            stateView.removeCallbacks(focusOnItemRunnable)
            stateView.removeCallbacks(focusOnRetryRunnable)

            when(it) {
                is SeasonDetailsViewModel.ErrorState -> stateView.postDelayed(focusOnRetryRunnable, 300)
                is SeasonDetailsViewModel.ContentState -> stateView.postDelayed(focusOnItemRunnable, 300)
                else -> stateView.clearFocus()
            }
        }

        view.findViewById<TextView>(R.id.tvShowTitle).bindWith(contentObservable) {
            it.season.parent.let {
                text = it.title
            }
        }

        view.findViewById<TextView>(R.id.seasonTitle).bindWith(contentObservable) {
            text = it.season.title
        }

        view.findViewById<TextView>(R.id.seasonYear).bindWith(contentObservable) {
            text = "(" + it.season.year + ")"
        }

        view.findViewById<Button>(R.id.new_episode).bindWith(contentObservable) { content ->
            val index = content.season.newEpisodePosition
            // The button shows only for a positive index. For example, 3 shows it and a click
            // scrolls to episode position 3, while 0 hides it.
            visibility = if (index > 0) View.VISIBLE else View.GONE

            setOnClickListener {
                view.findViewById<RecyclerView>(R.id.episodes).smoothScrollToPosition(index)
            }
        }

        val episodesView = view.findViewById<RecyclerView>(R.id.episodes)
        val episodes = contentObservable.map { it.season.episodes }

        // The list is refilled from each content state's episodes, and an episode click goes to
        // openEpisode.
        episodesView.bind(episodes, EpisodePresenter(false, this::openEpisode) { })

        return view
    }

    private fun openEpisode(episode: TvShowEpisode) {
        // Passes the episode id, then the season id, then the show id.
        activity?.add(EpisodePlaybackFragment.create(episode.id, seasonId, tvShowId))
    }

    override fun onDestroy() {
        super.onDestroy()

        debouncer.close()
    }
}
