/*
 * Shows a five-column grid of installed apps, either all of them or only favorites, depending on
 * the Playlist stored in the fragment's arguments by the companion factories. onCreate gets the
 * AppsViewModel and starts the matching load. onCreateView then builds every view in code and
 * binds it to the model's apps and isLoading data, so the grid, empty message and progress bar
 * follow the model. The presenter passes chosen items to showOptions, which opens a dialog to
 * toggle favorite status or uninstall.
 */
package com.belvofen.webtv.client.simple.ui.fragment.apps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.leanback.app.ProgressBarManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.simple.ApplicationInfoDiffCallback
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.AppsViewModel
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.presenter.ApplicationInfoPresenter
import com.belvofen.webtv.client.simple.util.bind as bindAdapter
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.GridLayoutManager
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper

import java.util.concurrent.TimeUnit

class InstalledAppsFragment : Fragment() {

    private lateinit var model: AppsViewModel

    /**
     * Read from the arguments on every access; it is null if the fragment was made without a
     * factory, in which case nothing is loaded.
     */
    private val playlist
        get() = arguments?.getSerializable(EXTRA_PLAYLIST)

    /**
     * Starts at 0, so the first item gets focus whenever the view is created; LiveData keeps only
     * the latest position.
     */
    private val selectedItem = MutableLiveData(0)

    fun selectItem(position: Int) {
        // postValue allows calls from any thread; the value reaches the observer on the main
        // thread, and only while the view exists.
        selectedItem.postValue(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this).get(AppsViewModel::class.java)

        // No else branch: a null or other Playlist type starts no load.
        when (playlist) {
            is AllPlaylist -> model.loadAll()
            is FavoritePlaylist -> model.loadFavorite()
        }

        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = PersistentFocusWrapper(inflater.context)
        val listView = RecyclerView(inflater.context)
        listView.layoutManager = GridLayoutManager(inflater.context, 5)

        val progress = ProgressBarManager()
        progress.setRootView(rootView)

        val holder = listView.bindAdapter(
            model.apps,
            ApplicationInfoPresenter(::showOptions),
            ApplicationInfoDiffCallback(inflater.context)
        )
        // Takes only the first non-empty list and waits 500 ms before focusing position 0; if that
        // item is not laid out yet, findViewByPosition returns null and no focus is requested.
        listView.bind(
            holder.itemsObservable
                .filter { it.isNotEmpty() }
                .take(1L)
                .delay(500L, TimeUnit.MILLISECONDS)
        ) {
            layoutManager?.findViewByPosition(0)?.postRequestFocus()
        }

        val paddingLeft = inflater.context.resources.getDimensionPixelSize(R.dimen.grid_horizontal_padding)
        listView.setPadding(paddingLeft, 0, paddingLeft, 0)
        listView.clipToPadding = false // Make padding scrolling
        rootView.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Padding on all sides reuses the grid's horizontal padding.
        val emptyView = TextView(inflater.context).apply {
            setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft)
            gravity = Gravity.CENTER
            setText(
                when (playlist) {
                    is FavoritePlaylist -> R.string.empty_favorite_apps_playlist
                    else -> R.string.empty_apps_playlist
                }
            )
            // Hidden until the first list arrives, then shown only while the list is empty.
            visibility = View.GONE
        }
        emptyView.bind(model.apps) {
            visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        rootView.bind(model.isLoading) {
            if (it) {
                progress.show()
            } else {
                progress.hide()
            }
        }

        // Bound to viewLifecycleOwner, so the observer ends with the view and is added again when
        // the view is recreated.
        selectedItem.observe(viewLifecycleOwner) { listView.requestFocusOnItem(it) }

        return rootView
    }

    private fun showOptions(view: View, item: ApplicationInfo): Boolean {
        val appPackage = item.packageName
        // Read once when the dialog opens; it only picks the label, since the toggle itself flips
        // whatever the model holds.
        val isFavorite = model.isAppFavorite(appPackage)

        // Instructions are hidden while the dialog is open and restored on dismiss; outside an
        // ApplicationsCatalogFragment both steps are skipped.
        val catalog = parentFragment as? ApplicationsCatalogFragment
        catalog?.hideInstructions()

        SelectorDialog()
            .onDismiss {
                catalog?.showInstructions()
            }
            .setTitle(R.string.options)
            .addOption(if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites) { model.toggleAppFavorite(appPackage) }
            .addOption(R.string.uninstall) {
                // Asks the system to uninstall via a package: URI; if no activity handles it, a
                // toast is shown instead, provided the fragment still has a context.
                try {
                    val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
                    intent.data = Uri.parse("package:${item.packageName}")
                    view.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context?.let {
                        Toast.makeText(it, R.string.cant_uninstall, Toast.LENGTH_LONG).show()
                    }
                }
            }
            .show(childFragmentManager)

        return true
    }

    companion object {
        private const val EXTRA_PLAYLIST = "playlist"

        /**
         * Private, so createAll and createFavorite are the only ways to set the playlist argument.
         */
        private fun create(playlist: Playlist) = InstalledAppsFragment().apply {
            arguments = bundleOf(EXTRA_PLAYLIST to playlist)
        }

        fun createAll() = create(AllPlaylist())
        fun createFavorite() = create(FavoritePlaylist())
    }
}
