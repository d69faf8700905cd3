/*
 * Shows a Leanback browse screen of movie playlists, one horizontal row per playlist, driven by a
 * view model shared with the host activity. The fragment watches the model's state to switch
 * between loading, content and error views. It watches the playlists to fill rows through
 * AdapterMap, which keeps one item adapter per header id plus a sparse row adapter keyed by the
 * same id. Selecting a title changes the background, and clicking opens its details or a grid of
 * the whole playlist.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.MoviesCatalogViewModel
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.modern.presenter.ViewAllPresenter
import com.belvofen.webtv.client.modern.util.CompositePresenterSelector
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.postDelayed
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView

class MoviesCatalogFragment : MultiStateBrowseFragment(MultiStateView.ViewState.LOADING), OnItemViewClickedListener, OnItemViewSelectedListener {
    // Shared with the hosting activity
    private val model: MoviesCatalogViewModel by lazy { ViewModelProvider(activity!!).get(MoviesCatalogViewModel::class.java) }
    /**
     * Its row adapter becomes the fragment adapter in onCreate, so rows set by later emissions
     * appear without reassigning it.
     */
    private val map = AdapterMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.movie_library)
        onItemViewClickedListener = this
        onItemViewSelectedListener = this
        headersState = HEADERS_HIDDEN
        adapter = map.adapter

        model.state.toLiveData().observe(this) { state ->
            when (state) {
                MoviesCatalogViewModel.ContentState -> showContent()
                MoviesCatalogViewModel.LoadingState -> showLoading()

                is MoviesCatalogViewModel.ErrorState -> showError(state.error, model::onRefresh)
            }
        }

        // Header ids come from each playlist's index in the emitted collection, e.g. the third
        // playlist gets id 2 and sparse position 2. If context is null, the rest of the emission
        // is dropped through return@observe.
        model.playlists.toLiveData().observe(this) { playlists ->
            playlists.toList().forEachIndexed { index, pair ->
                map.setItems(pair.first, HeaderItem(index.toLong(), pair.first.getTitle(context ?: return@observe)), pair.second)

                // This only runs while nothing is selected (negative position). It selects row 0
                // and, after 300 ms, installs the search click listener.
                if (selectedPosition < 0) {
                    setSelectedPosition(0, false)
                    postDelayed(300) {
                        setOnSearchClickedListener {
                            add(SearchFragment.create(16))
                        }
                    }
                }
            }
        }
    }

    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        if (item is VideoTitle) {
            // Only the first background path is used. Any other item, such as the view-all tile,
            // passes null.
            loadBackground(item.backgrounds.firstOrNull()?.path)
        } else {
            loadBackground(null)
        }
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        if (item is VideoTitle) {
            add(MovieDetailsFragment.create(item.id))
        } else if (item == ViewAllPresenter.ViewAllItem) {
            // If the row is not a PlaylistRow, the grid fragment receives null.
            add(MoviesCatalogGridFragment.create((row as? PlaylistRow)?.playlist))
        }
    }

    class AdapterMap {
        val adapter = SparseArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL))
        private val adapterMap = HashMap<Long, ArrayObjectAdapter>()

        fun setItems(playlist: Playlist, headerItem: HeaderItem, items: List<Any>) {
            // Reusing one adapter per header id lets later emissions diff into the existing row
            // through SimpleDiffCallback rather than rebuild it.
            val adapter = adapterMap.getOrPut(headerItem.id) {
                ArrayObjectAdapter(CompositePresenterSelector(
                    VideoTitle::class to VideoTitlePresenter(true),
                    ViewAllPresenter.ViewAllItem::class to ViewAllPresenter()))
            }

            adapter.setItems(items, SimpleDiffCallback)

            // An empty list removes the row from the sparse adapter, but its item adapter stays in
            // adapterMap and is reused if items return.
            if (items.isEmpty()) {
                this.adapter.clear(headerItem.id.toInt())
            } else {
                this.adapter.set(headerItem.id.toInt(), PlaylistRow(playlist, headerItem, adapter))
            }
        }
    }

    /**
     * Carries the playlist so that a view-all click can hand it to the grid fragment.
     */
    class PlaylistRow(val playlist: Playlist, headerItem: HeaderItem, adapter: ObjectAdapter) : ListRow(headerItem, adapter)
}
