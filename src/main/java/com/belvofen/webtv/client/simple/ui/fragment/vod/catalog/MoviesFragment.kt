/*
 * Shows one playlist's movies as a focusable, paged list driven by a MoviesListViewModel. The
 * playlist arrives in the bundle built by create, and onCreate hands it to the model. onCreateView
 * then ties views to the model's loading state, movie pages, paging and empty message, and adds a
 * one-time focus once movies first arrive. Callers move focus through selectItem, and the options
 * dialog offers play and a favorite toggle.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.vod.catalog.MoviesListViewModel
import com.belvofen.webtv.client.simple.presenter.MoviePresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.bind
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.MovieDiffCallback
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.onScrollToEnd
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.kennyc.view.MultiStateView

import java.util.concurrent.TimeUnit

class MoviesFragment : Fragment() {

    /**
     * Starts at 0, and postValue lets selectItem be called off the main thread.
     */
    private val selectedItem = MutableLiveData(0)

    fun selectItem(position: Int) {
        selectedItem.postValue(position)
    }

    /**
     * Set in onCreate, so onCreateView and the item callbacks rely on it already existing.
     */
    private lateinit var model: MoviesListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(this)[MoviesListViewModel::class.java]
        // An error shows a modal only while the fragment has a context; when the fragment is
        // detached, the error is dropped.
        model.onError { error ->
            context?.let { context ->
                Modal.Builder(context)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(error.findMessage(context))
                    .setPositiveButton(R.string.ok)
                    .show()
            }
        }
        (arguments?.getSerializable(PLAYLIST_KEY) as? Playlist)?.let {
            // If no Playlist is stored under PLAYLIST_KEY, because it is missing or of another
            // type, the model gets no playlist and no view is logged.
            model.setPlaylist(it)

            context?.let {
                AnalyticsTracker.getInstance(it).logView(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_movies_list, container, false)

        view.findViewById<MultiStateView>(R.id.loadingView).bind(model.isLoading, LoadingStateBinder)
        view.findViewById<RecyclerView>(R.id.itemsList).bind(
            model.movies,
            MoviePresenter(::openMovie, ::showOptions),
            MovieDiffCallback
        )
        // Reaching the end of the list asks the model for the next page.
        view.findViewById<RecyclerView>(R.id.itemsList).onScrollToEnd { model.loadMore() }
        view.findViewById<ContentLoadingProgressBar>(R.id.loadingMoreProgress).bind(
            model.isLoadingMore,
            LoadingMoreStateBinder
        )
        // Only the first non-empty list triggers ItemsDelayBinder, 500 ms after it arrives. Empty
        // lists and later pages never request focus here again.
        view.findViewById<RecyclerView>(R.id.itemsList).bind(
            model.movies
                .filter(NonEmptyMoviesPredicate)
                .take(1)
                .delay(500, TimeUnit.MILLISECONDS),
            ItemsDelayBinder
        )
        // Tied to the view lifecycle, so a recreated view gets a fresh ItemFocusObserver that
        // searches its own list.
        selectedItem.observe(viewLifecycleOwner, ItemFocusObserver(view))
        // The same TextView is bound twice: its visibility follows the movie list, and its text
        // follows the playlist type.
        view.findViewById<android.widget.TextView>(R.id.emptyView).bind(model.movies, EmptyMoviesTextBinder)
        view.findViewById<android.widget.TextView>(R.id.emptyView).bind(model.playlist, EmptyPlaylistTextBinder)

        return view
    }

    private fun openMovie(video: VideoTitle) {
        // Does nothing when no MoviesCatalogFragment is found for this fragment.
        MoviesCatalogFragment.get(this)?.openMovie(video.id)
    }

    private fun showOptions(itemView: View, video: VideoTitle): Boolean {
        // Read once here, so the option label shows the favorite state at the moment the dialog
        // opens.
        val movieIsFavorite = model.isMovieFavorite(video.id)

        val fragment = parentFragment as? MoviesCatalogFragment
        // Instructions are hidden while the dialog is up and shown again on dismiss; both steps
        // are skipped when the parent is not a MoviesCatalogFragment.
        fragment?.hideInstructions()

        SelectorDialog()
            .onDismiss { fragment?.showInstructions() }
            .setTitle(R.string.options)
            .addOption(R.string.play_movie) { openMovie(video) }
            .addOption(
                if (movieIsFavorite) R.string.remove_from_favorites else R.string.add_to_favorites
            ) { model.toggleMovieFavorite(video.id) }
            .show(childFragmentManager)

        return true
    }

    companion object {
        private const val PLAYLIST_KEY = "playlist"

        /**
         * Stores the playlist under the key that onCreate reads back with getSerializable.
         */
        fun create(playlist: Playlist) = MoviesFragment().apply {
            arguments = bundleOf(PLAYLIST_KEY to playlist)
        }
    }
}

private object LoadingStateBinder : (MultiStateView, Boolean) -> Unit {
    override fun invoke(view: MultiStateView, isLoading: Boolean) {
        // True shows the loading state and false shows the content.
        view.viewState = if (isLoading) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
    }
}

private object LoadingMoreStateBinder : (ContentLoadingProgressBar, Boolean) -> Unit {
    override fun invoke(view: ContentLoadingProgressBar, isLoadingMore: Boolean) {
        // ContentLoadingProgressBar may delay showing or hiding so that short loads do not
        // flicker.
        if (isLoadingMore) view.show() else view.hide()
    }
}

// Gives the list focus once the first non-empty page has been shown
private object ItemsDelayBinder : (RecyclerView, List<VideoTitle>) -> Unit {
    override fun invoke(view: RecyclerView, videos: List<VideoTitle>) {
        // The list contents are ignored; only the focus request matters.
        view.requestFocus()
    }
}
