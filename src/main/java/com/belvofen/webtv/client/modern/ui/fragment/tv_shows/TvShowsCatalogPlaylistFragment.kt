/*
 * Shows one playlist of TV shows in a six-column leanback grid whose adapter belongs to the view
 * model. onCreate passes the playlist from the arguments to the model, takes the model's adapter
 * and maps each distinct state it emits to the empty or error view; other states need no action
 * here. Selecting a show swaps the background, and clicking either loads the next page or opens
 * that show's details. Once the view exists, focus is pushed onto the first card, polling until it
 * has been laid out.
 */
package com.belvofen.webtv.client.modern.ui.fragment.tv_shows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.tv_shows.TvShowsPlaylistViewModel
import com.belvofen.webtv.client.modern.ui.fragment.SearchFragment
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.LoadMoreArrayObjectAdapter
import com.belvofen.webtv.client.modern.util.ui.MultiStateVerticalGridFragment
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toLiveData

class TvShowsCatalogPlaylistFragment : MultiStateVerticalGridFragment(6),
        OnItemViewClickedListener,
        OnItemViewSelectedListener {
    companion object {
        fun create(playlist: Playlist) = TvShowsCatalogPlaylistFragment().apply {
            // The key must match the one the playlist getter reads back with getSerializable.
            arguments = bundleOf("playlist" to playlist)
        }
    }

    private val model: TvShowsPlaylistViewModel by lazy { ViewModelProvider(this)[TvShowsPlaylistViewModel::class.java] }
    /**
     * Re-reads and casts the argument on every access instead of caching it.
     */
    private val playlist get() = arguments?.getSerializable("playlist") as Playlist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model receives the playlist before its adapter is attached to the grid.
        model.setPlaylist(playlist)
        adapter = model.adapter
        onItemViewClickedListener = this
        setOnItemViewSelectedListener(this)
        // Stacks a search screen on top, created with the argument 1.
        setOnSearchClickedListener { add(SearchFragment.create(1)) }

        // distinctUntilChanged drops repeated equal states, so the same empty or error view is not
        // shown again for one state.
        model.state.distinctUntilChanged().toLiveData().observe(this) {
            when (it) {
                TvShowsPlaylistViewModel.EmptyState -> showEmpty()
                is TvShowsPlaylistViewModel.ErrorState -> showError(it.error)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val grid = view.findViewById<VerticalGridView>(R.id.browse_grid)
        // Pins the selection to the first item so that the focus retry below targets that card.
        grid.setSelectedPosition(0)
        view.post(object : Runnable {
            override fun run() {
                // Retry until the first grid item has been laid out
                val child = (grid.getChildAt(0) as? ViewGroup)?.getChildAt(0)
                // Re-posting the same runnable repeats the check every 300 ms, with no limit,
                // until the grid row has a first child.
                if (child != null) child.postRequestFocus() else view.postDelayed(this, 300)
            }
        })
    }

    override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
    ) {
        if (item is VideoTitle) {
            // With no backgrounds, firstOrNull yields null and loadBackground gets a null path.
            loadBackground(item.backgrounds.firstOrNull()?.path)
        }
    }

    override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
    ) {
        // The load-more placeholder fetches the next page, a TvShow opens its details by id, and
        // any other item is ignored.
        when (item) {
            is LoadMoreArrayObjectAdapter.LoadMoreItem -> model.loadMore()
            is TvShow -> add(TvShowDetailsFragment.create(item.id))
        }
    }

    override fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_state_tv_shows_empty, container, false)
    }

    override fun onRetry() {
        // Retrying from the error view asks the model to reload from scratch.
        model.onRefresh()
    }
}
