/*
 * Runs a channel search screen inside the TV catalog: text typed into the search field is passed
 * to the view model's find, and the model's channel list fills a five-column grid. The view model
 * is created once in onCreate, before onCreateView binds loading state, results and the empty
 * message to it. Grid focus rules link the search field above the grid and the parent catalog's
 * category list beside it. Choosing a channel, or its menu's play option, hands the channel and
 * the current query to the parent catalog.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv.catalog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.model.tv.catalog.TvSearchViewModel
import com.belvofen.webtv.client.simple.presenter.TvChannelPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.TvChannelDiffCallback
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.onTextChanged
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.GridLayoutManager
import com.belvofen.webtv.client.simple.util.ui.SelectorDialog
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat
import com.belvofen.webtv.client.simple.util.bind as bindViewState
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kennyc.view.MultiStateView
import io.reactivex.rxkotlin.Observables
import com.belvofen.webtv.client.SubpixelTextView

// Views of fragment_channels_search.
private val View.channelsList get() = findViewById<RecyclerView>(R.id.channelsList)
private val View.emptyView get() = findViewById<SubpixelTextView>(R.id.emptyView)
private val View.loadingView get() = findViewById<MultiStateView>(R.id.loadingView)
private val View.searchInput get() = findViewById<EditTextCompat>(R.id.searchInput)

class ChannelsSearchFragment : Fragment() {

    // Created in onCreate; onCreateView and the menu read it, so it must be set before the view is
    // built.
    private lateinit var model: TvSearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(this).get(TvSearchViewModel::class.java)
        // The error dialog appears only while the fragment has a context; errors that arrive while
        // detached show nothing.
        model.onError {
            context?.let { context ->
                Modal.Builder(context)
                        .setColorRes(R.color.color_error)
                        .setIcon(R.drawable.ic_error_icon)
                        .setTitle(R.string.error)
                        .setMessage(it.findMessage(context))
                        .setPositiveButton(R.string.ok)
                        .show()
            }
        }

        // With no context, analytics logging is skipped rather than failing.
        AnalyticsTracker.getInstance(context ?: return).logView(this)
    }

    // Does nothing if the view has not been created or the list is missing.
    fun selectItem(position: Int) {
        view?.findViewById<RecyclerView>(R.id.channelsList)?.requestFocusOnItem(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_channels_search, container, false).apply {
            // Shows the loading state while the model reports loading, and the content state
            // otherwise.
            loadingView.bindViewState(model.isLoading) { v, loading ->
                v.viewState = if (loading) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
            }

            channelsList.setHasFixedSize(true)
            channelsList.layoutManager = object : GridLayoutManager(inflater.context, 5) {

                // The first column sits at the start side, so in right-to-left layouts leaving it
                // means moving right rather than left.
                val focus = if (inflater.context.resources.getBoolean(R.bool.is_right_to_left)) View.FOCUS_RIGHT else View.FOCUS_LEFT

                override fun onInterceptFocusSearch(focused: View, direction: Int) = when {
                    // Pressing up from the top row moves focus to the search field.
                    direction == View.FOCUS_UP && getRow(focused) == 0 -> searchInput
                    // Leaving the first column moves focus to the search entry of the categories list
                    direction == focus && getColumn(focused) == 0 -> {
                        val catalog = parentFragment as? TvCatalogFragment
                        val list = catalog?.view?.findViewById<RecyclerView>(ott.i5.mw.client.tv.launcher.R.id.categoriesList)
                        // This blocks until the playlists stream emits. If no SearchPlaylist is
                        // found, indexOfFirst gives -1 and the default focus search runs instead.
                        val index = catalog?.model?.playlists?.blockingFirst()?.indexOfFirst { it is SearchPlaylist } ?: 0

                        if (index >= 0 && list != null) {
                            list.requestFocusOnItem(index)
                            // The category item has already taken focus, so returning the current
                            // view stops the grid from choosing another target.
                            focused
                        } else {
                            super.onInterceptFocusSearch(focused, direction)
                        }
                    }
                    else -> super.onInterceptFocusSearch(focused, direction)
                }
            }
            channelsList.bind<TvChannel>(model.channels, TvChannelPresenter({
                // The query is read from the search field at click time, so the catalog receives
                // the text currently in the field.
                openChannel(it, searchInput.text.toString())
            }) { v, channel ->
                openMenu(v, channel)
            }, TvChannelDiffCallback)

            // Focus is requested on the search field 500 ms after the view is built.
            searchInput.postDelayed({ searchInput.postRequestFocus() }, 500)
            searchInput.onTextChanged(1000) { text ->
                model.find(text.toString())
            }
            // The search key runs find at once. Returning false leaves the key event to the
            // default editor handling.
            searchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        model.find(view.text.toString())
                    }
                    return false
                }

            })
            val message: TextView = emptyView
            // The message shows only when the query has text and no channels match. For example,
            // "abc" with 0 channels shows it, while a blank query hides it even when empty.
            // Nothing is set until both the text and the channel streams have emitted.
            message.bindViewState(Observables.combineLatest(RxTextView.textChanges(searchInput), model.channels) { query, channels ->
                if (!query.isBlank() && channels.isEmpty()) View.VISIBLE else View.GONE
            }) { v, visible -> v.visibility = visible }
        }
        return view
    }

    private fun openMenu(v: View, tvChannel: TvChannel): Boolean {
        // The favorite label is chosen from the state at the moment the menu opens.
        val favorite = model.isFavorite(tvChannel.id)
        val catalog = parentFragment as? TvCatalogFragment
        // The catalog's instructions are hidden while the dialog is up and are restored when it is
        // dismissed.
        catalog?.hideInstructions()

        SelectorDialog()
                .onDismiss {
                    catalog?.showInstructions()
                }
                .setTitle(R.string.options)
                .addOption(R.string.play_channel) { openChannel(tvChannel, view?.findViewById<EditTextCompat>(R.id.searchInput)?.text?.toString() ?: "") }
                .addOption(if (favorite) R.string.remove_from_favorites else R.string.add_to_favorites) {
                    model.toggleFavorite(tvChannel.id)
                }
                .show(childFragmentManager)

        return true
    }

    private fun openChannel(tvChannel: TvChannel, query: String) {
        // Nothing happens if no catalog fragment is returned.
        TvCatalogFragment.get(this)?.openChannel(tvChannel, query)
    }

}
