/*
 * A TV browse screen that shows a set of playlists as page rows, each backed by a grid of that
 * playlist's movies. The outer fragment observes playlists and loading state from its view model
 * and rebuilds one PlaylistRow per playlist. A registered factory lets the browse framework build
 * a MoviesGridFragment for whichever row is selected. Once the first list arrives, it preselects
 * the playlist passed in its arguments. The inner grid hands its playlist to its own view model,
 * mirrors the movie, paging and state streams into a load-more adapter, and routes clicks to
 * details or to the next page.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.MoviesCatalogGridViewModel
import com.belvofen.webtv.client.modern.model.MoviesGridViewModel
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.modern.util.LoadMoreArrayObjectAdapter
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.modern.util.ui.MultiStateVerticalGridFragment
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toLiveData
import java.util.concurrent.TimeUnit

class MoviesCatalogGridFragment : MultiStateBrowseFragment() {
    override val isPageRow: Boolean = true
    
    /**
     * Read from the arguments on every access. It is null when no playlist was passed or the value
     * is not a Playlist, and then no row is preselected.
     */
    private val playlist: Playlist?
        get() = arguments?.getSerializable("playlist") as? Playlist

    private val model by lazy { ViewModelProvider(this).get(MoviesCatalogGridViewModel::class.java) }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adapter = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL))
        
        // Hides the headers panel, so only the fragment for the selected row is on screen.
        headersState = BrowseSupportFragment.HEADERS_HIDDEN

        // Registered before setAdapter, so any PlaylistRow the browse fragment selects already has
        // a factory to build its page.
        mainFragmentRegistry.registerFragment(
            PlaylistRow::class.java,
            object : BrowseSupportFragment.FragmentFactory<Fragment>() {
                override fun createFragment(row: Any?): Fragment {
                    // The factory is registered only for the PlaylistRow class, so this cast
                    // matches the rows it is given.
                    row as PlaylistRow
                    return MoviesGridFragment.create(row.playlist)
                }
            }
        )

        setAdapter(adapter)

        // Each emission replaces every row, since no diff callback is passed. If the fragment has
        // no context, the lambda returns early and leaves the rows unchanged.
        model.getPlaylists().toLiveData().observe(this) { playlists: List<Playlist> ->
            adapter.setItems(playlists.map { PlaylistRow(it, context ?: return@observe) }, null)
        }

        // Select the row of the requested playlist once the first list has arrived
        model.getPlaylists()
                .take(1)
                .delay(200, TimeUnit.MILLISECONDS)
                .toLiveData()
                .observe(this) { playlists: List<Playlist>? ->
                    val position = playlists?.indexOf(playlist) ?: -1
                    // indexOf relies on Playlist equality. For example, with playlists [A, B, C]
                    // and B in the arguments, position is 1 and row 1 is selected without smooth
                    // scrolling. A missing or absent playlist gives -1, and nothing is selected.
                    if (position >= 0)
                        setSelectedPosition(position, false)
                }

        model.getState().toLiveData().observe(this) { state: MoviesCatalogGridViewModel.State ->
            when (state) {
                MoviesCatalogGridViewModel.ContentState -> showContent()
                MoviesCatalogGridViewModel.LoadingState -> showLoading()
                is MoviesCatalogGridViewModel.ErrorState -> showError(state.error, model::onRefresh)
            }
        }
    }

    /**
     * The header title is resolved from the playlist with a context. The factory reads the
     * playlist back from the row to create the grid.
     */
    class PlaylistRow(val playlist: Playlist, context: Context) : PageRow(HeaderItem(playlist.getTitle(context)))

    class MoviesGridFragment : MultiStateVerticalGridFragment(6), OnItemViewClickedListener, OnItemViewSelectedListener {
        /**
         * Unlike the outer property, this cast is non-null and throws if the argument is missing,
         * so instances should come from create.
         */
        private val playlist: Playlist
            get() = arguments?.getSerializable("playlist") as Playlist

        val model by lazy { ViewModelProvider(this).get(MoviesGridViewModel::class.java) }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val adapter = LoadMoreArrayObjectAdapter(VideoTitlePresenter()).also { setAdapter(it) }
            // For a playlist titled "Drama" this yields "Drama " followed by the movies string.
            // context!! throws if the fragment is not attached.
            title = buildString { append(playlist.getTitle(context!!)); append(" "); append(getString(R.string.movies)) }

            onItemViewClickedListener = this
            setOnItemViewSelectedListener(this)

            setOnSearchClickedListener { add(SearchFragment.create(16)) }

            // Starts work for this playlist; onRetry repeats this same call.
            model.setPlaylist(playlist)

            // Only the empty and error states change the view here; any other state falls through
            // the when without effect.
            model.state.toLiveData().observe(this) { state: MoviesGridViewModel.State ->
                when (state) {
                    MoviesGridViewModel.EmptyState -> showEmpty()
                    is MoviesGridViewModel.ErrorState -> showError(state.error)
                }
            }

            // A diff callback is passed, so the adapter can compare the old and new lists rather
            // than replacing every item.
            model.movies.toLiveData().observe(this) { movies: List<VideoTitle> -> adapter.setItems(movies, SimpleDiffCallback) }
            
            // The trailing load-more item is visible only while more pages exist, and it shows
            // progress while a page is loading.
            model.canLoadMore.toLiveData().observe(this) { canLoadMore: Boolean -> adapter.loadMoreItem.isVisible = canLoadMore }
            model.isLoadingMore.toLiveData().observe(this) { loadingMore: Boolean -> adapter.loadMoreItem.isLoading = loadingMore }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val grid: VerticalGridView = view.findViewById(R.id.browse_grid)
            grid.selectedPosition = 0
            // Keep retrying until the grid has laid out its first item, then focus it
            view.post(object : Runnable {
                override fun run() {
                    val firstItem = (grid.getChildAt(0) as? ViewGroup)?.getChildAt(0)
                    if (firstItem != null) {
                        firstItem.postRequestFocus()
                    } else {
                        view.postDelayed(this, 300)
                    }
                }
            })
        }

        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?,
                                    rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            // A title opens its details screen, and the load-more item requests the next page. Any
            // other item is ignored.
            when (item) {
                is VideoTitle -> add(MovieDetailsFragment.create(item.id))
                is LoadMoreArrayObjectAdapter.LoadMoreItem -> model.loadMore()
            }
        }
        
        override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?,
                                    rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            // The backdrop follows the selection, using the first background path of a title. null
            // is passed for titles without backgrounds and for the load-more item.
            when (item) {
                is VideoTitle -> loadBackground(item.backgrounds.firstOrNull()?.path)
                else -> loadBackground(null)
            }
        }

        override fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
                inflater.inflate(R.layout.view_state_movies_empty, container, false)

        override fun onRetry() {
            model.setPlaylist(playlist)
        }


        companion object {
            /**
             * Stores the playlist under the same "playlist" key the property reads back with
             * getSerializable.
             */
            fun create(playlist: Playlist) = MoviesGridFragment().apply {
                arguments = bundleOf("playlist" to playlist)
            }
        }
    }

    companion object {
        /**
         * A null playlist is allowed here; the outer property then yields null, and no row is
         * preselected.
         */
        fun create(playlist: Playlist?) = MoviesCatalogGridFragment().apply { arguments = bundleOf("playlist" to playlist) }
    }
}
