/*
 * Runs the TV-show catalog screen, which has a playlist list (genresList), a child fragment
 * container for the chosen playlist's content and an instruction panel. The view model's current
 * playlist decides which child fragment fills the container. Picking a playlist either switches to
 * it or, if it is already current, moves selection to the first item. A stream of root activation
 * events merged with a one-second timer rewrites the instruction texts to match where focus is and
 * which child fragment is showing. Back presses pop the child back stack, and nested fragments
 * reach this host through the companion lookup.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.model.vod.catalog.tv_shows.TvShowsCatalogViewModel
import com.belvofen.webtv.client.simple.presenter.PlaylistPresenter
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.belvofen.webtv.client.simple.util.PlaylistsDiffCallback
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class TvShowsCatalogFragment : Fragment(), KeyEventListener {

    /**
     * Sets the visibility of the whole instruction panel and starts as VISIBLE. postValue lets
     * showInstructions and hideInstructions be called from any thread, and the observer in
     * onCreateView applies the latest value to the view.
     */
    private val instructionsVisibility = MutableLiveData<Int>(View.VISIBLE)

    /**
     * Safe to call before the view exists, because the value is held and applied once the observer
     * in onCreateView is attached.
     */
    fun showInstructions() {
        instructionsVisibility.postValue(View.VISIBLE)
    }

    fun hideInstructions() {
        instructionsVisibility.postValue(View.GONE)
    }

    /**
     * Assigned in onCreate, which runs before onCreateView and setPlaylist read it.
     */
    private lateinit var model: TvShowsCatalogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the same model instance outlives configuration changes of
        // this fragment.
        model = ViewModelProviders.of(this).get(TvShowsCatalogViewModel::class.java)

        // Logs the view only when the fragment is attached to a context.
        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = inflater.inflate(R.layout.fragment_tv_shows_catalog, container, false)

        // setup instructions
        Observable.merge(
            ((root.findViewById(R.id.root)) as RxFocusedFrameLayout).onActivated,
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
        ).map { Unit }.toLiveData().observe(viewLifecycleOwner) {
            // Runs once at subscription, because the interval starts at 0, and then every second
            // and on each activation event. This catches focus moves that raise no event.
            val fragment =
                childFragmentManager.findFragmentById(R.id.catalog_fragment_container)
            // Focus in the playlist list wins over the child fragment type. The last branch also
            // covers a list fragment, a search fragment or an empty container, and it is the only
            // branch that shows text4 to text6 again.
            if (root.findViewById<RecyclerView>(R.id.genresList).findFocus() != null) {
                // playlists list
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setText(R.string.select_list)
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                    .setText(R.string.open_list)
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_arrows_alt_v_solid,
                        0,
                        0,
                        0
                    )
            } else if (fragment is TvShowDetailsFragment) {
                // season list
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setText(R.string.select_season)
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                    .setText(R.string.play_season)
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_arrows_alt_solid,
                        0,
                        0,
                        0
                    )
            } else if (fragment is SeasonDetailsFragment) {
                // episodes list
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility =
                    View.GONE
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setText(R.string.select_episode)
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                    .setText(R.string.play_episode)
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_arrows_alt_solid,
                        0,
                        0,
                        0
                    )
            } else {
                // tv shows list
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility =
                    View.VISIBLE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility =
                    View.VISIBLE
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility =
                    View.VISIBLE
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setText(R.string.select_tv_show)
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                    .setText(R.string.play_tv_show)
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_arrows_alt_solid,
                        0,
                        0,
                        0
                    )
            }
        }

        // Applies the panel visibility only while the view lifecycle is active.
        instructionsVisibility.observe(viewLifecycleOwner) {
            root.findViewById<View>(R.id.instructions).visibility = it
        }

        // choose fragment
        model.currentPlaylist.toLiveData().observe(viewLifecycleOwner) {
            // A SearchPlaylist is shown through a search fragment built from its query, and every
            // other playlist is shown through a list fragment.
            val playlist: Fragment = when (it) {
                is SearchPlaylist -> TvShowsSearchFragment.create(it.query)
                else -> TvShowsListFragment.create(it)
            }

            // Empties the child back stack first so that show, season or episode details pushed
            // for the old playlist are dropped. popBackStackImmediate returns false once nothing
            // is left, which ends the loop.
            while (childFragmentManager.popBackStackImmediate()) {
            }

            // Not added to the back stack, so pressing back never returns to the previous
            // playlist's fragment.
            childFragmentManager.beginTransaction()
                .replace(R.id.catalog_fragment_container, playlist)
                .commit()
        }

        // setup playlists
        root.findViewById<RecyclerView>(R.id.genresList).bind(
            model.playlists, PlaylistPresenter(this::setPlaylist),
            PlaylistsDiffCallback
        )

        // The up arrow and dividerUp are hidden only when item 0 is fully visible. If no item is
        // fully visible, the position is NO_POSITION (-1) and the arrow is shown. Visibility
        // changes only on scroll events and otherwise keeps its layout default.
        root.findViewById<ImageViewCompat>(R.id.arrowUp).bind(
            RxRecyclerView.scrollEvents(root.findViewById(R.id.genresList))
        ) { arrow, _ ->
            val layoutManager = root.findViewById<RecyclerView>(R.id.genresList).layoutManager
            if (layoutManager is LinearLayoutManager) {
                val position =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                arrow.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                root.findViewById<View>(R.id.dividerUp).visibility = arrow.visibility
            }
        }

        // With 10 items, the arrow is hidden when index 9 is fully visible. With an empty list,
        // itemCount - 1 is -1, which equals NO_POSITION, so the arrow is hidden as well.
        // dividerDown follows the arrow.
        root.findViewById<ImageViewCompat>(R.id.arrowDown).bind(
            RxRecyclerView.scrollEvents(root.findViewById(R.id.genresList))
        ) { arrow, _ ->
            val layoutManager = root.findViewById<RecyclerView>(R.id.genresList).layoutManager
            if (layoutManager is LinearLayoutManager) {
                val position =
                    layoutManager.findLastCompletelyVisibleItemPosition()
                arrow.visibility =
                    if (position == layoutManager.itemCount - 1) View.INVISIBLE else View.VISIBLE
                root.findViewById<View>(R.id.dividerDown).visibility = arrow.visibility
            }
        }

        return root
    }

    /**
     * The presenter calls this when a playlist is chosen. Choosing the current playlist again,
     * judged by equals, does not rebuild the child fragment. Instead it selects item 0 in a list
     * or search child. If a details fragment is showing, nothing happens.
     */
    private fun setPlaylist(playlist: Playlist) {
        if (model.currentPlaylist.value == playlist) {
            when (val currentFragment =
                childFragmentManager.findFragmentById(R.id.catalog_fragment_container)) {
                is TvShowsSearchFragment -> currentFragment.selectItem(0)
                is TvShowsListFragment -> currentFragment.selectItem(0)
            }
        } else
            model.setPlaylist(playlist)
    }

    /**
     * Returns true when a child entry was popped, for example when leaving a details fragment. It
     * returns false when the stack was empty, which leaves back handling to the caller.
     */
    override fun onBackPressed() = childFragmentManager.popBackStackImmediate()
        .also {
            // Focus is requested on the container only after a pop. Posting the request lets the
            // restored fragment's views be in place first.
            if (it)
                view?.findViewById<RxFocusedFrameLayout>(R.id.catalog_fragment_container)
                    ?.postRequestFocus()
        }

    companion object {
        /**
         * Walks up the parentFragment chain and returns the first TvShowsCatalogFragment found, or
         * null when no ancestor is one. Child fragments use it to reach showInstructions and
         * hideInstructions.
         */
        fun get(fragment: Fragment): TvShowsCatalogFragment? =
            when (fragment) {
                is TvShowsCatalogFragment -> {
                    fragment
                }
                else -> {
                    fragment.parentFragment?.let { Companion.get(it) }
                }
            }
    }
}
