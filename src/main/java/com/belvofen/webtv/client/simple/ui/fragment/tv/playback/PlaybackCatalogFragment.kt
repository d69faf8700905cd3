/*
 * Shows a full-screen, transparent dialog with a list of playlists (categories) beside the
 * channels of the selected playlist, and reports the channel the user picks. The view model holds
 * the current playlist, its channels, the playlists and the loading state; onCreateView binds each
 * of these streams to the lists, the empty view, the loading view and the scroll arrow. Custom
 * layout managers turn a sideways focus move into a jump to the current channel or the selected
 * playlist. A channel click reads the current playlist once, passes it with the channel id to the
 * callback given to create, then dismisses. Keys are forwarded to the activity's channel switcher
 * unless a text field has focus.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv.playback

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.tv.PlaybackCatalogViewModel
import com.belvofen.webtv.client.simple.presenter.PlaylistPresenter
import com.belvofen.webtv.client.simple.presenter.TvChannelItemPresenter
import com.belvofen.webtv.client.simple.ui.activity.MainActivity
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.PlaylistsDiffCallback
import com.belvofen.webtv.client.simple.util.bind
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.LinearLayoutManager
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.kennyc.view.MultiStateView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import androidx.core.content.ContextCompat

import java.util.concurrent.TimeUnit

class PlaybackCatalogFragment : DialogFragment() {

    companion object {
        const val KEY_PLAYLIST = "playlist"
        const val KEY_CHANNEL_ID = "channelId"

        /**
         * The callback is kept in a field, not in the arguments bundle, so an instance rebuilt by
         * the framework keeps the no-op default of onChannelSelected.
         */
        fun create(channelId: String, playlist: Playlist,
                   onChannelSelected: (playlist: Playlist, channelId: String) -> Unit): PlaybackCatalogFragment {
            return PlaybackCatalogFragment().apply {
                this.onChannelSelected = onChannelSelected
                // onCreate reads the playlist back with getSerializable and casts it to Playlist.
                arguments = bundleOf(
                    KEY_CHANNEL_ID to channelId,
                    KEY_PLAYLIST to playlist
                )
            }
        }
    }

    /**
     * Falls back to an empty string when no arguments are set.
     */
    val channelId: String
        get() = arguments?.getString(KEY_CHANNEL_ID) ?: ""

    private lateinit var model: PlaybackCatalogViewModel

    private var onChannelSelected: (playlist: Playlist, channelId: String) -> Unit = { _, _ -> }
    /**
     * Holds the subscriptions made by handleChannelClick; it is cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model outlives configuration changes of this fragment.
        model = ViewModelProviders.of(this).get(PlaybackCatalogViewModel::class.java)
        // Runs on every onCreate; the non-null cast throws if the playlist argument is missing.
        model.setPlaylist(arguments?.getSerializable(KEY_PLAYLIST) as Playlist)
        // Shows a modal the user cannot dismiss by cancelling: retry asks the model to refresh,
        // cancel closes the catalog. Nothing is shown when the fragment has no context.
        model.onError { error ->
            context?.let { context ->
                Modal.Builder(context).run {
                    setColorRes(R.color.color_error)
                    setIcon(R.drawable.ic_error_icon)
                    setTitle(R.string.error)
                    setMessage(error.findMessage(context))
                    setPositiveButton(R.string.retry) {
                        model.onRefresh()
                    }
                    setNegativeButton(R.string.cancel) {
                        dismissAllowingStateLoss()
                    }
                    setCancellable(false)
                    show()
                }
            }
        }
        context?.let { context ->
            AnalyticsTracker.getInstance(context).logView(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tv_playback_catalog, container, false)
        // Instructions follow whether the channel list currently holds the focus
        Observables.combineLatest(
            view.findViewById<RxFocusedFrameLayout>(R.id.root).onActivated,
            Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.from(ContextCompat.getMainExecutor(inflater.context)))
        ) { _, _ ->
            val channelsList = view.findViewById<RecyclerView>(R.id.channelsList)
            // combineLatest emits only once onActivated has emitted. From then on, the one-second
            // tick on the main executor re-checks focus on the UI thread, and distinctUntilChanged
            // lets only changes reach the labels.
            channelsList.findFocus() != null
        }.distinctUntilChanged().toLiveData().observe(viewLifecycleOwner) { isChannelFocused ->
            view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).setText(
                if (isChannelFocused) R.string.play_channel else R.string.open_list
            )
            view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3).setText(
                if (isChannelFocused) R.string.select_channel else R.string.select_list
            )
        }
        val categoriesList = view.findViewById<RecyclerView>(R.id.categoriesList).apply {
            layoutManager = object : LinearLayoutManager(inflater.context) {
                // Moving towards the channels focuses the current channel
                override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                    // The channels sit to the left of the categories, or to the right in
                    // right-to-left layouts, so only a move that way is intercepted.
                    return if (direction == when {
                            inflater.context.resources.getBoolean(R.bool.is_right_to_left) -> View.FOCUS_RIGHT
                            else -> View.FOCUS_LEFT
                        }) {
                        // Index of the current channel, or 0 when channels are null or the id is
                        // absent. Example: channels [a, b, c] with channelId c gives 2; channelId
                        // d gives -1, which becomes 0.
                        var channelPosition = 0
                        model.channels.value?.indexOfFirst {
                            it.id == this@PlaybackCatalogFragment.channelId
                        }?.let {
                            channelPosition = if (it < 0) 0 else it
                        }
                        view.findViewById<RecyclerView>(R.id.channelsList).apply {
                            scrollToPosition(channelPosition)
                            // The row may not be laid out right after scrolling, so focus is
                            // requested on a later pass.
                            post(object : Runnable {
                                override fun run() {
                                    findViewHolderForAdapterPosition(channelPosition)?.itemView?.requestFocus()
                                }
                            })
                        }
                        // Returning the focused view stops the default search; the posted request
                        // moves focus afterwards.
                        focused
                    } else super.onInterceptFocusSearch(focused, direction)
                }
            }
        }
        val playlistPresenter = PlaylistPresenter(this::handlePlaylistOpen)
        // Null playlists are dropped before binding. The returned adapter's items are searched
        // when focus moves back to the categories.
        val categoriesAdapter = categoriesList.bind(
            model.playlists.map { it.filterNotNull() }, playlistPresenter, diffCallback = PlaylistsDiffCallback
        )
        view.findViewById<RecyclerView>(R.id.channelsList).bind(
            model.channels,
            TvChannelItemPresenter(channelId, this::handleChannelClick)
        ) { recyclerView, list ->
            var channelPosition = 0
            list.indexOfFirst {
                it.id == channelId
            }.let {
                channelPosition = if (it < 0) 0 else it
            }
            // Each new channel list puts focus on the current channel, or on the first row when it
            // is absent.
            recyclerView.requestFocusOnItem(channelPosition)
        }
        view.findViewById<TextView>(R.id.emptyView).bind(model.channels) { emptyView, channels ->
            emptyView.isVisible = channels.isEmpty()
        }
        // Any playlist change hides the empty view until the new channels decide it again.
        view.findViewById<TextView>(R.id.emptyView).bind(model.playlist) { emptyView, _ ->
            emptyView.isVisible = false
        }
        view.findViewById<RecyclerView>(R.id.channelsList).apply {
            layoutManager = object : LinearLayoutManager(inflater.context) {
                // Moving towards the categories focuses the selected playlist
                override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                    return if (direction == when {
                            inflater.context.resources.getBoolean(R.bool.is_right_to_left) -> View.FOCUS_LEFT
                            else -> View.FOCUS_RIGHT
                        }) {
                        // A null current playlist is looked up as AllPlaylist(), so the match
                        // depends on Playlist equality. When it is not found, the default focus
                        // search runs instead of a jump.
                        val selectedPosition = categoriesAdapter.items.indexOf(model.playlist.value ?: AllPlaylist())
                        if (selectedPosition < 0) {
                            super.onInterceptFocusSearch(focused, direction)
                        } else {
                            view.findViewById<RecyclerView>(R.id.categoriesList).apply {
                                scrollToPosition(selectedPosition)
                                post(object : Runnable {
                                    override fun run() {
                                        findViewHolderForAdapterPosition(selectedPosition)?.itemView?.requestFocus()
                                    }
                                })
                            }
                            focused
                        }
                    } else super.onInterceptFocusSearch(focused, direction)
                }
            }
        }
        view.findViewById<MultiStateView>(R.id.loadingView).bind(
            model.isPlaylistLoading
        ) { loadingView, isLoading ->
            loadingView.viewState =
                if (isLoading) MultiStateView.VIEW_STATE_LOADING else MultiStateView.VIEW_STATE_CONTENT
        }
        // isInvisible keeps the list's space in the layout while loading.
        view.findViewById<RecyclerView>(R.id.channelsList).bind(
            model.isPlaylistLoading
        ) { channelsList, isLoading ->
            channelsList.isInvisible = isLoading
        }
        view.findViewById<ImageViewCompat>(R.id.arrowDown).bind(
            RxRecyclerView.scrollEvents(view.findViewById<RecyclerView>(R.id.categoriesList))
        ) { arrowDown, _ ->
            (view.findViewById<RecyclerView>(R.id.categoriesList).layoutManager
                    as? androidx.recyclerview.widget.LinearLayoutManager)?.run {
                // Example: with 8 categories, a last fully visible position of 7 hides the arrow.
                // An empty list gives -1 against itemCount - 1 = -1, which also hides it. The
                // divider mirrors the arrow.
                arrowDown.isInvisible = findLastCompletelyVisibleItemPosition() == itemCount - 1
                view.findViewById<View>(R.id.divider).isInvisible = arrowDown.isInvisible
            }
        }
        return view
    }

    /**
     * Opening the playlist already shown moves focus to the first channel. Any other playlist
     * replaces the model's one, and null is ignored.
     */
    private fun handlePlaylistOpen(playlist: Playlist?) {
        if (model.playlist.value == playlist) {
            view?.findViewById<RecyclerView>(R.id.channelsList)?.requestFocusOnItem(0, false)
        } else playlist?.let(model::setPlaylist)
    }

    private fun handleChannelClick(channel: TvChannel) {
        // Takes one playlist value, so the callback runs once per click and waits if no playlist
        // has been emitted yet.
        disposables += model.playlist.firstElement().subscribe { playlist ->
            onChannelSelected(playlist, channel.id)
            dismissAllowingStateLoss()
        }
    }

    /**
     * The dialog has no title, no dimming behind it, a transparent background and the catalog's
     * own window animations.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setWindowAnimations(R.style.tv_playback_catalog_animations)
        dialog.setOnKeyListener { _, _, event ->
            if (dialog.currentFocus is EditText) return@setOnKeyListener false
            val channelSwitcher = MainActivity.get(this@PlaybackCatalogFragment)?.channelSwitcher
            // The key counts as handled only when the channel switcher consumes it; with no
            // activity or switcher it is not consumed.
            return@setOnKeyListener channelSwitcher?.dispatchKeyEvent(event) == true
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The size is set here because the dialog window exists by onStart; it fills the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes pending channel-click subscriptions so no callback runs after destruction.
        disposables.clear()
    }

    fun show(fm: FragmentManager) {
        // Skips showing once the manager is destroyed or its state is saved, since a fragment
        // transaction at that point would throw. The class name is used as the tag.
        if (!fm.isDestroyed && !fm.isStateSaved) {
            show(fm, javaClass.name)
        }
    }
}
