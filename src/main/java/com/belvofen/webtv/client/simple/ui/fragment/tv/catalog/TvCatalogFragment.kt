/*
 * Shows a list of playlists next to a container holding the channels of the current playlist, plus
 * on-screen hints for remote navigation. TvCatalogViewModel owns the playlists and the current
 * playlist. Picking an entry runs setPlaylist, which either asks the model to switch playlists or,
 * if that playlist is already current, selects the first item in the child fragment. A
 * subscription to currentPlaylist, created in onCreateView and disposed in onDestroyView, swaps
 * the child between a search fragment and a channels fragment. Nested fragments reach this one
 * through the companion get and open playback through openChannel.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.model.tv.catalog.TvCatalogViewModel
import com.belvofen.webtv.client.simple.presenter.PlaylistPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import com.belvofen.webtv.client.simple.util.PlaylistsDiffCallback
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.pop
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.LinearLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import android.widget.TextView
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout
import java.util.concurrent.TimeUnit

// Views of fragment_tv_catalog.
private val View.arrowDown get() = findViewById<ImageViewCompat>(R.id.arrowDown)
private val View.arrowUp get() = findViewById<ImageViewCompat>(R.id.arrowUp)
private val View.categoriesList get() = findViewById<RecyclerView>(R.id.categoriesList)
private val View.dividerDown get() = findViewById<View>(R.id.dividerDown)
private val View.dividerUp get() = findViewById<View>(R.id.dividerUp)
private val View.fragment_container get() = findViewById<RxFocusedFrameLayout>(R.id.fragment_container)
private val View.instructions get() = findViewById<View>(R.id.instructions)
private val View.root get() = findViewById<RxFocusedFrameLayout>(R.id.root)
private val View.text2 get() = findViewById<TextView>(R.id.text2)
private val View.text3 get() = findViewById<TextViewCompat>(R.id.text3)
private val View.text4 get() = findViewById<TextView>(R.id.text4)
private val View.text5 get() = findViewById<TextView>(R.id.text5)
private val View.text6 get() = findViewById<TextView>(R.id.text6)

class TvCatalogFragment : Fragment() {
    // Assigned in onCreate, so nothing may read it before then.
    lateinit var model: TvCatalogViewModel
    private var playlistDisposable: Disposable? = null

    // Lives in the fragment rather than the view, so a value posted before the view exists is
    // still delivered when onCreateView starts observing. postValue can be called from any thread
    // and is applied later on the main thread.
    private val instructionsVisibility = MutableLiveData<Int>(View.VISIBLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this).get(TvCatalogViewModel::class.java)
        // The dialog cannot be dismissed: Retry calls model.onRefresh() and Cancel calls pop().
        // With no context attached, the error is dropped without any UI.
        model.onError { throwable ->
            context?.let { ctx ->
                Modal.Builder(ctx)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(throwable.findMessage(ctx))
                    .setPositiveButton(R.string.retry) { model.onRefresh() }
                    .setNegativeButton(R.string.cancel) { pop() }
                    .setCancellable(false)
                    .show()
            }
        }

        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    fun showInstructions() {
        instructionsVisibility.postValue(View.VISIBLE)
    }

    fun hideInstructions() {
        instructionsVisibility.postValue(View.GONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_tv_catalog, container, false)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even though
        // the LiveData outlives it.
        instructionsVisibility.observe(viewLifecycleOwner) {
            root.instructions.visibility = it
        }
        // Re-checked on activation and once a second whether the channel container holds focus
        val hasFocus = Observable.merge(
            root.root.onActivated,
            Observable.interval(0, 1, TimeUnit.SECONDS)
        ).observeOn(AndroidSchedulers.mainThread())
            .map { root.fragment_container.findFocus() != null }
            .distinctUntilChanged()
        // Because of distinctUntilChanged, the hints change only when focus moves between the
        // playlist list and the channel container. True shows the channel hints and text4 to
        // text6; false shows the list hints.
        hasFocus.toLiveData().observe(viewLifecycleOwner) {
            root.instructions.text4.visibility = if (it) View.VISIBLE else View.GONE
            root.instructions.text5.visibility = if (it) View.VISIBLE else View.GONE
            root.instructions.text6.visibility = if (it) View.VISIBLE else View.GONE
            root.instructions.text3.setText(if (it) R.string.select_channel else R.string.select_list)
            root.instructions.text2.setText(if (it) R.string.play_channel else R.string.open_list)
            root.instructions.text3.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (it) R.drawable.ic_arrows_alt_solid else R.drawable.ic_arrows_alt_v_solid, 0, 0, 0
            )
        }

        // On a restore, the first emission is skipped so the child fragment that the fragment
        // manager brings back is not replaced by a fresh one.
        val playlistObservable: Observable<Playlist> =
            if (savedInstanceState == null) model.currentPlaylist.observeOn(AndroidSchedulers.mainThread())
            else model.currentPlaylist.skip(1).observeOn(AndroidSchedulers.mainThread())

        // Any earlier subscription is disposed first, so only one subscription ever swaps the
        // child fragment.
        playlistDisposable?.dispose()
        // distinctUntilChanged keeps a repeated emission of the same playlist from recreating the
        // child fragment.
        playlistDisposable = playlistObservable.distinctUntilChanged()
            .subscribe { playlist: Playlist ->
                val fragment =
                    if (playlist is SearchPlaylist) {
                        ChannelsSearchFragment()
                    } else {
                        ChannelsFragment.create(playlist)
                    }
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit()
            }

        // The presenter gets setPlaylist as its callback, so choices in this list go through the
        // same-playlist check below.
        root.categoriesList.bind(model.playlists, PlaylistPresenter(::setPlaylist), PlaylistsDiffCallback)

        // The up arrow and its divider hide together when item 0 is fully visible. If the layout
        // manager is not this LinearLayoutManager type, nothing changes.
        root.arrowUp.bind(RxRecyclerView.scrollEvents(root.categoriesList)) { view, _ ->
            val layoutManager = root.categoriesList.layoutManager as? LinearLayoutManager
            layoutManager?.let {
                view.visibility =
                    if (it.findFirstCompletelyVisibleItemPosition() == 0) View.INVISIBLE
                    else View.VISIBLE
                root.dividerUp.visibility = view.visibility
            }
        }

        root.arrowDown.bind(RxRecyclerView.scrollEvents(root.categoriesList)) { view, _ ->
            val layoutManager = root.categoriesList.layoutManager as? LinearLayoutManager
            layoutManager?.let {
                // For example, with 8 items the down arrow and its divider hide once position 7 is
                // fully visible.
                view.visibility =
                    if (it.findLastCompletelyVisibleItemPosition() == it.itemCount - 1) View.INVISIBLE
                    else View.VISIBLE
                root.dividerDown.visibility = view.visibility
            }
        }

        return root
    }

    // Choosing the playlist that is already shown selects item 0 in the child fragment instead of
    // reloading it. Any other playlist is handed to the model, and the currentPlaylist
    // subscription then replaces the child.
    private fun setPlaylist(playlist: Playlist) {
        // This compares with ==, so the result depends on Playlist's equals.
        if (model.currentPlaylist.value == playlist) {
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is ChannelsSearchFragment) {
                fragment.selectItem(0)
            } else if (fragment is ChannelsFragment) {
                fragment.selectItem(0)
            }
        } else {
            model.setPlaylist(playlist)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is released with the view, so no child transaction is attempted once
        // the view is gone.
        playlistDisposable?.dispose()
        playlistDisposable = null
    }

    // A search playlist is rebuilt from the given query, which defaults to empty. Other playlists
    // are passed on unchanged, and if there is no current playlist, nothing opens.
    fun openChannel(tvChannel: TvChannel, query: String = "") {
        val playlist = when (val p = model.currentPlaylist.value) {
            is SearchPlaylist -> SearchPlaylist(query)
            else -> p
        }

        playlist?.let {
            add(TvPlaybackFragment.create(tvChannel.id, it))
        }
    }

    companion object {
        /**
         * Walks up the parentFragment chain and returns the nearest TvCatalogFragment, or null at
         * the top. As an operator it allows TvCatalogFragment[this] from a nested child.
         */
        operator fun get(fragment: Fragment): TvCatalogFragment? {
            if (fragment is TvCatalogFragment) {
                return fragment
            }
            fragment.parentFragment?.let {
                return get(it)
            }

            return null
        }
    }
}
