/*
 * Shows a playlist list from the view model and, whenever the model's current playlist changes,
 * puts a matching child fragment into the catalog container or launches an app. Clicking a
 * playlist only asks the model to change; the switch itself happens in the subscription made in
 * onCreateView, which calls openPlaylist. Separately, activation events and a one-second timer
 * check whether focus is inside the child container. The instruction hints switch between
 * app-level and list-level wording to match.
 */
package com.belvofen.webtv.client.simple.ui.fragment.apps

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
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.ApplicationsCatalogViewModel
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.model.StorePlaylist
import com.belvofen.webtv.client.simple.presenter.PlaylistPresenter
import com.belvofen.webtv.client.simple.util.PlaylistsDiffCallback
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ApplicationsCatalogFragment : Fragment() {

    /**
     * Subscription to the model's current playlist; any old one is disposed before subscribing
     * again, so a recreated view does not leave two subscriptions opening fragments.
     */
    private var playlistDisposable: Disposable? = null

    /**
     * Starts VISIBLE, so the instructions show until hideInstructions is called.
     */
    private val instructionsVisibility = MutableLiveData<Int>(View.VISIBLE)

    private lateinit var model: ApplicationsCatalogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the playlists and current selection outlive view recreation.
        model = ViewModelProviders.of(this).get(ApplicationsCatalogViewModel::class.java)
        context?.let { context ->
            AnalyticsTracker.getInstance(context).logView(this)
        }
    }

    fun showInstructions() {
        // postValue hands the value to the main thread, so callers need not be on it; if several
        // are posted before delivery, only the last is applied.
        instructionsVisibility.postValue(View.VISIBLE)
    }

    fun hideInstructions() {
        instructionsVisibility.postValue(View.GONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_apps_catalog, container, false)

        // Re-check on activation and once a second whether focus is inside the catalog container
        Observable.merge(
            root.findViewById<RxFocusedFrameLayout>(R.id.root).onActivated,
            Observable.interval(0, 1, TimeUnit.SECONDS)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // True while the focused view is inside the child container; the interval starts
                // at zero, so the first check runs at once.
                root.findViewById<RxFocusedFrameLayout>(R.id.apps_catalog_fragment_container)
                    .findFocus() != null
            }
            .distinctUntilChanged()
            .toLiveData()
            .observe(viewLifecycleOwner) { expanded ->
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4)
                    .also {
                        // The extra hints text4 to text6 only show while focus is inside the child
                        // container.
                        it.isVisible = expanded
                    }
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5)
                    .also {
                        it.isVisible = expanded
                    }
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6)
                    .also {
                        it.isVisible = expanded
                    }
                // Label and arrow icon switch between item selection inside the list and playlist
                // selection.
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setText(if (expanded) R.string.select_app else R.string.select_list)
                root.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                    .setText(if (expanded) R.string.open_app else R.string.open_list)
                root.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (expanded) R.drawable.ic_arrows_alt_solid else R.drawable.ic_arrows_alt_v_solid,
                        0, 0, 0)
            }
        instructionsVisibility.observe(viewLifecycleOwner) {
            root.findViewById<View>(R.id.instructions).visibility = it
        }


        root.findViewById<RecyclerView>(R.id.playlists).bind(
            data = model.playLists,
            presenter = PlaylistPresenter(onClick = ::setPlaylist),
            diffCallback = PlaylistsDiffCallback
        )

        // After a state restore the first emission is dropped, so the child fragment restored with
        // the saved state is not replaced at once.
        val observable = if (savedInstanceState == null) {
            model.currentPlaylist.observeOn(AndroidSchedulers.mainThread())
        } else {
            model.currentPlaylist.skip(1).observeOn(AndroidSchedulers.mainThread())
        }

        playlistDisposable?.dispose()
        // distinctUntilChanged skips repeats, so the same playlist emitted twice does not rebuild
        // the child fragment.
        playlistDisposable = observable
            .distinctUntilChanged()
            .subscribe(::openPlaylist)

        return root
    }

    private fun setPlaylist(playList: Playlist) {
        // Clicking the playlist that is already open does not reopen it; it selects the first item
        // in the shown child fragment, and any other fragment type is left alone.
        if (model.currentPlaylist.value == playList) {
            when (val catalogFragment =
                childFragmentManager.findFragmentById(ott.i5.mw.client.tv.launcher.R.id.apps_catalog_fragment_container)) {
                is AppSearchFragment -> catalogFragment.selectItem(0)
                is InstalledAppsFragment -> catalogFragment.selectItem(0)
            }
        } else {
            // The model's change reaches openPlaylist through the subscription made in
            // onCreateView.
            model.setPlaylist(playList)
        }
    }

    private fun openPlaylist(playList: Playlist) {
        // Search, All and Favorite playlists each map to a child fragment; other playlist types
        // return without touching the container.
        val fragment = when (playList) {
            is SearchPlaylist -> AppSearchFragment()
            is AllPlaylist -> InstalledAppsFragment.createAll()
            is FavoritePlaylist -> InstalledAppsFragment.createFavorite()
            is StorePlaylist -> {
                // A StorePlaylist starts its package's launch intent and leaves the current child
                // fragment in place; with no context or no launch intent, nothing happens.
                context?.packageManager
                    ?.getLaunchIntentForPackage(playList.appInfo.packageName)
                    ?.let { launchIntent ->
                        context?.startActivity(launchIntent)
                    }
                return
            }
            else -> return
        }

        // replace drops whatever child was in the container, and the fade animations run on the
        // swap.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(ott.i5.mw.client.tv.launcher.R.id.apps_catalog_fragment_container, fragment)
            .commit()
    }

}
