/*
 * Shows the channels of one playlist, passed in through the fragment arguments, as a focusable
 * five-column grid. The view model loads that playlist in onCreate and exposes loading state,
 * channels and the playlist itself, which onCreateView binds to the loading view, the grid and the
 * empty-state text. The presenter's callbacks either open a channel through the enclosing
 * TvCatalogFragment or show an options dialog for playing the channel or toggling it as a
 * favorite. Positions passed to selectItem are held in selectedItem and applied as item focus once
 * the view exists.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.tv.catalog.ChannelsViewModel
import com.belvofen.webtv.client.simple.presenter.TvChannelPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.TvChannelDiffCallback
import com.belvofen.webtv.client.simple.util.bind
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.GridLayoutManager
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.kennyc.view.MultiStateView
import java.util.concurrent.TimeUnit

class ChannelsFragment: Fragment() {
    private lateinit var model: ChannelsViewModel
    /**
     * Starts at 0, so the first item is focused when the view is created; postValue lets
     * selectItem be called from any thread.
     */
    private val selectedItem = MutableLiveData(0)

    /**
     * Reads back the value stored by create; it is null when the argument is missing or not a
     * Playlist, and then onCreate loads nothing.
     */
    internal val playlist: Playlist?
        get() = arguments?.getSerializable("playlist") as? Playlist

    companion object {
        fun create(playlist: Playlist): ChannelsFragment {
            val fragment = ChannelsFragment()
            // The playlist is kept in the arguments bundle rather than a field, so it is still
            // available when the system recreates the fragment.
            val args = bundleOf("playlist" to playlist)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(this).get(ChannelsViewModel::class.java)
        // Errors are shown only while the fragment has a context; otherwise they are dropped
        // without being shown.
        model.onError { error ->
            context?.let {
                Modal.Builder(it)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(error.findMessage(context ?: return@let))
                    .setPositiveButton(R.string.ok)
                    .show()
            }
        }

        playlist?.let {
            model.loadPlaylist(it)
            // The view is logged only when a playlist exists and a context is available.
            AnalyticsTracker.getInstance(context ?: return@let).logView(this)
        }
    }

    fun selectItem(position: Int) {
        selectedItem.postValue(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_channels_list, container, false)

        view.findViewById<MultiStateView>(R.id.loadingView).bind(model.isLoading) { stateView, loading ->
            stateView.viewState = if (loading) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
        }
        val holder = view.findViewById<RecyclerView>(R.id.itemsList)
            .bind(model.channels, TvChannelPresenter(::openChannel, ::openMenu), TvChannelDiffCallback)
        // Focus is requested only for the first non-empty channel list, 500 ms after it arrives;
        // take(1) stops later updates from pulling focus back to the grid.
        view.findViewById<RecyclerView>(R.id.itemsList).bind(holder.itemsObservable
            .filter { it.isNotEmpty() }
            .take(1)
            .delay(500, TimeUnit.MILLISECONDS)) { list, _ ->
            list.requestFocus()
        }

        view.findViewById<RecyclerView>(R.id.itemsList)
            .layoutManager = object : GridLayoutManager(inflater.context, 5) {
            // Leaving the first column moves focus back to the current playlist in the categories list
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                val column = this.getColumn(focused)
                val categoriesFromHiddenItem = parentFragment as? TvCatalogFragment
                val categoriesList = categoriesFromHiddenItem?.view?.findViewById<RecyclerView>(ott.i5.mw.client.tv.launcher.R.id.categoriesList)

                // In right-to-left layouts, leaving the first column means moving right, so the
                // direction checked follows the layout direction.
                if (direction == (if (inflater.context.resources.getBoolean(R.bool.is_right_to_left)) View.FOCUS_RIGHT else View.FOCUS_LEFT)
                    && column == 0 && categoriesList != null && categoriesFromHiddenItem != null) {
                    // indexOf gives -1 when this playlist is not among the catalog's playlists,
                    // and the search then falls through to the default behaviour.
                    val currentPlaylistIndex = categoriesFromHiddenItem.model.playlists.blockingFirst().indexOf(playlist)
                    if (currentPlaylistIndex >= 0) {
                        categoriesList.requestFocusOnItem(currentPlaylistIndex)
                        // Returning the focused view ends the search, because focus has already
                        // been moved to the categories list.
                        return focused
                    }
                }

                return super.onInterceptFocusSearch(focused, direction)
            }
        }

        // Bound to the view lifecycle, so a position posted before the view existed is applied
        // once the view is created.
        selectedItem.observe(viewLifecycleOwner) {
            view.findViewById<RecyclerView>(R.id.itemsList).requestFocusOnItem(it)
        }

        view.findViewById<TextView>(R.id.emptyView).bind(model.channels) { it, channels ->
            it.isVisible = channels.isEmpty()
        }
        // The empty text depends on the playlist type: favorites get their own message.
        view.findViewById<TextView>(R.id.emptyView).bind(model.playlist) { it, channels ->
            it.setText(if (channels is FavoritePlaylist) R.string.empty_tv_favorites_playlist else R.string.empty_tv_playlist)
        }

        return view
    }

    private fun openMenu(view: View, channel: TvChannel): Boolean {
        // Read once when the menu opens, so the option label shows the favorite state at that
        // moment.
        val isFavorite = model.isFavorite(channel.id)

        val catalog = (parentFragment as? TvCatalogFragment)
        // Instructions stay hidden while the dialog is open and are shown again when it is
        // dismissed.
        catalog?.hideInstructions()

        val dialog = SelectorDialog()
            .onDismiss { catalog?.showInstructions() }
            .setTitle(R.string.options)
            .addOption(R.string.play_channel) {openChannel(channel)}
            .addOption(if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites) {
                model.toggleFavorite(channel.id)
            }

        dialog.show(childFragmentManager)
        // Returning true reports the event as handled.
        return true
    }

    private fun openChannel(channel: TvChannel) {
        // The safe call means nothing happens when get returns null.
        TvCatalogFragment.get(this)?.openChannel(channel)
    }
}
