/*
 * Shows a paged list of TV shows and episodes for one playlist and lets the user open, play or
 * mark them as favorites. A view model scoped to this fragment gets the playlist in onCreate, and
 * onCreateView binds its state and loading flow to the state view, progress bar and list.
 * Scrolling to the end asks the model for more items, and the retry button asks it to refresh. The
 * list's presenters call back into openTvShow, openEpisode and showOptions. showOptions builds a
 * dialog whose actions reuse the open methods or toggle a favorite in the model.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows.TvShowsListViewModel
import com.belvofen.webtv.client.simple.presenter.EpisodePresenter
import com.belvofen.webtv.client.simple.presenter.TvShowPresenter
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import com.belvofen.webtv.client.simple.util.Debouncer
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ItemPresenterSelector
import com.belvofen.webtv.client.simple.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.init
import com.belvofen.webtv.client.simple.util.onScrollToEnd
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.kennyc.view.MultiStateView

class TvShowsListFragment : Fragment() {

    /**
     * Lazy so the provider is first asked only when onCreate reads the model, after the fragment
     * is attached.
     */
    private val model by lazy {
        ViewModelProvider(this).get(TvShowsListViewModel::class.java)
    }
    private val debouncer = Debouncer()

    companion object {
        // The playlist is kept in the arguments, so a fragment that the system recreates from its
        // saved arguments keeps it.
        fun create(playlist: Playlist) = TvShowsListFragment().apply {
            arguments = bundleOf(
                "playlist" to playlist
            )
        }
    }

    /**
     * Does nothing if the view has not been created yet or has been destroyed, because view is
     * null then.
     */
    fun selectItem(position: Int) {
        view?.findViewById<RecyclerView?>(R.id.tvShowsList)?.requestFocusOnItem(position)
    }

    /**
     * Falls back to AllPlaylist when the arguments are missing or the "playlist" value is not a
     * Playlist.
     */
    private val playlist: Playlist
        get() = arguments?.getSerializable("playlist") as? Playlist ?: AllPlaylist()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // Runs on every onCreate, so the model always holds the playlist from this fragment's
        // arguments.
        model.playlist = playlist
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tv_shows_list, container, false)

        val errorView = view.findViewById<MultiStateView>(R.id.stateView).getView(MultiStateView.ViewState.ERROR)
        // Only wired when the error layout has a retry button.
        errorView?.findViewById<Button?>(R.id.retry)?.setOnClickListener { model.refresh() }

        // The selector picks a presenter for each item. The returned manager holds the items that
        // the later binding assigns.
        val manager = view.findViewById<RecyclerView>(R.id.tvShowsList).init(selector)
        view.findViewById<MultiStateView>(R.id.stateView)
            .bind(model.state) { stateView, state ->
                stateView.viewState = state.viewState
                // Non-error states set this to null, which clears an old error message.
                errorView?.findViewById<TextView?>(R.id.message)?.text =
                    (state as? TvShowsListViewModel.ErrorState)?.error?.findMessage(stateView.context)
                (state as? TvShowsListViewModel.ContentState)?.tvShows?.let { tvShows ->
                    view.findViewById<TextView?>(R.id.emptyView)?.apply {
                        isVisible = tvShows.isEmpty()
                    }
                    // Items are reassigned only when the content changes. Paging appends and
                    // changed items update the list, while an identical emission leaves the shown
                    // items as they are.
                    if (manager.items != tvShows) {
                        manager.items = tvShows
                    }
                }
            }
        // ContentLoadingProgressBar's show and hide apply a minimum delay and display time, so
        // short loads do not flicker.
        view.findViewById<ContentLoadingProgressBar>(R.id.progress).bind(model.isLoading) { progressBar, isLoading ->
            if (isLoading) progressBar.show() else progressBar.hide()
        }
        // Paging is driven only by this scroll callback, so the next page loads when the user
        // reaches the end of the list.
        view.findViewById<RecyclerView>(R.id.tvShowsList).onScrollToEnd { model.loadMore() }

        // Focuses the first row so keyboard or remote navigation starts at the top.
        view.findViewById<RecyclerView>(R.id.tvShowsList).requestFocusOnItem(0)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        debouncer.close()
    }

    /**
     * Walks up from the episode to its season and from the season to its show, because playback
     * needs all three ids.
     */
    fun openEpisode(episode: TvShowEpisode) {
        val episodeId = episode.id
        val season = episode.parent
        val seasonId = season.id
        val tvShowId = season.parent.id
        activity?.add(EpisodePlaybackFragment.create(episodeId, seasonId, tvShowId))
    }

    fun openTvShow(tvShow: TvShow) {
        // Looks up the fragment now in this fragment's own container, which is normally this one,
        // so it can be hidden instead of removed.
        val current = parentFragmentManager.findFragmentById(id)
        val transaction = parentFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        if (current != null) {
            transaction.hide(current)
        }
        // Adding to the back stack lets Back pop the details fragment and show the hidden list
        // again with its state intact.
        transaction
            .add(id, TvShowDetailsFragment.create(tvShow.id))
            .addToBackStack(null)
            .commit()
    }

    // Chooses the presenter by the item's type: episodes or whole TV shows
    private val selector = object : ItemPresenterSelector<VideoTitle> {
        private val tvShowPresenter = TvShowPresenter(this@TvShowsListFragment::openTvShow) { showOptions(it) }

        private val episodePresenter = EpisodePresenter(true, this@TvShowsListFragment::openEpisode) { showOptions(it) }

        // Episodes go to the episode presenter and shows to the show presenter. Any other
        // VideoTitle throws, and the message carries the item's text.
        override fun getItemPresenter(item: VideoTitle, index: Int, count: Int): ItemPresenter<VideoTitle> {
            @Suppress("UNCHECKED_CAST")
            return when (item) {
                is TvShowEpisode -> episodePresenter
                is TvShow -> tvShowPresenter
                else -> throw IllegalArgumentException(item.toString())
            } as ItemPresenter<VideoTitle>
        }
    }

    fun showOptions(item: VideoTitle): Boolean {
        // For an episode the favorite status belongs to its show, two parent levels up. Example:
        // an episode of season 2 of show 7 checks show 7.
        val tvShowId = if (item is TvShowEpisode) item.parent.parent.id else item.id
        // Read once while the dialog is built, so the favorite label shows the status at the
        // moment it opened.
        val isFavorite = model.isTvShowFavorite(tvShowId)
        // Hiding and restoring the instructions only applies when the parent is the catalog
        // fragment.
        val fragment = parentFragment as? TvShowsCatalogFragment
        fragment?.hideInstructions()
        SelectorDialog()
            .onDismiss { fragment?.showInstructions() }
            .setTitle(R.string.options)
            .addOption(R.string.play_tv_show) {
                when (item) {
                    is TvShowEpisode -> openEpisode(item)
                    is TvShow -> openTvShow(item)
                }
            }
            .addOption(
                if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites
            ) {
                // Uses the same show id as the lookup above, so the toggle and the label both
                // refer to one show.
                when (item) {
                    is TvShowEpisode -> model.toggleTvShowFavorite(item.parent.parent.id)
                    is TvShow -> model.toggleTvShowFavorite(item.id)
                }
            }
            .show(childFragmentManager)
        // Always returns true to the presenter's callback.
        return true
    }
}
