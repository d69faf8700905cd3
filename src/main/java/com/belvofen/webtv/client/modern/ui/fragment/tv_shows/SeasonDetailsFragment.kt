/*
 * Shows one TV show season on a leanback details screen: an overview row with poster and actions,
 * and an episodes row when the season has episodes. onCreate passes the show and season ids from
 * the fragment arguments to the view model, then observes its state to switch between loading,
 * error and content. On content it rebuilds the adapter's rows and background. Action clicks move
 * the selection to the episodes row, found by its id 1, and clicking an episode card opens
 * playback. create builds the argument bundle that the id getters read back.
 */
package com.belvofen.webtv.client.modern.ui.fragment.tv_shows

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.modern.model.tv_shows.SeasonDetailsViewModel
import com.belvofen.webtv.client.modern.presenter.ActionPresenter
import com.belvofen.webtv.client.modern.presenter.EpisodeCardPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitleDescriptionPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitleLogoPresenter
import com.belvofen.webtv.client.modern.presenter.selector.DetailsOverviewListRowPresenterSelector
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.setImageUrl
import com.belvofen.webtv.client.modern.util.toObjectAdapter
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.ui.MultiStateDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class SeasonDetailsFragment :
    MultiStateDetailsFragment(),
    BaseOnItemViewClickedListener<Any>,
    OnActionClickedListener {

    /**
     * One selector is shared by the adapter and by onCreate, which attaches this fragment as the
     * action listener on its fullWidthPresenter.
     */
    private val selector =
        DetailsOverviewListRowPresenterSelector(
            VideoTitleDescriptionPresenter(),
            VideoTitleLogoPresenter()
        )

    /**
     * Holds the overview row at index 0 and, when there are episodes, the episodes row after it;
     * the action handlers scan this adapter.
     */
    private val adapter = ArrayObjectAdapter(selector)

    private val model: SeasonDetailsViewModel by lazy {
        ViewModelProvider(this).get(SeasonDetailsViewModel::class.java)
    }

    /**
     * Read from the arguments on every access; an absent argument gives an empty string, which is
     * passed on unchecked.
     */
    private val tvShowId get() = arguments?.getString("tvShowId") ?: ""
    private val seasonId get() = arguments?.getString("seasonId") ?: ""

    //MARK: - Super

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load data
        model.setSeasonId(tvShowId, seasonId)

        // Layout
        setAdapter(adapter)
        // Loading is shown before the first state arrives, so the screen is not blank while the
        // model fetches.
        showLoading()

        // Actions
        selector.fullWidthPresenter.onActionClickedListener = this
        onItemViewClickedListener = this

        // Lifecycle
        model.state.toLiveData().observe(this) { state ->
            when {
                state == SeasonDetailsViewModel.LoadingState -> showLoading()
                state is SeasonDetailsViewModel.ErrorState -> {
                    showError(state.error, model::reload)
                }
                state is SeasonDetailsViewModel.ContentState -> {
                    val row: DetailsOverviewRow = createDetailsRow(state.season)
                    // The fixed id 1L is how onActionClicked finds this row later; keep the two in
                    // step.
                    val episodes = ListRow(
                        1L,
                        HeaderItem(context?.getString(R.string.episodes)),
                        state.season.episodes.toObjectAdapter(EpisodeCardPresenter())
                    )
                    val rows = arrayListOf<Any>(row)
                    // With no episodes the row is left out, so both actions find no match and
                    // return without moving the selection.
                    if (state.season.episodes.isNotEmpty()) {
                        rows.add(episodes)
                    }
                    // Applying the rows through a diff callback updates changed rows in place when
                    // the content state is emitted again, for example after reload.
                    adapter.setItems(rows, SimpleDiffCallback)
                    // Uses the season's first background and falls back to the parent show's first
                    // background; if both lists are empty, null is passed.
                    loadBackground(
                        state.season.backgrounds.firstOrNull()?.path
                        ?: state.season.parent.backgrounds.firstOrNull()?.path
                    )
                    showContent()
                }
            }
        }
    }

    //MARK: - Functions

    private fun createDetailsRow(season: TvShowSeason): DetailsOverviewRow {
        val row =
            SeasonOverviewRow(
                context!!,
                season
            )

        val actionsAdapter = ArrayObjectAdapter(ActionPresenter())
        if (season.episodes.isNotEmpty()) {
            actionsAdapter.add(GoToEpisodesAction(context!!))
        }
        // The new-episode action is offered only for a position above 0, so an index of 0 gives no
        // action. Its index selects a card inside the episodes row.
        if (season.newEpisodePosition > 0) {
            actionsAdapter.add(ScrollToNewEpisode(requireContext(), season.newEpisodePosition))
        }
        row.setActionsAdapter(actionsAdapter)

        // The poster comes from the parent show, not the season, with a placeholder resource; with
        // no context the row keeps no image.
        context?.let {
            row.setImageUrl(it, season.parent.posters.firstOrNull()?.path, R.drawable.ic_video_title_placeholder)
        }

        return row
    }

    //MARK: - Listeners

    override fun onActionClicked(action: Action) {
        if (action is ScrollToNewEpisode) {
            for (x in 0 until adapter.size()) {
                val item = adapter[x]
                if (item is ListRow && item.id == 1L) {
                    // Selects row x with animation, then the task selects card action.index inside
                    // it; for example, index 3 focuses the fourth episode card.
                    rowsSupportFragment.setSelectedPosition(
                        x,
                        true,
                        ListRowPresenter.SelectItemViewHolderTask(action.index)
                    )
                    return
                }
            }
        } else if (action is GoToEpisodesAction) {
            for (x in 0 until adapter.size()) {
                val item = adapter[x]
                if (item is ListRow && item.id == 1L) {
                    // Selects only the row, so focus lands on that row's default card.
                    setSelectedPosition(x)
                    return
                }
            }
        }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        when (item) {
            is TvShowEpisode -> {
                // Playback gets the episode id together with this fragment's season and show ids.
                activity?.add(
                    EpisodePlaybackFragment.create(item.id, seasonId, tvShowId)
                )
            }
        }
    }

    //MARK: - Other

    class SeasonOverviewRow(
        private val context: Context,
        season: TvShowSeason
    ) : DetailsOverviewRow(season),
        Target {

        /**
         * As a Picasso Target, the row shows the placeholder and error drawables directly; a
         * loaded bitmap goes through setImageBitmap with the stored context.
         */
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            imageDrawable = placeHolderDrawable
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            imageDrawable = errorDrawable
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            setImageBitmap(context, bitmap)
        }
    }

    /**
     * The click handler tells the actions apart by type, not by the ids 2 and 1 given here.
     */
    class ScrollToNewEpisode(context: Context, val index: Int) :
        Action(2, context.getString(R.string.go_to_new_episode))

    class GoToEpisodesAction(context: Context) :
        Action(1, context.getString(R.string.go_to_episodes))

    //MARK: - Companion object

    companion object {
        /**
         * These bundle keys must match the strings read by the tvShowId and seasonId getters.
         */
        fun create(tvShowId: String, seasonId: String) =
            SeasonDetailsFragment().apply {
                arguments = bundleOf(
                    "tvShowId" to tvShowId,
                    "seasonId" to seasonId
                )
            }
    }
}
