/*
 * Shows the details of one TV show held by a view model keyed by the "tvShowId" argument, and lets
 * the user play or resume an episode, toggle the favorite flag and open a season. onCreate hands
 * the id to the model, and onCreateView binds each view to the model's state stream so that every
 * emitted state rewrites the poster, texts, buttons and season list. A MultiStateView switches
 * between content, error and other screens only when the view state changes, and then moves focus.
 * Picking a season hides this fragment and adds a SeasonDetailsFragment in the same container,
 * with a back stack entry.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows.TvShowDetailsViewModel
import com.belvofen.webtv.client.simple.presenter.SeasonPresenter
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.util.Debouncer
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.bind
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.getImageDrawable
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.kennyc.view.MultiStateView
import com.belvofen.webtv.client.SubpixelTextView
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

// Views of fragment_tv_show_details.
private val View.cast get() = findViewById<SubpixelTextView>(R.id.cast)
private val View.genres get() = findViewById<SubpixelTextView>(R.id.genres)
private val View.mpaaRating get() = findViewById<ImageViewCompat>(R.id.mpaaRating)
private val View.newSeasons get() = findViewById<Button>(R.id.newSeasons)
private val View.plot get() = findViewById<SubpixelTextView>(R.id.plot)
private val View.poster get() = findViewById<ImageViewCompat>(R.id.poster)
private val View.resumeEpisode get() = findViewById<Button>(R.id.resumeEpisode)
private val View.seasons get() = findViewById<RecyclerView>(R.id.seasons)
private val View.seasonsCount get() = findViewById<SubpixelTextView>(R.id.seasonsCount)
private val View.title get() = findViewById<SubpixelTextView>(R.id.title)
private val View.toggleFavorite get() = findViewById<Button>(R.id.toggleFavorite)
private val View.year get() = findViewById<SubpixelTextView>(R.id.year)

class TvShowDetailsFragment : Fragment() {

    // Created lazily on first use, so the provider is asked only once the fragment exists; the
    // model is scoped to this fragment.
    private val model: TvShowDetailsViewModel by lazy { ViewModelProvider(this).get(TvShowDetailsViewModel::class.java) }
    // A missing argument becomes an empty string, so the model always receives a non-null id.
    private val tvShowId: String
        get() = arguments?.getString("tvShowId").orEmpty()

    private val debouncer = Debouncer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including re-creation, so the model is given the
        // id each time.
        model.setTvShowId(tvShowId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tv_show_details, container, false)
        val stateView = view.findViewById<MultiStateView>(R.id.stateView)
        val errorView = stateView.getView(MultiStateView.ViewState.ERROR)
        // Only ContentState values pass, so the content binders below are not called for loading
        // or error states.
        val contentState = model.state
            .filter { it is TvShowDetailsViewModel.ContentState }
            .cast(TvShowDetailsViewModel.ContentState::class.java)
        // Focus the resume button when shown, otherwise the favorite toggle
        val focusOnItem = Runnable {
            view.resumeEpisode.takeIf { it.isVisible }?.postRequestFocus()
                ?: view.toggleFavorite.postRequestFocus()
        }
        val focusOnRetry = Runnable { errorView?.findViewById<Button>(R.id.retry)?.postRequestFocus() }

        // Retry sends the same id to the model again, the same call made in onCreate.
        errorView?.findViewById<Button>(R.id.retry)?.setOnClickListener {
            model.setTvShowId(tvShowId)
        }
        view.poster.bind(contentState) { poster, s ->
            poster.loadUrl(s.tvShow.posters.firstOrNull()?.path, R.drawable.ic_video_title_placeholder)
        }
        view.title.bind(contentState) { title, s ->
            title.text = s.tvShow.title
        }
        view.seasonsCount.bind(contentState) { seasonsCount, s ->
            seasonsCount.isGone = s.tvShow.seasons.isEmpty()
            seasonsCount.text = seasonsCount.context.resources.getQuantityString(
                R.plurals.seasons,
                s.tvShow.seasons.size,
                s.tvShow.seasons.size
            )
        }
        view.year.bind(contentState) { year, s ->
            year.text = s.tvShow.year.takeIf { it != 0 }?.let {
                "($it)"
            }
        }
        view.mpaaRating.bind(contentState) { mpaaRating, s ->
            val icon = s.tvShow.mpaaRating?.getImageDrawable(mpaaRating.context)
            mpaaRating.setImageDrawable(icon)
            // Hidden both when the show has no rating and when no drawable is found for it.
            mpaaRating.isGone = icon == null
        }
        view.genres.bind(contentState) { genres, s ->
            genres.text = s.genres.joinToString { genre -> genre.title }
        }
        view.cast.bind(contentState) { cast, s ->
            cast.text = s.tvShow.cast.mapNotNull { it.name }.joinToString()
        }
        view.plot.bind(contentState) { plot, s ->
            plot.text = s.tvShow.plot
        }
        view.toggleFavorite.setOnClickListener {
            model.toggleFavorite()
        }
        view.toggleFavorite.bind(contentState) { toggleFavorite, s ->
            toggleFavorite.setText(
                if (s.isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites
            )
        }
        view.resumeEpisode.bind(contentState) { resumeEpisode, s ->
            val textRes =
                if (s.resumeEpisodeFromStart) R.string.play_x else R.string.resume_x

            // Inside this block `this` is the resume episode, which may be null: the label falls
            // back to an empty title and the button is hidden.
            with(s.resumeEpisode) {
                resumeEpisode.text = resumeEpisode.context.getString(textRes, this?.title.orEmpty())
                resumeEpisode.isGone = this == null
                // The listener is replaced on each content state, so a click always uses the
                // latest episode; its season and show ids come from the episode's parent chain.
                resumeEpisode.setOnClickListener {
                    if (this != null) {
                        val season = parent
                        val tvShow = season.parent
                        activity?.add(
                            EpisodePlaybackFragment.create(
                                this.id,
                                season.id,
                                tvShow.id,
                                true
                            )
                        )
                    }
                }
            }
        }
        // The season list is fed only the seasons of each content state, and the presenter calls
        // openSeason for the chosen season.
        view.seasons.bind(contentState.map { it.tvShow.seasons }, SeasonPresenter(::openSeason))

        // Bound to every state, not just errors, so the message is set to null whenever the state
        // is not an ErrorState.
        errorView?.bind(model.state) { root, state ->
            errorView.findViewById<TextView>(R.id.message).text =
                (state as? TvShowDetailsViewModel.ErrorState)?.error?.findMessage(root.context)
        }
        view.newSeasons.bind(contentState) { newSeasons, s ->
            val position = s.tvShow.newSeasonPosition
            // A negative position means there is no new season and hides the button; otherwise a
            // click scrolls the season list to that position.
            newSeasons.isVisible = position >= 0
            newSeasons.setOnClickListener {
                view.seasons.smoothScrollToPosition(position)
            }
        }
        // Emits only when viewState changes, so focus moves on a switch to content or error but
        // not on every content update such as a favorite toggle.
        stateView.bind(model.state.distinctUntilChanged { state -> state.viewState }) { multiStateView, state ->
            multiStateView.viewState = state.viewState
            when (state.viewState) {
                MultiStateView.ViewState.CONTENT -> focusOnItem.run()
                MultiStateView.ViewState.ERROR -> focusOnRetry.run()
                else -> Unit
            }
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        debouncer.close()
    }

    private fun openSeason(season: TvShowSeason) {
        // id is the container this fragment was placed in; the fragment found there is hidden so
        // the season screen is added on top, and the back stack entry restores it on back.
        val fragment = fragmentManager?.findFragmentById(id)
        fragmentManager?.beginTransaction()
            ?.apply {
                if (fragment != null) {
                    hide(fragment)
                }
            }
            ?.add(id, SeasonDetailsFragment.create(tvShowId, season.id))
            ?.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            ?.addToBackStack(null)
            ?.commit()
    }

    companion object {

        fun create(id: String): TvShowDetailsFragment {
            return TvShowDetailsFragment().apply {
                // Stores the id under the same "tvShowId" key that the tvShowId getter reads.
                arguments = bundleOf("tvShowId" to id)
            }
        }
    }
}
