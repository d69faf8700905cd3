/*
 * Searches TV shows as the user types and shows the results, pages of more results, errors and
 * loading through one view model. Text changes in the search field call search, which updates the
 * empty-state hint at once and passes the query to model.search through a shared debouncer. The
 * model's state stream drives the multi-state view and the results list, and the model's loading
 * flag drives the progress bar. After each state change, focus moves to the retry button or the
 * search field. An options dialog on a show plays it or toggles it as a favourite.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.modern.util.bind as bindWith
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows.TvShowsSearchViewModel
import com.belvofen.webtv.client.simple.presenter.TvShowPresenter
import com.belvofen.webtv.client.simple.util.Debouncer
import com.belvofen.webtv.client.simple.util.bind
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.onScrollToEnd
import com.belvofen.webtv.client.simple.util.onTextChanged
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat
import com.kennyc.view.MultiStateView

class TvShowsSearchFragment : Fragment() {

	companion object {
		fun create(query: String): TvShowsSearchFragment {
			return TvShowsSearchFragment().apply {
				// The query is kept in the arguments bundle under "query", which is the key the
				// query property reads back.
				arguments = bundleOf("query" to query)
			}
		}
	}

	/**
	 * The view model is scoped to this fragment and is resolved lazily on first use, which is in
	 * onCreateView.
	 */
	private val model by lazy { ViewModelProvider(this).get(TvShowsSearchViewModel::class.java) }
	/**
	 * This is an empty string when there are no arguments or no "query" entry.
	 */
	private val query: String get() = arguments?.getString("query").orEmpty()
	/**
	 * One instance is shared by every search call, so the first search and later text changes all
	 * go through the same debouncer.
	 */
	private val debouncer = Debouncer()

	fun selectItem(position: Int) {
		// This does nothing while the fragment has no view.
		view?.findViewById<RecyclerView>(R.id.tvShows)?.requestFocusOnItem(position)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.fragment_tv_shows_search, container, false).also { view ->
				view.findViewById<EditTextCompat>(R.id.searchInput).setText(query)
				view.findViewById<ContentLoadingProgressBar>(R.id.progress).bindWith(model.isLoading) {
					if (it) show() else hide()
				}

				// search field
				view.findViewById<EditTextCompat>(R.id.searchInput)
					.onTextChanged(true, ::search)

				// tv shows
				view.findViewById<RecyclerView>(R.id.tvShows).apply {
					// Reaching the end of the list asks the model for the next page.
					onScrollToEnd { model.loadMore() }
				}

				// stateView
				val errorStateView =
						view.findViewById<MultiStateView>(R.id.stateView).getView(MultiStateView.ViewState.ERROR)
				val retryButton = errorStateView?.findViewById<Button>(R.id.retry)
				retryButton?.setOnClickListener { model.refresh() }
				// The runnables are built once per view so removeCallbacks can match the same
				// instance that postDelayed queued.
				val focusOnRetryRunnable = Runnable { retryButton?.postRequestFocus() }
				val focusOnSearchRunnable =
						Runnable {
							// If the user has already moved into the results, focus is left there.
							if (!view.findViewById<RecyclerView>(R.id.tvShows).hasFocus()) {
								view.findViewById<EditTextCompat>(R.id.searchInput).postRequestFocus()
							}
						}
				view.findViewById<MultiStateView>(R.id.stateView).bindWith(model.state) { state ->
					viewState = state.viewState
					errorStateView?.run {
						findViewById<TextView>(R.id.message)?.text =
								(state as? TvShowsSearchViewModel.ErrorState)?.error?.findMessage(context)
					}
					// restore focus
					removeCallbacks(focusOnRetryRunnable)
					// On error, focus moves to the retry button after 300 ms; otherwise it returns
					// to the search field unless the results list holds focus. A pending retry-focus runnable is removed first so an
					// older error state cannot steal focus.
					if (state is TvShowsSearchViewModel.ErrorState) {
						postDelayed(focusOnRetryRunnable, 300)
					} else {
						postDelayed(focusOnSearchRunnable, 300)
					}
				}

				// bind tv shows
				view.findViewById<RecyclerView>(R.id.tvShows)
					.bind(
						model.state
							.map { (it as? TvShowsSearchViewModel.ContentState)?.tvShows ?: emptyList() },
						TvShowPresenter(::openTvShow, { showOptions(it) })
					)
			}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The first search uses the query from the arguments, which is also what the search field
		// was set to.
		search(query)
	}

	private fun search(query: CharSequence) {
		val stateView = view?.findViewById<MultiStateView>(R.id.stateView)
		val emptyStateView = stateView?.getView(MultiStateView.ViewState.EMPTY)

		// The empty-state text below is set straight away, while model.search runs only through
		// the debouncer with a 1_000 delay.
		debouncer.debounce(1_000) {
			model.search(query.toString())
		}

		// A blank query such as "  " shows the prompt to type a name; any other query shows the
		// no-results text.
		emptyStateView?.findViewById<TextView>(R.id.emptyView)?.setText(
				if (query.isBlank()) R.string.type_tv_show_name_to_search else R.string.empty_search
		)
	}

	private fun openTvShow(tvShow: TvShow) {
		// The details fragment replaces this one in the same container and is added to the back
		// stack, so Back returns to the search.
		fragmentManager?.beginTransaction()?.replace(id, TvShowDetailsFragment.create(tvShow.id))?.addToBackStack(null)
				?.commit()
	}

	private fun showOptions(tvShow: TvShow): Boolean {
		// Favourite status is read once, before the dialog opens, so the option label matches the
		// state at that moment.
		val isFavorite = model.isTvShowFavorite(tvShow.id)

		val fragment = parentFragment as? TvShowsCatalogFragment
		// Instructions are hidden while the dialog is up and restored in onDismiss.
		fragment?.hideInstructions()

		SelectorDialog()
				.onDismiss { fragment?.showInstructions() }
				.setTitle(R.string.options)
				.addOption(R.string.play_tv_show) { openTvShow(tvShow) }
				.addOption(if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites) {
					model.toggleTvShowFavorite(tvShow.id)
				}
				.show(childFragmentManager)

		// The method returns true in every case.
		return true
	}
}
