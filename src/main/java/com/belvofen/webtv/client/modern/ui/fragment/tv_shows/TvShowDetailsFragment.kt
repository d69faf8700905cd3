/*
 * Shows a leanback details screen for one TV show, made of a details row with actions and, when
 * they have data, a seasons row and a recommended shows row. onCreate passes the show id from the
 * arguments to the view model, then observes its debounced state stream and switches between
 * loading, error (retried with reload) and content. Each content state rebuilds all rows through
 * createDetailsRow and diffs them into the shared adapter. Clicks on actions and cards come back
 * to this fragment, which opens playback, season or other show screens, toggles favorites or moves
 * the selection to the seasons row.
 */
package com.belvofen.webtv.client.modern.ui.fragment.tv_shows

import android.app.AlertDialog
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
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.modern.model.tv_shows.TvShowDetailsViewModel
import com.belvofen.webtv.client.modern.presenter.ActionPresenter
import com.belvofen.webtv.client.modern.presenter.TvShowCardPresenter
import com.belvofen.webtv.client.modern.presenter.TvShowSeasonCardPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitleDescriptionPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitleLogoPresenter
import com.belvofen.webtv.client.modern.presenter.selector.DetailsOverviewListRowPresenterSelector
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.setImageUrl
import com.belvofen.webtv.client.modern.util.toObjectAdapter
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.ui.MultiStateDetailsFragment
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.TvShowTrailerPlaybackFragment
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.concurrent.TimeUnit

/**
 * Serves as both the action listener of the details row and the item click listener of the list
 * rows, so clicks on this screen reach onActionClicked or onItemClicked.
 */
class TvShowDetailsFragment : MultiStateDetailsFragment(),
    OnActionClickedListener,
    BaseOnItemViewClickedListener<Any> {

    companion object {
        /**
         * Stores the id under the "tvShowId" key, the same key the tvShowId getter reads back.
         */
        fun create(tvShowId: String) = TvShowDetailsFragment().apply {
            arguments = bundleOf(
                "tvShowId" to tvShowId
            )
        }

        /**
         * A fixed id lets the go-to-seasons actions find the seasons row by scanning the adapter;
         * the recommended row is built without an id.
         */
        const val SEASONS_ROW_ID = 1L

        /**
         * These ids go to the Action subclasses; ACTION_PLAY_EPISODE, ACTION_ADD_TO_FAVORITES and
         * ACTION_SYNOPSIS also serve as slot keys in createDetailsRow, while the other slots use
         * literal keys.
         */
        const val ACTION_PLAY_EPISODE = 0L
        const val ACTION_TRAILER = 1L
        const val ACTION_ADD_TO_FAVORITES = 2L
        const val ACTION_REMOVE_FROM_FAVORITES = 3L
        const val ACTION_SYNOPSIS = 4L
        const val ACTION_GO_TO_SEASONS = 5L
        const val ACTION_GO_TO_NEW_SEASON = 6L
    }

    /**
     * Picks a presenter for each row; its fullWidthPresenter gets this fragment as action listener
     * in onCreate.
     */
    private val selector = DetailsOverviewListRowPresenterSelector(
        VideoTitleDescriptionPresenter(),
        VideoTitleLogoPresenter()
    )

    private val adapter = ArrayObjectAdapter(selector)

    /**
     * Holds the favorite-state LiveData of the current details row so that the next rebuild can
     * detach its observers.
     */
    private var favoriteLiveData: LiveData<*>? = null

    /**
     * Falls back to an empty string when there are no arguments or the key is missing.
     */
    private val tvShowId: String
        get() = arguments?.getString("tvShowId") ?: ""

    private val model: TvShowDetailsViewModel by lazy {
        ViewModelProvider(this)[TvShowDetailsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before the state stream is observed below, so the model knows which show to load.
        model.setTvShowId(tvShowId)

        selector.fullWidthPresenter.onActionClickedListener = this

        setAdapter(adapter)
        showLoading()
        onItemViewClickedListener = this

        // With debounce, a state is delivered only after 300 ms pass with no newer one, so quick
        // loading-to-content flips collapse into the last state.
        model.getState()
            .debounce(300, TimeUnit.MILLISECONDS)
            .toLiveData()
            .observe(this) { state ->
                when (state) {
                    TvShowDetailsViewModel.LoadingState -> showLoading()
                    is TvShowDetailsViewModel.ErrorState -> showError(state.error, model::reload)
                    is TvShowDetailsViewModel.ContentState -> {

                        // Built anew on every content state, which also re-subscribes the
                        // favorites observer.
                        val row = state.run { createDetailsRow(tvShow, resumeEpisode) }

                        val seasonsHeader = HeaderItem(context?.getString(R.string.seasons))
                        val seasonsAdapter = state.tvShow.seasons.toObjectAdapter(
                            TvShowSeasonCardPresenter()
                        )
                        val seasonsRow = ListRow(SEASONS_ROW_ID, seasonsHeader, seasonsAdapter)

                        val recommendedHeader =
                            HeaderItem(context?.getString(R.string.recommended_tv_shows))
                        val recommendedAdapter =
                            state.recommendedTvShows.toObjectAdapter(TvShowCardPresenter())
                        val recommendedRow = ListRow(recommendedHeader, recommendedAdapter)

                        // The details row always comes first, and the seasons and recommended rows
                        // follow only when non-empty; with seasons present, the seasons row sits
                        // at index 1.
                        val rows = arrayListOf<Any>(row)
                        if (state.tvShow.seasons.isNotEmpty())
                            rows += seasonsRow
                        if (state.recommendedTvShows.isNotEmpty())
                            rows += recommendedRow
                        // SimpleDiffCallback lets the adapter compare old and new rows instead of
                        // replacing every row.
                        adapter.setItems(rows, SimpleDiffCallback)

                        // Passes null when the show has no backgrounds.
                        loadBackground(state.tvShow.backgrounds.firstOrNull()?.path)
                        showContent()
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
        // A recommended show card opens another details screen, and a season card opens its season
        // screen with the current show id; other items are ignored.
        when (item) {
            is TvShow -> add(create(item.id))
            is TvShowSeason -> add(SeasonDetailsFragment.create(tvShowId, item.id))
        }
    }

    override fun onActionClicked(action: Action) {
        when (action) {
            is SynopsisAction -> {
                AlertDialog.Builder(context)
                    .setTitle(R.string.plot_synopsis)
                    .setMessage(action.synopsis)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
            is AddToFavoritesAction -> model.addToFavorite()
            is RemoveFromFavoritesAction -> model.removeFromFavorite()
            is PlayTrailerAction -> {
                activity?.add(
                    TvShowTrailerPlaybackFragment.create(
                        action.tvShowId,
                        action.trailerId
                    )
                )
            }
            is PlayEpisodeAction -> {
                // Passes the episode id, the id of its parent and this screen's show id.
                activity?.add(
                    EpisodePlaybackFragment.create(
                        action.episode.id,
                        action.episode.parent.id,
                        tvShowId
                    )
                )
            }
            is GoToSeasonsAction -> {
                // Scans the rows because the index of the seasons row depends on which rows exist;
                // the details row is not a ListRow, so the safe cast gives null and it is skipped.
                // Nothing happens when there is no seasons row.
                for (i in 0 until adapter.size()) {
                    val row = adapter[i] as? ListRow
                    if (row?.id == SEASONS_ROW_ID) {
                        setSelectedPosition(i, true)
                        break
                    }
                }
            }
            is GoToNewSeasonAction -> {
                for (i in 0 until adapter.size()) {
                    val row = adapter[i] as? ListRow
                    if (row?.id == SEASONS_ROW_ID) {
                        // SelectItemViewHolderTask then selects the card at action.index inside
                        // the seasons row; index 2, for example, highlights the third season card.
                        rowsSupportFragment.setSelectedPosition(
                            i, true, ListRowPresenter.SelectItemViewHolderTask(action.index)
                        )
                        break
                    }
                }
            }
        }
    }

    /**
     * SparseArrayObjectAdapter orders items by key, so the slot keys set the button order: 0 play
     * episode, 1 go to seasons, 2 favorites, 3 trailer, 4 synopsis, 5 go to new season. Each slot
     * is filled only when its data exists.
     */
    private fun createDetailsRow(tvShow: TvShow, resumeEpisode: TvShowEpisode?): DetailsOverviewRow {
        val row = TvShowOverviewRow(context!!, tvShow)
        val addToFavoritesAction = AddToFavoritesAction(context!!)
        val removeFromFavoritesAction = RemoveFromFavoritesAction(context!!)
        val actionPresenter = ActionPresenter()
        val actionsAdapter = SparseArrayObjectAdapter(actionPresenter)

        if (tvShow.seasons.isNotEmpty()) {
            actionsAdapter[1] = GoToSeasonsAction(context!!)
        }
        if (resumeEpisode != null) {
            actionsAdapter[ACTION_PLAY_EPISODE.toInt()] = PlayEpisodeAction(context!!, resumeEpisode)
        }
        if (tvShow.trailers.isNotEmpty()) {
            // Always asks for trailer id 0.
            actionsAdapter[3] = PlayTrailerAction(context!!, tvShow.id, 0)
        }
        if (!tvShow.synopsis.isNullOrBlank()) {
            actionsAdapter[ACTION_SYNOPSIS.toInt()] = SynopsisAction(context!!, tvShow.synopsis ?: "")
        }
        // A negative newSeasonPosition adds no action.
        if (tvShow.newSeasonPosition >= 0) {
            actionsAdapter[5] = GoToNewSeasonAction(requireContext(), tvShow.newSeasonPosition)
        }

        // If the previous observer stayed attached, an earlier row's adapter would keep getting
        // favorite updates.
        favoriteLiveData?.removeObservers(this)
        favoriteLiveData = null
        // The favorites slot appears only when the favorites menu item is available.
        if (MenuItemType.FAVORITES.isAvailable(requireContext())) {
            val isFavoriteLiveData = model.isTvShowFavorite()
                .toLiveData()
            favoriteLiveData = isFavoriteLiveData
            isFavoriteLiveData
                .observe(this) { isFavorite ->
                    actionsAdapter[ACTION_ADD_TO_FAVORITES.toInt()] =
                        if (isFavorite == true) {
                            removeFromFavoritesAction
                        } else {
                            addToFavoritesAction
                        }
                }
        } else {
            actionsAdapter.clear(ACTION_ADD_TO_FAVORITES.toInt())
        }
        row.actionsAdapter = actionsAdapter
        // If the fragment has lost its context, the row is returned without a poster request.
        row.setImageUrl(
            context ?: return row,
            tvShow.posters.firstOrNull()?.path,
            R.drawable.ic_video_title_placeholder
        )
        return row
    }

    /**
     * Each action carries the data that onActionClicked reads back, here the episode to resume.
     */
    class PlayEpisodeAction(context: Context, val episode: TvShowEpisode) : Action(
        ACTION_PLAY_EPISODE,
        context.getString(R.string.play_x, episode.title),
        null,
        context.getDrawableCompat(R.drawable.ic_play_selector)
    )

    /**
     * tvShowId and trailerId are read back when the trailer action is clicked.
     */
    class PlayTrailerAction(context: Context, val tvShowId: String, val trailerId: Int) : Action(
        ACTION_TRAILER,
        context.getString(R.string.trailer),
        null,
        context.getDrawableCompat(R.drawable.ic_trailer_selector)
    )

    class AddToFavoritesAction(context: Context) : Action(
        ACTION_ADD_TO_FAVORITES,
        context.getString(R.string.add_to_favorites),
        null,
        context.getDrawableCompat(R.drawable.ic_favorites_selector)
    )

    class RemoveFromFavoritesAction(context: Context) : Action(
        ACTION_REMOVE_FROM_FAVORITES,
        context.getString(R.string.remove_from_favorites),
        null,
        context.getDrawableCompat(R.drawable.ic_favorites_fill_selector)
    )

    /**
     * The synopsis text is shown in the dialog when this action is clicked.
     */
    class SynopsisAction(context: Context, val synopsis: String) : Action(
        ACTION_SYNOPSIS,
        context.getString(R.string.plot_synopsis)
    )

    class GoToSeasonsAction(context: Context) : Action(
        ACTION_GO_TO_SEASONS,
        context.getString(R.string.go_to_seasons)
    )

    /**
     * index is the position of the card that the action selects in the seasons row.
     */
    class GoToNewSeasonAction(context: Context, val index: Int) : Action(
        ACTION_GO_TO_NEW_SEASON,
        context.getString(R.string.go_to_new_seasons)
    )

    /**
     * Implements Picasso's Target callbacks so that a poster load can write into the row: the
     * placeholder while loading, the error drawable on failure and the decoded bitmap on success
     * each become the row image.
     */
    class TvShowOverviewRow(private val context: Context, tvShow: TvShow) : DetailsOverviewRow(tvShow), Target {

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            imageDrawable = errorDrawable
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            imageDrawable = placeHolderDrawable
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            setImageBitmap(context, bitmap)
        }
    }
}
