/*
 * Builds a Leanback browse screen where each playlist becomes a header row whose page is a grid of
 * TV channels. The outer fragment observes its view model: state switches between content, loading
 * and error views, and each playlist list is diffed into the rows adapter. A registered factory
 * turns each PlaylistRow into a nested grid fragment, which loads that playlist's channels and
 * opens playback with the grid's channel ids. Both fragments read their playlist from the
 * "playlist" argument that their create functions store.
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
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.model.TvChannelsDetailedCatalogViewModel
import com.belvofen.webtv.client.modern.model.TvChannelsGridViewModel
import com.belvofen.webtv.client.modern.presenter.TvChannelPresenter
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.postDelayed
import com.belvofen.webtv.client.modern.util.replace
import com.belvofen.webtv.client.modern.util.toList
import com.belvofen.webtv.client.modern.util.diff.SimpleDiffCallback
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import com.belvofen.webtv.client.modern.util.ui.MultiStateVerticalGridFragment
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData

import java.util.concurrent.TimeUnit

class TvChannelsDetailedCatalogFragment : MultiStateBrowseFragment() {

    private val model by lazy {
        ViewModelProvider(this).get(TvChannelsDetailedCatalogViewModel::class.java)
    }

    private val pageRowEnabled = true

    override val isPageRow get() = pageRowEnabled

    /**
     * Read from the arguments on every access, so it always reflects what create stored under
     * "playlist".
     */
    private val playlist: Playlist
        get() = arguments?.getSerializable("playlist") as Playlist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The rows adapter is installed before any observer is registered, so every playlist
        // emission has an adapter to fill.
        val rowsAdapter = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL))
        adapter = rowsAdapter

        model.state
            .toLiveData()
            .observe(this) { state ->
                when (state) {
                    TvChannelsDetailedCatalogViewModel.ContentState -> showContent()
                    TvChannelsDetailedCatalogViewModel.LoadingState -> showLoading()
                    is TvChannelsDetailedCatalogViewModel.ErrorState   -> showError(state.error, model::onRefresh)
                }
            }

        model.playlists
            .toLiveData()
            .observe(this) { playlists ->
                rowsAdapter.setItems(playlists.map { PlaylistRow(it, context ?: return@observe) }, SimpleDiffCallback)
            }

        // Runs at most once: only the first non-empty playlist list passes, and only 500 ms after
        // it arrives. If the argument playlist sits at index 3, row 3 is selected; if indexOf
        // gives -1, row 0 is selected instead.
        model.playlists
            .filter { it.isNotEmpty() }
            .take(1)
            .delay(500L, TimeUnit.MILLISECONDS)
            .toLiveData()
            .observe(this) { playlists ->
                playlists.indexOf(playlist).takeIf { it >= 0 }
                    ?.also { setSelectedPosition(it, false) }
                    ?: setSelectedPosition(0, false)
                // hide the headers once the selection is restored
                postDelayed(200L) { headersState = HEADERS_HIDDEN }
            }

        // Each PlaylistRow page is built as a channel grid for that row's playlist.
        mainFragmentRegistry.registerFragment(PlaylistRow::class.java, object : BrowseSupportFragment.FragmentFactory<Fragment>() {
            override fun createFragment(rowObj: Any?): Fragment {
                return TvChannelsGridFragment.create(playlist = (rowObj as PlaylistRow).playlist)
            }
        })
    }

    /**
     * The header title comes from the playlist's getTitle, so a context is needed to build a row.
     */
    class PlaylistRow(val playlist: Playlist, context: Context) : PageRow(HeaderItem(playlist.getTitle(context)))

    class TvChannelsGridFragment : MultiStateVerticalGridFragment(), OnItemViewClickedListener {

        private val model by lazy {
            ViewModelProvider(this).get(TvChannelsGridViewModel::class.java)
        }

        private val playlist: Playlist
            get() = arguments?.getSerializable("playlist") as Playlist

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setSelectedPosition(0)

            // The title is the playlist title, a space, then the tv_channels string.
            title = "${playlist.getTitle(context!!)} ${getString(R.string.tv_channels)}"

            val channelsAdapter = ArrayObjectAdapter(TvChannelPresenter())
            setOnSearchClickedListener {
                add(SearchFragment.create(256))
            }
            adapter = channelsAdapter
            onItemViewClickedListener = this

            // Starts loading channels for this playlist; results arrive through the channels and
            // state observers below.
            model.setPlaylist(playlist)

            model.channels
                .toLiveData()
                .observe(this) { channels ->
                    channelsAdapter.setItems(channels, SimpleDiffCallback)
                }

            model.state
                .toLiveData()
                .observe(this) { state ->
                    when (state) {
                        TvChannelsGridViewModel.ContentState -> showContent()
                        TvChannelsGridViewModel.EmptyState -> showEmpty()
                        TvChannelsGridViewModel.LoadingState -> showLoading()
                        is TvChannelsGridViewModel.ErrorState -> showError(state.error)
                    }
                }
        }

        override fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.view_state_tv_channels_empty, container, false)
        }

        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            if (item is TvChannel) {
                val channel = item

                val currentPlaylist = playlist
                val name = currentPlaylist.getTitle(context!!)
                // Ids are taken from every adapter item that is a TvChannel, in adapter order, so
                // playback receives the grid's full channel list and not just the clicked one.
                val ids = adapter.toList().mapNotNull { (it as? TvChannel)?.id }

                replace(TvChannelPlaybackFragment.create(channel.id, currentPlaylist, name, ids))
            }
        }

        /**
         * Retrying reloads by passing the same playlist to the model again.
         */
        override fun onRetry() {
            model.setPlaylist(playlist)
        }

        companion object {
            fun create(playlist: Playlist) = TvChannelsGridFragment().apply {
                arguments = bundleOf("playlist" to playlist)
                // Schedules a second reset of the selection to the first item 500 ms after the
                // fragment is created.
                postDelayed(500L) { setSelectedPosition(0) }
            }
        }
    }

    companion object {
        /**
         * Without an argument, the screen starts on AllPlaylist and selects its row once playlists
         * load.
         */
        fun create(playlist: Playlist = AllPlaylist()) = TvChannelsDetailedCatalogFragment().apply {
            arguments = bundleOf("playlist" to playlist)
        }
    }
}
