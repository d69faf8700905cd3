/*
 * Lets the user search apps through the fragment's AppsViewModel and act on the results. Text from
 * the search input reaches model.search either through onTextChanged or when the keyboard's search
 * action fires. The model's loading flag drives the loading view, and its app list feeds the
 * RecyclerView. The current query combined with the list decides whether the empty view is shown.
 * The presenter's item callback opens an options dialog for toggling a favorite or asking the
 * system to uninstall the app. onCreate must assign the model before onCreateView binds views to
 * it.
 */
package com.belvofen.webtv.client.simple.ui.fragment.apps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.simple.ApplicationInfoDiffCallback
import com.belvofen.webtv.client.simple.model.AppsViewModel
import com.belvofen.webtv.client.simple.presenter.ApplicationInfoPresenter
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.onTextChanged
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat
import com.belvofen.webtv.client.modern.util.bind as bindView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kennyc.view.MultiStateView
import io.reactivex.rxkotlin.Observables
import android.content.pm.ApplicationInfo

class AppSearchFragment : Fragment() {

    /**
     * Assigned in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var model: AppsViewModel

    @Suppress("MemberVisibilityCanBePrivate")
    fun selectItem(position: Int) {
        // Both calls are null-safe, so this does nothing when the fragment has no view yet or the
        // layout has no appsList.
        view?.findViewById<RecyclerView>(R.id.appsList)?.requestFocusOnItem(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance is
        // returned across configuration changes.
        model = ViewModelProviders.of(this).get(AppsViewModel::class.java)
        context?.let(AnalyticsTracker.Companion::getInstance)?.logView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apps_search, container, false).apply {
            findViewById<MultiStateView>(R.id.loadingView).bind(model.isLoading) { view, loading ->
                view.viewState = if (loading) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
            }

            findViewById<RecyclerView>(R.id.appsList).bind(
                model.apps,
                ApplicationInfoPresenter(::showOptions),
                ApplicationInfoDiffCallback(inflater.context)
            )

            // The empty view is shown only when a non-blank query found nothing
            findViewById<TextView>(R.id.emptyView).bind(
                Observables.combineLatest(
                    RxTextView.textChanges(findViewById<EditTextCompat>(R.id.searchInput)),
                    model.apps
                ) { text, list -> text.isNotBlank() && list.isEmpty() }
            ) { view, visible ->
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }

            findViewById<EditTextCompat>(R.id.searchInput).postRequestFocus()

            findViewById<EditTextCompat>(R.id.searchInput).onTextChanged(1_000) {
                model.search(it.toString())
            }
            // Returning false leaves the action unconsumed, so the editor still applies its
            // default handling after the search is triggered.
            findViewById<EditTextCompat>(R.id.searchInput).setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    model.search(v.text.toString())
                }
                false
            }
        }
    }

    /**
     * Hides the parent's instructions while the dialog is open and shows them again on dismiss;
     * both steps are skipped when the parent is not an ApplicationsCatalogFragment.
     */
    private fun showOptions(view: View, item: ApplicationInfo): Boolean {
        val packageName = item.packageName
        // Read once when the dialog is built, so the option label shows the favorite state at that
        // moment.
        val isFavorite = model.isAppFavorite(packageName)
        val parent = parentFragment as? ApplicationsCatalogFragment
        parent?.hideInstructions()
        SelectorDialog()
            .onDismiss { parent?.showInstructions() }
            .setTitle(R.string.options)
            .addOption(if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites) {
                // Toggles rather than sets, so the result depends on the model's state when the
                // option is tapped, not on the label shown.
                model.toggleAppFavorite(item.packageName)
            }
            .addOption(R.string.uninstall) {
                try {
                    val uninstall = Intent(Intent.ACTION_UNINSTALL_PACKAGE).apply {
                        data = Uri.parse("package:" + item.packageName)
                    }
                    // If no activity handles the uninstall intent, a toast is shown instead; it is
                    // skipped when the fragment is no longer attached to a context.
                    view.context.startActivity(uninstall)
                } catch (e: ActivityNotFoundException) {
                    context?.let { ctx -> Toast.makeText(ctx, R.string.cant_uninstall, Toast.LENGTH_LONG).show() }
                }
            }
            .show(childFragmentManager)
        return true
    }
}
