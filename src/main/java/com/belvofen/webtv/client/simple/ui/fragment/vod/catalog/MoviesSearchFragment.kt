/*
 * Runs a movie search screen: typed or submitted text goes to the view model's find, and the
 * movies it publishes fill a focusable grid of results. The view model's loading flag switches the
 * MultiStateView between loading and content, and the empty message shows only when the query is
 * non-blank and no movies came back. Errors from the view model appear as a modal dialog. Opening
 * a result or choosing its options calls the parent MoviesCatalogFragment, which also hides its
 * instructions while the options dialog is open. The model is created in onCreate, and
 * onCreateView relies on it already being set.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.catalog.MoviesSearchViewModel
import com.belvofen.webtv.client.simple.presenter.MoviePresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.MovieDiffCallback
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.onTextChanged
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.GridLayoutManager
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kennyc.view.MultiStateView
import io.reactivex.rxkotlin.Observables
import android.widget.TextView
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat

// Views of fragment_movies_search.
private val View.emptyView get() = findViewById<TextView>(R.id.emptyView)
private val View.loadingView get() = findViewById<MultiStateView>(R.id.loadingView)
private val View.moviesList get() = findViewById<RecyclerView>(R.id.moviesList)
private val View.searchInput get() = findViewById<EditTextCompat>(R.id.searchInput)

class MoviesSearchFragment : Fragment() {

    // Set in onCreate; since onCreate runs before onCreateView, every binding below finds it
    // ready.
    private lateinit var model: MoviesSearchViewModel

    // Moves focus to the result at position; when the view is not created yet, or already
    // destroyed, nothing happens.
    fun selectItem(position: Int) {
        view?.findViewById<RecyclerView>(R.id.moviesList)?.requestFocusOnItem(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance and its results survive a
        // configuration change.
        model = ViewModelProviders.of(this).get(MoviesSearchViewModel::class.java)
        // The error dialog is shown only while the fragment is attached to a context, because the
        // builder and findMessage both need one.
        model.onError { throwable ->
            context?.let {
                Modal.Builder(it)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .also {builder ->
                        context?.let { ctx ->
                            builder.setMessage(throwable.findMessage(ctx))
                                .setPositiveButton(R.string.ok)
                                .show()
                        }
                    }
            }
        }
        context?.let {
            AnalyticsTracker.getInstance(it).logView(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_movies_search, container, false)
        //loading state
        rootView.loadingView.bind(model.isLoading) { loadingView, isLoading ->
            loadingView.viewState = if (isLoading) {
                MultiStateView.VIEW_STATE_LOADING
            } else {
                MultiStateView.VIEW_STATE_CONTENT
            }
        }
        //movies list
        rootView.moviesList.setHasFixedSize(true)
        // Only a result takes focus: with nothing found, DOWN from the field put it on the empty list.
        rootView.moviesList.isFocusable = false
        rootView.moviesList.layoutManager = object : GridLayoutManager(inflater.context, 5) {
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                // Pressing up on an item in the first row (row 0) jumps back to the search field
                // instead of using the default focus search.
                return if (direction == View.FOCUS_UP && getRow(focused) == 0) {
                    rootView.searchInput
                } else {
                    super.onInterceptFocusSearch(focused, direction)
                }
            }
        }
        // A click on a movie goes to openMovie and the options action goes to showOptions;
        // MovieDiffCallback is used to compare old and new result lists.
        rootView.moviesList.bind(model.movies, MoviePresenter(::openMovie, ::showOptions), MovieDiffCallback)
        // Focus is requested half a second after creation, through a posted request, rather than
        // at once.
        rootView.searchInput.postDelayed({
            rootView.searchInput.postRequestFocus()
        }, 500)
        // Typing starts a search through onTextChanged with its delay set to 1000; the search key
        // below starts one at once, so a single query can reach find twice.
        rootView.searchInput.onTextChanged(delay = 1000, action = { query ->
            model.find(query.toString())
        })
        rootView.searchInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                model.find(query = v.text.toString())
            }
            // Unconsumed (false), the editor action's default handling still runs after the search
            // (Enter moves the focus down, to the results); with no result shown the focus stays here.
            rootView.moviesList.adapter?.itemCount == 0
        }
        //empty view
        rootView.emptyView.bind(Observables
            .combineLatest(RxTextView.textChanges(rootView.searchInput), model.movies) { query, movies ->
                if (query.isNotBlank() && movies.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }, View::setVisibility)
        return rootView
    }

    private fun showOptions(root: View, item: VideoTitle): Boolean {
        // Read when the dialog is built, so the option label matches the favorite state at that
        // moment.
        val isFavorite = model.isMovieFavorite(item.id)
        // Is null when the parent is not a MoviesCatalogFragment; the instruction calls are then
        // skipped.
        val fragment = parentFragment as? MoviesCatalogFragment
        fragment?.hideInstructions()
        val dialog = SelectorDialog()
            .onDismiss { fragment?.showInstructions() }
            .setTitle(R.string.options)
            .addOption(R.string.play_movie) { openMovie(item) }
            .addOption(if (isFavorite) {
                R.string.remove_from_favorites
            } else {
                R.string.add_to_favorites
            }) {
                model.toggleMovieFavorite(item.id)
            }
        dialog.show(childFragmentManager)
        // Always reports the options action as handled.
        return true
    }

    private fun openMovie(movie: VideoTitle) {
        // When get returns null, the movie is not opened.
        MoviesCatalogFragment.get(this)?.openMovie(movie.id)
    }
}
