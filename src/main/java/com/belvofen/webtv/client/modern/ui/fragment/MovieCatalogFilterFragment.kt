/*
 * Shows the movies of one filter kind (category, genre, language or country) as a browse screen
 * whose header list has one row per filter value, each opening a grid of that value's movies.
 * `create` packs the filter kind and the value to preselect into arguments, and `onCreate` turns
 * the kind into an entity class for the view model and subscribes to its state stream. Loading and
 * error states switch the screen state, while content becomes `MoviesRow` entries. When a row is
 * selected, the browse fragment asks the registered factory for a `VerticalMoviesGridFragment`
 * holding that row's movies. The subscription lives in `disposables` until `onDestroy`.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.modern.model.MovieCatalogFilterViewModel
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.modern.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.modern.util.ui.MultiStateBrowseFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class MovieCatalogFilterFragment : MultiStateBrowseFragment() {

    private val adapter = ArrayObjectAdapter(ListRowPresenter(1))
    private val model: MovieCatalogFilterViewModel by lazy {
        ViewModelProviders.of(this).get(MovieCatalogFilterViewModel::class.java)
    }
    private val disposables = CompositeDisposable()
    /**
     * The browse fragment calls this for each selected row of a registered class; the cast holds
     * because `MoviesRow` is the only class registered with it, and the grid's title is copied
     * from the row header.
     */
    private val factory = object : BrowseSupportFragment.FragmentFactory<Fragment>() {
        override fun createFragment(row: Any?): Fragment {
            row as MoviesRow
            val fragment = VerticalMoviesGridFragment.create(row.movies)
            fragment.title = row.headerItem.name
            return fragment
        }
    }

    /**
     * Being a `PageRow`, each entry appears in the header list, and the content area shows a whole
     * fragment built by `factory` rather than a horizontal list of items.
     */
    class MoviesRow(headerItem: HeaderItem?, val movies: List<VideoTitle>) : PageRow(headerItem)

    companion object {
        const val EXTRA_ID = "item_id"
        const val EXTRA_TYPE = "item_type"

        const val TYPE_CATEGORY = 0
        const val TYPE_GENRE = 1
        const val TYPE_LANGUAGE = 2
        const val TYPE_COUNTRY = 3

        /**
         * `type` must be one of the `TYPE_` constants above, otherwise `onCreate` throws; `id`
         * selects the matching row once content arrives.
         */
        fun create(type: Int, id: String) = MovieCatalogFilterFragment().apply {
            arguments = bundleOf(EXTRA_TYPE to type, EXTRA_ID to id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()

        // Maps the `MoviesRow` class to `factory`, so every row of that class is shown through a
        // grid fragment.
        mainFragmentRegistry.registerFragment(MoviesRow::class.java, factory)
        setOnSearchClickedListener {
            add(SearchFragment.create(16))
        }
        setAdapter(adapter)
        // If `arguments` is null, `type` is null and the `when` below throws; if only the type key
        // is missing, `getInt` yields 0 and the screen filters by category.
        val id = arguments?.getString(EXTRA_ID)
        val type = arguments?.getInt(EXTRA_TYPE)
        val clazz = when (type) {
            TYPE_CATEGORY -> Category::class
            TYPE_GENRE -> Genre::class
            TYPE_LANGUAGE -> Language::class
            TYPE_COUNTRY -> Country::class
            else -> throw IllegalArgumentException("Unknown type: $type")
        }
        model.setFilterBy(clazz)
        // Each emitted state replaces the screen state; content states rebuild the whole row list.
        disposables += model.state.subscribe { state ->
            when (state) {
                is MovieCatalogFilterViewModel.LoadingState -> {
                    showLoading()
                }
                is MovieCatalogFilterViewModel.ErrorState -> {
                    showError(state.error)
                }
                is MovieCatalogFilterViewModel.ContentState -> {
                    showContent()

                    val content = state.content
                    // The header text comes from a different field per entity type, e.g. a
                    // `Country` uses `commonName`; an item of any other type gets no header and
                    // its pair is dropped from the rows.
                    val rows = content.mapNotNull { (item, movies) ->
                        val header = when (item) {
                            is Category -> HeaderItem(item.title)
                            is Genre -> HeaderItem(item.title)
                            is Language -> HeaderItem(item.name)
                            is Country -> HeaderItem(item.commonName)
                            else -> null
                        }
                        header?.let { MoviesRow(it, movies) }
                    }
                    adapter.setItems(rows, null)

                    // Select the row of the item the screen was opened for
                    val position = state.content.indexOfFirst { (item, _) -> item.id == id }
                    if (position >= 0) {
                        setSelectedPosition(position, false)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops further state updates from reaching the fragment after it is
        // destroyed.
        disposables.clear()
    }

    /**
     * Serves as the browse fragment's main content for one `MoviesRow`, showing its movies in a
     * grid and opening details on click.
     */
    class VerticalMoviesGridFragment : VerticalGridSupportFragment(),
        BrowseSupportFragment.MainFragmentAdapterProvider, OnItemViewClickedListener {
        private val adapter = ArrayObjectAdapter(VideoTitlePresenter())
        private var mainFragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<*>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            gridPresenter = VerticalGridPresenter().apply {
                // Six posters per grid row.
                numberOfColumns = 6
            }
            onItemViewClickedListener = this
            setAdapter(adapter)
        }

        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            if (item is VideoTitle) {
                // Opens the details screen of the clicked title on top of this one.
                add(MovieDetailsFragment.create(item.id))
            }
        }

        override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
            // Built once on first request and reused, so the browse fragment always gets the same
            // adapter for this grid.
            if (mainFragmentAdapter == null) {
                mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
            }
            return mainFragmentAdapter!!
        }

        companion object {
            fun create(movies: List<VideoTitle>): VerticalMoviesGridFragment {
                val fragment = VerticalMoviesGridFragment()
                // The items are put in the adapter before `onCreate`, which then attaches that
                // same adapter to the grid.
                fragment.adapter.setItems(movies, null)
                return fragment
            }
        }
    }
}
