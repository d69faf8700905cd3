/*
 * Shows the user's favorite TV channels, TV shows and movies as horizontal rows in a browse screen
 * without a headers panel. FavoritesViewModel publishes a state stream, and each state switches
 * the screen between loading, error, empty and content views. A content state turns each model row
 * into a ListRow with a presenter matching its item type and replaces the adapter's items. A click
 * opens playback for a channel or a details screen for a show or movie. A channel click also
 * passes along the clicked row's title and channel IDs, except for rows headed recent or favorite.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProviders

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.FavoritesViewModel
import com.belvofen.webtv.client.modern.model.data.Row
import com.belvofen.webtv.client.modern.presenter.TvChannelPresenter
import com.belvofen.webtv.client.modern.presenter.TvShowCardPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.modern.ui.fragment.tv_shows.TvShowDetailsFragment
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.util.toList
import com.belvofen.webtv.client.modern.util.toObjectAdapter
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.simple.model.FavoritePlaylist

import io.reactivex.rxkotlin.plusAssign
import io.reactivex.disposables.CompositeDisposable

class FavoritesFragment : MultiStateBrowseFragment(), OnItemViewClickedListener {

    /**
     * A single adapter lives for the whole fragment; each content state replaces its items rather
     * than creating a new adapter.
     */
    private val adapter = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL))
    private val model by lazy { ViewModelProviders.of(this).get(FavoritesViewModel::class.java) }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()
        headersState = HEADERS_HIDDEN

        setAdapter(adapter)
        title = getString(R.string.favorites)
        onItemViewClickedListener = this
        // The subscription is stored so onDestroy can stop it, and model::resetState is handed to
        // showError as the action for the error view.
        disposables += model.state.subscribe { state ->
            when (state) {
                is FavoritesViewModel.LoadingState -> showLoading()
                is FavoritesViewModel.ErrorState -> showError(state.error, model::resetState)
                is FavoritesViewModel.EmptyState -> showEmpty()
                is FavoritesViewModel.ContentState -> {
                    showContent()
                    // Rows that toListRow cannot map become null and are dropped, so unknown row
                    // types never reach the adapter.
                    adapter.setItems(state.rows.mapNotNull { toListRow(it) }, null)
                    // Selects the first row only when nothing is selected yet, so later content
                    // updates leave the user's current position alone.
                    if (selectedPosition < 0) setSelectedPosition(0, false)
                }
            }
        }
    }

    /**
     * TvShow is tested before VideoTitle, so if a TvShow is also a VideoTitle it opens show
     * details rather than movie details; items of any other type are ignored.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: androidx.leanback.widget.Row?) {
        when (item) {
            is TvChannel -> add(TvChannelPlaybackFragment.create(item.id, FavoritePlaylist(), getTitle(row), getChannelIds(row)))
            is TvShow -> add(TvShowDetailsFragment.create(item.id))
            is VideoTitle -> add(MovieDetailsFragment.create(item.id))
        }
    }

    override fun onCreateEmptyView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_favorites_empty, parent, false)
    }

    /**
     * Gives the IDs of the channels in the clicked row, skipping items that are not TvChannel. A
     * row headed "News" holding channels A and B yields [A, B], while a row headed with the recent
     * or favorite string, or a row that is not a ListRow, yields an empty list.
     */
    private fun getChannelIds(row: androidx.leanback.widget.Row?): List<String> = (row as? ListRow)
        ?.takeIf { it.headerItem.name != getString(R.string.recent) && it.headerItem.name != getString(R.string.favorite) }
        ?.let { it.adapter.toList() }
        ?.mapNotNull { (it as? TvChannel)?.id }
        .orEmpty()

    /**
     * Applies the same header filter as getChannelIds, returning the header name or null, so title
     * and channel list always come from the same row.
     */
    private fun getTitle(row: androidx.leanback.widget.Row?) = (row as? ListRow)
        ?.takeIf { it.headerItem.name != getString(R.string.recent) && it.headerItem.name != getString(R.string.favorite) }
        ?.headerItem
        ?.name

    /**
     * Header text falls back to an empty string when the fragment has no context.
     */
    private fun toListRow(row: Row<*>): ListRow? = when (row) {
        is FavoritesViewModel.FavoriteChannelsRow -> ListRow(HeaderItem(context?.getString(R.string.tv_channels) ?: ""), row.toObjectAdapter(TvChannelPresenter()))
        is FavoritesViewModel.FavoriteTvShowsRow -> ListRow(HeaderItem(context?.getString(R.string.tv_shows) ?: ""), row.toObjectAdapter(TvShowCardPresenter()))
        is FavoritesViewModel.FavoriteMoviesRow -> ListRow(HeaderItem(context?.getString(R.string.movies) ?: ""), row.toObjectAdapter(VideoTitlePresenter()))
        else -> null
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
