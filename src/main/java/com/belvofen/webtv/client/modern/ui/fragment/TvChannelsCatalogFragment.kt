/*
 * Shows TV channel playlists as Leanback browse rows, one row per playlist, and sends clicks to
 * playback or to a detailed catalog. The view model supplies two streams. The state stream
 * switches the multi-state view between content, error and loading. The playlists stream turns
 * each entry into a row keyed by its position. AdapterMap keeps one item adapter per row id, so
 * later emissions diff into the existing adapter instead of rebuilding the row's list.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.model.TvCatalogViewModel
import com.belvofen.webtv.client.modern.model.TvCatalogViewModel.ContentState
import com.belvofen.webtv.client.modern.model.TvCatalogViewModel.ErrorState
import com.belvofen.webtv.client.modern.model.TvCatalogViewModel.LoadingState
import com.belvofen.webtv.client.modern.presenter.TvChannelPresenter
import com.belvofen.webtv.client.modern.presenter.ViewAllPresenter
import com.belvofen.webtv.client.modern.presenter.ViewAllPresenter.ViewAllItem
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.postDelayed
import com.belvofen.webtv.client.modern.util.replace
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView

class TvChannelsCatalogFragment : MultiStateBrowseFragment(MultiStateView.ViewState.LOADING), OnItemViewClickedListener {

    /**
     * Keeps the playlist with its row so that a click can tell which playlist it came from.
     */
    class PlaylistRow(val playlist: Playlist, header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter)

    private val model by lazy { ViewModelProvider(this).get(TvCatalogViewModel::class.java) }

    class AdapterMap {
        val adapter = SparseArrayObjectAdapter(ListRowPresenter(1))
        /**
         * Keyed by header id and never pruned, so a row removed for being empty gets its old
         * adapter back if items return.
         */
        private val adapterMap = mutableMapOf<Long, ArrayObjectAdapter>()

        fun setItems(playlist: Playlist, header: HeaderItem, items: List<Any>) {
            // The presenter selector is built only the first time an id is seen, and it renders
            // both channel cards and the view-all card.
            val itemAdapter = adapterMap.getOrPut(header.id) {
                val presenter = ClassPresenterSelector().apply {
                    addClassPresenter(ViewAllItem::class.java, ViewAllPresenter())
                    addClassPresenter(TvChannel::class.java, TvChannelPresenter(true))
                }
                ArrayObjectAdapter(presenter)
            }
            // The new list is diffed against the current one through SimpleDiffCallback rather
            // than replacing every item.
            itemAdapter.setItems(items, SimpleDiffCallback)
            if (items.isEmpty()) {
                // The header id is narrowed to Int to serve as the sparse key, and an empty list
                // removes the row instead of showing an empty one.
                adapter.clear(header.id.toInt())
            } else {
                adapter.set(header.id.toInt(), PlaylistRow(playlist, header, itemAdapter))
            }
        }
    }

    val map = AdapterMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placeholder row shown until the playlists are loaded
        map.setItems(AllPlaylist(), HeaderItem(0, ""), listOf(TvChannel()))
        this.adapter = map.adapter
        headersState = HEADERS_HIDDEN
        onItemViewClickedListener = this
        title = getString(R.string.tv_channels)
        model.state.toLiveData().observe(this) { channels ->
            when (channels) {
                is ContentState -> showContent()
                is ErrorState -> showError(channels.error, model::onRefresh)
                is LoadingState -> showLoading()
            }
        }
        model.playlists.toLiveData().observe(this) { playlists ->
            playlists?.toList()?.forEachIndexed { index, pair ->
                val playlist = pair.first
                // If the context is gone, the lambda returns, and the remaining playlists of this
                // emission are not added. Row ids follow the order of the map's pairs, so entry 0
                // gets id 0, entry 1 gets id 1, and so on.
                val header = HeaderItem(index.toLong(), pair.first.getTitle(context ?: return@observe))
                map.setItems(playlist, header, pair.second)
                // The selected position is negative only before anything has been selected. The
                // first pass selects row 0 and, 300 ms later, installs the search click handler.
                if (selectedPosition < 0) {
                    setSelectedPosition(0, true)
                    postDelayed(300) {
                        setOnSearchClickedListener {
                            add(SearchFragment.create(256))
                        }
                    }
                }
            }
        }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Clicks on rows that are not ListRows are ignored.
        val listRow = row as? ListRow ?: return
        val playlistRow = row as? PlaylistRow
        // A ListRow that is not a PlaylistRow falls back to AllPlaylist.
        val playlist = playlistRow?.playlist ?: AllPlaylist()
        // For a channel, the playlist's channels load asynchronously. Playback then receives the
        // clicked id, the row title and the ordered ids of every channel.
        when (item) {
            is TvChannel -> model.getTvChannels(playlist) { channels ->
                replace(
                    TvChannelPlaybackFragment.create(
                        item.id,
                        playlist,
                        listRow.headerItem.name,
                        channels.map { it.id }
                    )
                )
            }
            // Compared by equality with ViewAllItem, not by type.
            ViewAllItem -> add(TvChannelsDetailedCatalogFragment.create(playlist))
        }
    }

    companion object {
        fun create(
            languageId: String? = null,
            genreId: String? = null,
            categoryId: String? = null,
            countryId: String? = null
        ): TvChannelsCatalogFragment {
            return TvChannelsCatalogFragment().apply {
                // All four ids are stored under fixed keys, including the ones left null.
                arguments = bundleOf(
                    "languageId" to languageId,
                    "genreId" to genreId,
                    "categoryId" to categoryId,
                    "countryId" to countryId
                )
            }
        }
    }
}
