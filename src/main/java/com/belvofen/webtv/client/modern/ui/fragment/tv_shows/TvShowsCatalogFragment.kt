/*
 * Shows a TV show catalog as a Leanback browse screen with one horizontal row per playlist, driven
 * by the view model's state stream. Loading, error and content states switch the multi-state view,
 * and each content state replaces every row. Cards get their presenter by item type, and long rows
 * end with a "view all" card. Selecting a card loads its background, and clicking opens episode
 * playback, show details or the playlist's full catalog.
 */
package com.belvofen.webtv.client.modern.ui.fragment.tv_shows

import android.content.Context
import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.tv_shows.TvShowsCatalogViewModel
import com.belvofen.webtv.client.modern.presenter.EpisodeCardPresenter
import com.belvofen.webtv.client.modern.presenter.TvShowCardPresenter
import com.belvofen.webtv.client.modern.presenter.ViewAllPresenter
import com.belvofen.webtv.client.modern.util.toObjectAdapter
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.modern.ui.fragment.SearchFragment
import com.belvofen.webtv.client.modern.util.postDelayed
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView

class TvShowsCatalogFragment : MultiStateBrowseFragment(MultiStateView.ViewState.LOADING),
    OnItemViewClickedListener, OnItemViewSelectedListener {
    /**
     * Each PlaylistRow builds its own selector, so every row holds its own three presenter
     * instances.
     */
    private class CardPresenterSelector : PresenterSelector() {
        companion object {
            // Appends a "view all" card to rows that are long enough
            fun showAllIfNeeded(items: List<VideoTitle>): List<Any> {
                // Twenty or more titles gain a trailing ViewAllItem, so 20 titles give 21 entries
                // and 19 titles stay 19.
                return if (items.size >= 20) items + ViewAllPresenter.ViewAllItem
                else items
            }
        }

        private val viewAllPresenter = ViewAllPresenter()
        private val tvShowPresenter = TvShowCardPresenter(true)
        private val episodePresenter = EpisodeCardPresenter(true, true)

        /**
         * The first matching branch wins, so check order matters if an item fits more than one
         * type; anything else, including null-like or foreign items, throws.
         */
        override fun getPresenter(item: Any): Presenter {
            return when {
                item is TvShowEpisode -> episodePresenter
                item is TvShow -> tvShowPresenter
                item == ViewAllPresenter.ViewAllItem -> viewAllPresenter
                else -> throw IllegalArgumentException("Unsupported item: $item")
            }
        }

        /**
         * Lists every presenter this selector can return, so the row knows all card types up
         * front.
         */
        override fun getPresenters(): Array<Presenter> {
            return arrayOf(episodePresenter, viewAllPresenter, tvShowPresenter)
        }
    }

    /**
     * Keeps the playlist so a click on its "view all" card can open the full catalog for that
     * playlist.
     */
    class PlaylistRow(context: Context, val playlist: Playlist, items: List<VideoTitle>) :
        ListRow(
            HeaderItem(playlist.getTitle(context)),
            CardPresenterSelector.showAllIfNeeded(items).toObjectAdapter(CardPresenterSelector())
        )

    /**
     * Holds only PlaylistRow objects, and each content state replaces them all.
     */
    val adapter = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL))

    /**
     * Created on first access in onCreate and scoped to this fragment.
     */
    private val model by lazy { ViewModelProvider(this)[TvShowsCatalogViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAdapter(adapter)

        onItemViewClickedListener = this
        onItemViewSelectedListener = this

        headersState = HEADERS_HIDDEN
        title = getString(R.string.tv_shows)

        observe(model.state.toLiveData(), this) { state ->
            when (state) {
                TvShowsCatalogViewModel.LoadingState -> showLoading()
                is TvShowsCatalogViewModel.ErrorState -> showError(state.error, model::reload)
                is TvShowsCatalogViewModel.ContentState -> {
                    showContent()
                    // If the fragment has lost its context, the whole update is abandoned and the
                    // old rows stay, although the content view is already shown.
                    val rows = state.playlists.map { (playlist, items) ->
                        PlaylistRow(context ?: return@observe, playlist, items)
                    }
                    // A null diff callback means the rows are swapped in full, not diffed.
                    adapter.setItems(rows, null)
                    // A negative selection means no rows were shown before, so only the first
                    // content state selects row 0 and, 300 ms later, registers the search action.
                    if (selectedPosition < 0) {
                        setSelectedPosition(0, false)
                        postDelayed(300) {
                            setOnSearchClickedListener {
                                add(SearchFragment.create(1))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        if (item is VideoTitle) {
            // Uses the first background's path, or null when the title has no backgrounds.
            val url = item.backgrounds.firstOrNull()?.path
            loadBackground(url)
        } else {
            // Non-title cards, such as "view all", clear the background.
            loadBackground(null)
        }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        when {
            // Playback needs the episode id plus its parent's id and the grandparent's id, and the
            // fragment is added through the hosting activity.
            item is TvShowEpisode ->
                activity?.add(
                    EpisodePlaybackFragment.create(
                        item.id,
                        item.parent.id,
                        item.parent.parent.id
                    )
                )
            item is TvShow -> add(TvShowDetailsFragment.create(item.id))
            // The cast holds because the "view all" card is only added by PlaylistRow.
            item == ViewAllPresenter.ViewAllItem -> add(
                TvShowsFullCatalogFragment.create((row as PlaylistRow).playlist)
            )
        }
    }
}
