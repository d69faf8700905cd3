/*
 * Runs a Leanback search screen for TV channels, movies and TV shows. Typed queries are debounced
 * on the main-thread handler, while submitted queries go straight to the view model. Each state
 * the model reports is copied into a local LiveData and also rebuilt into the row adapter. The
 * title view observes that LiveData to toggle the search bar, progress bar, retry button and
 * message. Clicking a result opens a details or playback fragment, and back presses go to the
 * model first.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SearchBar
import androidx.leanback.widget.SearchOrbView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.model.SearchViewModel
import com.belvofen.webtv.client.modern.model.SearchViewModel.ContentState
import com.belvofen.webtv.client.modern.model.SearchViewModel.EmptyState
import com.belvofen.webtv.client.modern.model.SearchViewModel.ErrorState
import com.belvofen.webtv.client.modern.model.SearchViewModel.LoadingState
import com.belvofen.webtv.client.modern.model.SearchViewModel.SearchResultsState
import com.belvofen.webtv.client.modern.model.StateViewModel.State
import com.belvofen.webtv.client.modern.presenter.TvChannelPresenter
import com.belvofen.webtv.client.modern.presenter.TvShowCardPresenter
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.modern.ui.fragment.tv_shows.TvShowDetailsFragment
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.toList
import com.belvofen.webtv.client.modern.util.toObjectAdapter
import com.belvofen.webtv.client.modern.util.ui.OnBackPressedDelegate
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper

class SearchFragment : BrowseSupportFragment(), OnBackPressedDelegate,
        OnItemViewClickedListener, SearchBar.SearchBarListener {

    companion object {
        /**
         * The flags are distinct bits that callers combine with or: channels is 256, movies is 16
         * and TV shows is 1.
         */
        const val FIND_CHANNELS: Int = 0b0000000_100000000
        const val FIND_MOVIES: Int = 0b0000000_000010000
        const val FIND_TV_SHOWS: Int = 0b0000000_000000001

        /**
         * All three bits together give 273.
         */
        const val FIND_ALL: Int = FIND_CHANNELS or FIND_MOVIES or FIND_TV_SHOWS

        const val SEARCH_DEBOUNCE: Long = 1000 // ms

        fun create(searchFlags: Int = FIND_ALL): SearchFragment {
            return SearchFragment().apply {
                // The "searchFlags" key is read back in onCreate, which falls back to FIND_ALL
                // when the key is missing.
                arguments = bundleOf("searchFlags" to searchFlags)
            }
        }
    }

    /**
     * Scoped to this fragment, so the model is created the first time it is used, in onCreate.
     */
    private val model: SearchViewModel by lazy {
        ViewModelProviders.of(this).get(SearchViewModel::class.java)
    }

    /**
     * Holds one ListRow per non-empty result category. It is replaced on results and cleared for
     * every other state.
     */
    private val adapter = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL))

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps the pending debounced search so the next keystroke or onDestroy can cancel it.
     */
    private var searchRunnable: Runnable? = null

    /**
     * Starts as ContentState, so the message view stays hidden until the model reports something
     * else.
     */
    private val state = MutableLiveData<State>(ContentState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAdapter(adapter)
        onItemViewClickedListener = this
        headersState = HEADERS_DISABLED

        model.setSearchFlags(arguments?.getInt("searchFlags", FIND_ALL) ?: FIND_ALL)
        // postValue lets the callback run on any thread. Several quick posts may reach observers
        // as only the latest value.
        model.subscribeToState { result ->
            state.postValue(result)

            when (result) {
                is SearchResultsState -> {
                    // A category becomes a row only when it has items. With 0 channels, 3 movies
                    // and 2 shows, the screen gets two rows: movies, then TV shows.
                    val channels = if (result.channels.isEmpty()) null else
                        ListRow(
                            HeaderItem(context?.getString(R.string.tv_channels).orEmpty()),
                            result.channels.toObjectAdapter(TvChannelPresenter())
                        )

                    val movies = if (result.movies.isEmpty()) null else
                        ListRow(
                            HeaderItem(context?.getString(R.string.movies).orEmpty()),
                            result.movies.toObjectAdapter(VideoTitlePresenter())
                        )

                    val tvShows = if (result.tvShows.isEmpty()) null else
                        ListRow(
                            HeaderItem(context?.getString(R.string.tv_shows).orEmpty()),
                            result.tvShows.toObjectAdapter(TvShowCardPresenter())
                        )

                    // listOfNotNull drops the empty categories and keeps the fixed order:
                    // channels, movies, TV shows.
                    val rows = listOfNotNull(channels, movies, tvShows)
                    // With a null diff callback, every old row is replaced by the new list.
                    adapter.setItems(rows, null)
                }
                else -> adapter.clear()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view returned to the framework is the wrapper, with Leanback's own view as its
        // only child.
        return PersistentFocusWrapper(inflater.context).apply {
            addView(super.onCreateView(inflater, container, savedInstanceState))
        }
    }

    override fun onStart() {
        super.onStart()
        // Leanback focuses the rows, which cover the title view that it does not know (no
        // browse_title_group), so UP never reaches the search bar: start typing there.
        view?.findViewById<View>(R.id.searchBar)?.requestFocus()
        // Leanback sends RIGHT to the rows; with no results their empty list took the focus and
        // nothing was marked, so only a result can take it.
        rowsSupportFragment?.verticalGridView?.isFocusable = false
    }

    /**
     * Leanback uses this as the title view. The layout supplies the search bar, progress bar,
     * retry button and message that the state observer below drives.
     */
    override fun onInflateTitleView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.layout_title_search, parent, false).apply {
        // Hide leanback speech orb
        findViewById<SearchBar>(R.id.searchBar)
                .findViewById<SearchOrbView>(R.id.lb_search_bar_speech_orb)
                .visibility = View.GONE

        // Setup listener
        findViewById<SearchBar>(R.id.searchBar).setSearchBarListener(this@SearchFragment)
        // Disable voice input
        findViewById<SearchBar>(R.id.searchBar).setSpeechRecognizer(null)

        findViewById<AppCompatButton>(R.id.retry).setOnClickListener {
            // Only asks the model to reset. Whatever state follows arrives through
            // subscribeToState.
            model.resetState()
        }

        // Tied to the view lifecycle, so updates stop when the view is destroyed while the
        // fragment itself lives on.
        state.observe(viewLifecycleOwner) {
            // Typing is blocked only while a search with progress is loading.
            findViewById<SearchBar>(R.id.searchBar).isEnabled = it !is LoadingState
            findViewById<ContentLoadingProgressBar>(R.id.progress).run {
                when (it) {
                    is LoadingState -> show()
                    else -> hide()
                }
            }
            findViewById<AppCompatButton>(R.id.retry).visibility = when (it) {
                is ErrorState -> View.VISIBLE
                else -> View.GONE
            }
            findViewById<AppCompatTextView>(R.id.message).apply {
                // Every state except ContentState shows the message. Empty shows the no-results
                // text with the query, error shows the error's message, and loading shows the
                // loading text.
                this.visibility = if (it is ContentState) View.GONE else View.VISIBLE
                text = when (it) {
                    is EmptyState -> this@SearchFragment.context?.getString(R.string.no_results, model.getQuery())
                    is ErrorState -> it.error.findMessage(this@SearchFragment.context)
                    is LoadingState -> this@SearchFragment.context?.getText(R.string.loading)
                    else -> null
                }
            }
        }
    }

    override fun onSearchQueryChange(query: String?) {
        // Each change cancels the pending search and schedules a new one. Typing "abc" with keys
        // 300 ms apart runs a single find for "abc", 1000 ms after the last key.
        searchRunnable?.let { handler.removeCallbacks(it) }
        // A null query becomes an empty string, and this search shows no progress.
        searchRunnable = Runnable { model.find(query.orEmpty(), withProgress = false) }
        handler.postDelayed(searchRunnable!!, SEARCH_DEBOUNCE)
    }

    override fun onSearchQuerySubmit(query: String?) {
        // Runs at once and with progress, unlike the debounced search in onSearchQueryChange.
        model.find(query.orEmpty(), withProgress = true)
    }

    /**
     * Dismissing the keyboard does not start a search.
     */
    override fun onKeyboardDismiss(query: String?) {
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // TvShow is tested before VideoTitle, so a TvShow that is also a VideoTitle opens show
        // details.
        when (item) {
            is TvShow -> add(TvShowDetailsFragment.create(item.id))
            is VideoTitle -> add(MovieDetailsFragment.create(item.id))
            is TvChannel -> add(TvChannelPlaybackFragment.create(
                    item.id,
                    null,
                    row.getTitle(),
                    row.getChannelIds()
            ))
        }
    }

    /**
     * Null when the row is missing or is not a ListRow.
     */
    private fun Row?.getTitle(): String? = (this as? ListRow)?.headerItem?.name

    /**
     * Ids of the row's channels; empty for the recent and favorite rows
     */
    private fun Row?.getChannelIds(): List<String> = when ((this as? ListRow)?.headerItem?.name) {
        // Rows named after the localized recent or favorite strings give no ids. Search rows use
        // the tv_channels header, so they take the else branch: a row of 3 channels gives 3 ids,
        // and items that are not channels are dropped.
        getString(R.string.recent) -> emptyList()
        getString(R.string.favorite) -> emptyList()
        else -> (this as? ListRow)?.adapter?.toList()?.mapNotNull {
            (it as? TvChannel)?.id
        } ?: emptyList()
    }

    override fun onBackPressed(): Boolean {
        // The model decides whether it could step back itself.
        val fulfilled = model.back()
        if (!fulfilled) {
            // When the model cannot step back, the rows are cleared and false is returned, so the
            // caller handles the back press.
            adapter.clear()
        } else {
            // After a step back, the search bar gets focus again after a 1500 ms delay.
            view?.findViewById<View>(R.id.searchBar)?.postRequestFocus(1500)
        }
        return fulfilled
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes any debounced search still queued, so it does not run after the fragment is
        // destroyed.
        searchRunnable?.let { handler.removeCallbacks(it) }
    }
}
