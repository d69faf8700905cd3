/*
 * Hosts a movie catalog made of a side list of playlists and a child fragment that shows the
 * contents of the selected playlist. The view model supplies the playlist list and a
 * current-playlist stream. Each new distinct playlist replaces the child fragment, and a search
 * playlist gets a search fragment instead. Picking the playlist that is already current only moves
 * the child's selection to its first item. An instructions panel changes its wording depending on
 * whether focus is inside the child container, and callers can show or hide the whole panel.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog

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
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.model.vod.catalog.MoviesCatalogViewModel
import com.belvofen.webtv.client.simple.presenter.PlaylistPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackFragment
import com.belvofen.webtv.client.simple.util.PlaylistsDiffCallback
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.modern.util.bind as bindWith
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.pop
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MoviesCatalogFragment : Fragment() {

    /**
     * This subscription is not tied to a lifecycle owner, so it is disposed by hand before
     * resubscribing and in onDestroyView.
     */
    private var playlistDisposable: Disposable? = null
    /**
     * The panel starts visible. Values are posted, so the show and hide calls may come from any
     * thread, and the observer applies them on the main thread.
     */
    private val instructionsVisibility = MutableLiveData<Int>(View.VISIBLE)

    private lateinit var model: MoviesCatalogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(this).get(MoviesCatalogViewModel::class.java)
        // The error dialog cannot be dismissed, so the user must choose retry, which asks the
        // model to refresh, or cancel, which pops this fragment. If the context is gone by the
        // time the message is built, the lambda returns without showing anything.
        model.onError { th ->
            context?.let {
                Modal.Builder(it)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(th.findMessage(context ?: return@onError))
                    .setPositiveButton(R.string.retry) { model.onRefresh() }
                    .setNegativeButton(R.string.cancel) { pop() }
                    .setCancellable(false)
                    .show()
            }
        }
        // The view is logged only when the fragment has a context.
        context?.let(AnalyticsTracker.Companion::getInstance)?.logView(this)
    }

    fun showInstructions() {
        instructionsVisibility.postValue(View.VISIBLE)
    }

    fun hideInstructions() {
        instructionsVisibility.postValue(View.GONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_movies_catalog, container, false)

        // Re-check whether the catalog holds focus on activation and once a second
        Observable.merge(
            view.findViewById<RxFocusedFrameLayout>(R.id.root).onActivated,
            Observable.interval(0, 1L, TimeUnit.SECONDS)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .map { view.findViewById<RxFocusedFrameLayout>(R.id.catalog_fragment_container).findFocus() != null }
            .distinctUntilChanged()
            .toLiveData()
            .observe(viewLifecycleOwner) {
                // When focus is inside the child container (true), lines text4 to text6 are shown
                // and the labels describe choosing and playing a movie. Otherwise the labels
                // describe choosing and opening a list. Because of distinctUntilChanged, only
                // changes in focus state reach this block.
                view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = if (it) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = if (it) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = if (it) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3).setText(if (it) R.string.select_movie else R.string.select_list)
                view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).setText(if (it) R.string.play_movie else R.string.open_list)
                view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3).setCompoundDrawablesRelativeWithIntrinsicBounds(if (it) R.drawable.ic_arrows_alt_solid else R.drawable.ic_arrows_alt_v_solid, 0, 0, 0)
            }

        // This sets the visibility of the whole panel, independently of the per-line updates
        // above.
        instructionsVisibility.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.instructions).visibility = it
        }

        // After the fragment is restored from saved state, the first emitted playlist is skipped,
        // so the child fragment restored by the child fragment manager is not replaced right away.
        // On a fresh start, that first emission creates the initial child.
        val playlistObservable = if (savedInstanceState == null) {
            model.currentPlaylist.observeOn(AndroidSchedulers.mainThread())
        } else {
            model.currentPlaylist.skip(1).observeOn(AndroidSchedulers.mainThread())
        }
        // This disposes any earlier subscription, so a recreated view never has two subscriptions
        // each committing replacements.
        playlistDisposable?.dispose()
        playlistDisposable = playlistObservable
            .distinctUntilChanged()
            .subscribe { playlist ->
                val newFragment = when (playlist) {
                    is SearchPlaylist -> MoviesSearchFragment()
                    else -> MoviesFragment.create(playlist)
                }
                // The child is replaced without being added to the back stack, so pressing back
                // does not step through earlier playlists.
                childFragmentManager.beginTransaction()
                    .replace(R.id.catalog_fragment_container, newFragment)
                    .commit()
            }

        // Clicking a list item calls setPlaylist, and the diff callback limits adapter updates to
        // the items that changed.
        view.findViewById<RecyclerView>(R.id.genresList).bind(model.playlists, PlaylistPresenter(this::setPlaylist), PlaylistsDiffCallback)

        view.findViewById<ImageViewCompat>(R.id.arrowUp).bindWith(RxRecyclerView.scrollEvents(view.findViewById<RecyclerView>(R.id.genresList))) {
            (view.findViewById<RecyclerView>(R.id.genresList).layoutManager as? LinearLayoutManager)?.let {
                // For example, when item 0 is fully visible the list is at its top, so the up
                // arrow becomes INVISIBLE and keeps its space. The divider copies the arrow's
                // state.
                visibility =
                    if (it.findFirstCompletelyVisibleItemPosition() == 0) View.INVISIBLE else View.VISIBLE
                view.findViewById<View>(R.id.dividerUp).visibility = visibility
            }
        }

        view.findViewById<ImageViewCompat>(R.id.arrowDown).bindWith(RxRecyclerView.scrollEvents(view.findViewById<RecyclerView>(R.id.genresList))) {
            (view.findViewById<RecyclerView>(R.id.genresList).layoutManager as? LinearLayoutManager)?.let {
                // With 10 items, a fully visible index 9 hides the down arrow. An empty list gives
                // -1 for both values, so the arrow is hidden as well.
                visibility =
                    if (it.findLastCompletelyVisibleItemPosition() == it.itemCount - 1) View.INVISIBLE else View.VISIBLE
                view.findViewById<View>(R.id.dividerDown).visibility = visibility
            }
        }

        return view
    }

    private fun setPlaylist(playlist: Playlist) {
        // Playlists are compared with equals. Choosing the current playlist again does not
        // recreate the child; it moves the child's selection to item 0.
        if (model.currentPlaylist.value == playlist) {
            when (val fragment = childFragmentManager.findFragmentById(R.id.catalog_fragment_container)) {
                is MoviesSearchFragment -> fragment.selectItem(0)
                is MoviesFragment -> fragment.selectItem(0)
            }
        } else {
            model.setPlaylist(playlist)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the view is destroyed, no more child-fragment transactions are committed.
        playlistDisposable?.dispose()
        playlistDisposable = null
    }

    fun openMovie(movie: String) {
        add(MoviePlaybackFragment.create(movie))
    }

    companion object {

        /**
         * The lookup climbs parentFragment links recursively. It returns the first
         * MoviesCatalogFragment it finds, or null once it reaches a fragment with no parent.
         */
        fun get(fragment: Fragment): MoviesCatalogFragment? {
            return when (fragment) {
                is MoviesCatalogFragment -> fragment
                else -> fragment.parentFragment?.let(Companion::get)
            }
        }
    }
}
