/*
 * Shows a full-screen, undimmed dialog with two lists: playlists on one side and channels on the
 * other, both filled from a TvPlaybackCatalogViewModel. The companion show() stores the click
 * callback and packs the current channel id and playlist into the arguments. onCreate then pushes
 * that playlist into the model's selectedPlaylist, and the model's playlists and channels
 * observables refill the two RecyclerViews. Clicking a playlist asks the model to select it and
 * rebinds every playlist row so the checked mark moves. Clicking a channel closes the dialog and
 * hands the channel and the selected playlist to the callback.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.model.TvPlaybackCatalogViewModel
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.util.ItemPresenter
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.init
import com.belvofen.webtv.client.simple.util.notifyAllItemsChanged
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper

class TvPlaybackCatalogFragment : DialogFragment() {
    private val model: TvPlaybackCatalogViewModel
            by lazy { ViewModelProvider(this)[TvPlaybackCatalogViewModel::class.java] }
    /**
     * Held only in memory, not in the arguments, so an instance created other than through show()
     * keeps this do-nothing default.
     */
    private var onChannelSelectedListener: (TvChannel, Playlist) -> Unit = { _, _ -> }
    /**
     * Null when there are no arguments or show() got a null id; then no channel row is checked and
     * focus falls to the first row.
     */
    private val currentChannelId: String? get() = arguments?.getString("channelId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // Falls back to AllPlaylist when the argument is missing or not a Playlist, e.g. show(fm,
        // null, id, cb).
        model.selectedPlaylist.onNext(arguments?.getSerializable("playlist") as? Playlist ?: AllPlaylist())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tv_playback_catalog_modern, container, false)
        val playlistManager = view.findViewById<RecyclerView>(R.id.categories).init(
                PlaylistPresenter()
        )
        val channelsManager = view.findViewById<RecyclerView>(R.id.channels).init(
                TvChannelPresenter()
        )
        // Only a channel takes focus: an empty list (Favorite with none) took it itself and nothing was marked.
        view.findViewById<RecyclerView>(R.id.channels).isFocusable = false

        // A failed or empty result clears the list, because getOrDefault turns it into
        // emptyList().
        model.playlists.observe(viewLifecycleOwner) { playlists ->
            playlistManager.setItems(playlists.getOrDefault(emptyList()))
            // Posted so the rows from setItems are laid out before a view holder is looked up;
            // until then findViewHolderForAdapterPosition can return null, and null is passed to
            // setSelectedView.
            view.findViewById<RecyclerView>(R.id.categories).post {
                // Matches by equality with the model's current playlist; -1 when it is not in the
                // list, and then nothing is scrolled or marked.
                val indexOf = playlists.getOrDefault(emptyList()).indexOf(model.selectedPlaylist.value)
                if (indexOf >= 0) {
                    view.findViewById<RecyclerView>(R.id.categories).scrollToPosition(indexOf)
                    val focusWrapper = view.findViewById<PersistentFocusWrapper>(R.id.categoriesContainer)
                    val selectedView = view.findViewById<RecyclerView>(R.id.categories).findViewHolderForAdapterPosition(indexOf)?.itemView
                    focusWrapper.setSelectedView(selectedView)
                }
            }
        }

        model.channels.observe(viewLifecycleOwner) {
            val channels = it.getOrDefault(emptyList())
            channelsManager.setItems(channels)
            // Example: channels [a, b, c] with currentChannelId "b" gives 1; an unknown or null id
            // gives -1, which becomes 0 so the first channel gets focus.
            var index = channels.indexOfFirst { it.id == currentChannelId }
            if (index < 0) {
                index = 0
            }
            // Posted for the same reason as the playlist list: the row must exist before it can
            // take focus.
            view.findViewById<RecyclerView>(R.id.channels).post {
                view.findViewById<RecyclerView>(R.id.channels).requestFocusOnItem(index)
            }
        }

        // The arrows are recomputed only when a scroll settles, not on every scrolled pixel.
        view.findViewById<RecyclerView>(R.id.channels).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    // Example: 10 channels with rows 0 to 5 fully visible hides the up arrow and
                    // shows the down arrow, since 5 is not the last index 9.
                    view.findViewById<ImageViewCompat>(R.id.arrowUp).visibility = if (it.findFirstCompletelyVisibleItemPosition() == 0) View.INVISIBLE else View.VISIBLE
                    view.findViewById<ImageViewCompat>(R.id.arrowDown).visibility = if (it.findLastCompletelyVisibleItemPosition() == it.itemCount - 1) View.INVISIBLE else View.VISIBLE
                }
            }
        })

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog gets no title bar, a transparent background, no dimming behind it and its own
        // enter and exit animations.
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.attributes?.windowAnimations = R.style.tv_playback_catalog_animations
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog has its content, so the window fills the screen instead
        // of wrapping the layout.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private inner class PlaylistPresenter : ItemPresenter<Playlist> {
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
            val view = inflater.inflate(R.layout.item_tv_playback_modern_category, parent, false)
            // Focus marks the row selected and scales its title to 1.2 over 200 ms; losing focus
            // scales it back to 1.
            view.setOnFocusChangeListener { v, hasFocus ->
                v.isSelected = hasFocus
                val scale = if (hasFocus) 1.2f else 1f
                v.findViewById<View>(androidx.media.R.id.title).apply {
                    isSelected = hasFocus
                    animate()
                            .setDuration(200L)
                            .scaleX(scale)
                            .scaleY(scale)
                            .start()
                }
            }
            return view
        }

        override fun onBindView(view: View, item: Playlist, position: Int, totalCount: Int) {
            val title = view.findViewById<TextView>(androidx.media.R.id.title)

            title.text = if (item is AllPlaylist) {
                view.context.getString(R.string.all_channels)
            } else {
                item.getTitle(view.context)
            }

            (view as Checkable).isChecked = model.selectedPlaylist.value == item
            view.setOnClickListener {
                // After the model takes the new playlist, every playlist row is rebound so the old
                // row drops its check and the new row gains it.
                model.selectPlaylist(item)
                this@TvPlaybackCatalogFragment.view?.findViewById<RecyclerView>(R.id.categories)?.adapter?.notifyAllItemsChanged()
            }
        }
    }

    private inner class TvChannelPresenter : ItemPresenter<TvChannel> {
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
            val view = inflater.inflate(R.layout.item_tv_playback_modern_channel, parent, false)
            // Focus only toggles the selected state of the title, categories and number views; the
            // row itself is not scaled.
            view.setOnFocusChangeListener { v, hasFocus ->
                v.findViewById<View>(androidx.media.R.id.title).isSelected = hasFocus
                v.findViewById<View>(ott.i5.mw.client.tv.launcher.R.id.categories).isSelected = hasFocus
                v.findViewById<View>(ott.i5.mw.client.tv.launcher.R.id.number).isSelected = hasFocus
            }
            return view
        }

        override fun onBindView(view: View, item: TvChannel, position: Int, totalCount: Int) {
            val logo = view.findViewById<ImageView>(androidx.leanback.preference.R.id.logo)
            val title = view.findViewById<TextView>(androidx.media.R.id.title)
            val channelNumber = view.findViewById<TextView>(ott.i5.mw.client.tv.launcher.R.id.number)
            val categories = view.findViewById<TextView>(ott.i5.mw.client.tv.launcher.R.id.categories)

            // Example: tags ["News", "Sport"] show as "News, Sport"; no tags give an empty text.
            categories.text = item.tags.joinToString(", ")

            // Only the first logo is used; with no logos a null path is passed together with the
            // placeholder drawable.
            logo.loadUrl(
                    item.logos.firstOrNull()?.path,
                    R.drawable.ic_tv_channel_placeholder
            )
            title.text = item.title
            channelNumber.text = item.number.toString()

            (view as Checkable).isChecked = item.id == currentChannelId

            view.setOnClickListener {
                // The dialog closes first. State loss is allowed, so the close still goes ahead
                // after the host has saved its state.
                this@TvPlaybackCatalogFragment.dismissAllowingStateLoss()
                // The callback runs only while the model holds a selected playlist; otherwise the
                // click just closes the dialog.
                this@TvPlaybackCatalogFragment.onChannelSelectedListener(item, this@TvPlaybackCatalogFragment.model.selectedPlaylist.value ?: return@setOnClickListener)
            }
        }
    }

    companion object {
        const val TAG = "TvPlaybackCatalogFragment"
        /**
         * Shows a new dialog under TAG; the playlist and channel id travel in the arguments, and
         * the callback is set straight on the instance.
         */
        fun show(fm: FragmentManager, playlist: Playlist?, currentChannelId: String?, onChannelClick: (TvChannel, Playlist) -> Unit) {
            TvPlaybackCatalogFragment().apply {
                onChannelSelectedListener = onChannelClick
                arguments = bundleOf(
                        "channelId" to currentChannelId,
                        "playlist" to playlist
                )
                show(fm, TAG)
            }
        }
    }
}
