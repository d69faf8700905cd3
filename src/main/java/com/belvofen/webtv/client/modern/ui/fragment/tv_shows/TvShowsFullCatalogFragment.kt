/*
 * Lays out the whole TV show catalog as a browse screen where each playlist is a page row and the
 * header column is hidden. A registered factory turns the selected row into a
 * TvShowsCatalogPlaylistFragment for that row's playlist. View-model states drive the loading,
 * content and error views. Content replaces the rows through a diff callback and preselects the
 * playlist given in the arguments.
 */
package com.belvofen.webtv.client.modern.ui.fragment.tv_shows

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.PageRow
import androidx.lifecycle.ViewModelProvider

import com.belvofen.webtv.client.modern.model.tv_shows.TvShowsFullCatalogViewModel
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData

class TvShowsFullCatalogFragment: MultiStateBrowseFragment() {
    companion object {
        fun create(playlist: Playlist) = TvShowsFullCatalogFragment().apply {
            arguments = bundleOf("playlist" to playlist)
        }
    }

    private val model: TvShowsFullCatalogViewModel by lazy { ViewModelProvider(this)[TvShowsFullCatalogViewModel::class.java] }
    private val playlist get() = arguments?.getSerializable("playlist") as Playlist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()
        // factory is a property initialized at construction, so it is ready here even though it is
        // declared further down.
        mainFragmentRegistry.registerFragment(PlaylistRow::class.java, factory)
        headersState = HEADERS_HIDDEN
        val adapter = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL))
        this.adapter = adapter

        model.state.distinctUntilChanged().toLiveData().observe(this) {
            when (it) {
                is TvShowsFullCatalogViewModel.ContentState -> {
                    // Each playlist becomes one page row titled by its localized title, and
                    // SimpleDiffCallback limits the update to rows that changed.
                    adapter.setItems(it.playlists.map { category ->
                        PlaylistRow(category, HeaderItem(category.getTitle(context!!)))
                    }, SimpleDiffCallback)
                    // indexOf matches by equality; a playlist absent from the list gives -1, which
                    // is filtered out, leaving the selection unchanged, while false jumps without
                    // animation.
                    it.playlists.indexOf(playlist).takeIf { index -> index >= 0 }?.let { index ->
                        setSelectedPosition(index, false)
                    }
                    showContent()
                }
                is TvShowsFullCatalogViewModel.LoadingState -> showLoading()
                is TvShowsFullCatalogViewModel.ErrorState -> showError(it.error) { model.onRefresh() }
            }
        }
    }

    class PlaylistRow(val playlist: Playlist, header: HeaderItem) : PageRow(header)

    private val pageRow = true
    /**
     * Always true, backed by a private constant.
     */
    override val isPageRow get() = pageRow

    private val factory = object : BrowseSupportFragment.FragmentFactory<Fragment>() {
        override fun createFragment(row: Any?): Fragment {
            val pageRow = row as PlaylistRow
            val fragment = TvShowsCatalogPlaylistFragment.create(pageRow.playlist)
            // The page fragment's title is taken from the row header name.
            fragment.title = pageRow.headerItem.name
            return fragment
        }
    }
}
