package com.belvofen.webtv.client.modern.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.modern.model.StateViewModel
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel
import com.belvofen.webtv.client.modern.util.DefaultDiffCallback
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.repository.database.entity.isLevelRestricted
import com.belvofen.webtv.client.simple.ui.activity.PinCodeInputActivity
import com.belvofen.webtv.client.simple.util.ExoPlayerAdapter
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.mux.stats.sdk.core.model.CustomerVideoData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class TvChannelPlaybackFragment : BaseChannelPlaybackFragment() {

    companion object {
        fun create(
            channelId: String,
            lastSelectedPlaylist: Playlist,
            currentListTitle: String?,
            currentList: List<TvChannel>,
            history: Boolean = true
        ): BaseChannelPlaybackFragment {
            // The history flag is stored inverted as KEY_NO_HISTORY.
            return TvChannelPlaybackFragment().apply {
                arguments = bundleOf(
                    KEY_CHANNEL_ID to channelId,
                    KEY_CURRENT_PLAYLIST to lastSelectedPlaylist,
                    KEY_CURRENT_LIST_TITLE to currentListTitle,
                    KEY_CURRENT_LIST to currentList,
                    KEY_NO_HISTORY to !history
                )
            }
        }
    }

    override fun bind(viewModel: TvChannelPlaybackViewModel) {
        viewModel.restricted
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContentRestrictedHandler(), ErrorLogHandler())
            .autoDispose()

        viewModel.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StateConsumer(), ErrorLogHandler {
                // The view may already be gone when the error arrives.
                val errorView = errorView ?: return@ErrorLogHandler
                errorView.title = getString(R.string.playback_error)
                val cause = it.cause
                // Falls back to a generic message when the error has no cause.
                errorView.description = if (cause != null)
                    getString(ErrorStringMapper.map(cause))
                else
                    getString(R.string.error_common)
                errorView.buttonText = getString(R.string.retry)
                // Retry resets the view model state.
                errorView.setOnButtonClickListener(ResetStateFunction(viewModel))
                errorView.isFocusable = true
                errorView.postRequestFocus()
            })
            .autoDispose()
    }

    private inner class StateConsumer : Consumer<StateViewModel.State> {

        override fun accept(it: StateViewModel.State) {
            when (it) {
                is TvChannelPlaybackViewModel.LoadingState -> showLoading()
                is TvChannelPlaybackViewModel.ErrorState -> {
                    errorView?.isFocusable = true
                    errorView?.postRequestFocus()
                    showError(it.error)
                }
                is TvChannelPlaybackViewModel.ContentState -> {
                    val context = context ?: return
                    // An error is shown only when there is no source and an error is present; a
                    // missing source without an error still shows content.
                    if (it.source == null && it.sourceError != null)
                        showError(it.sourceError)
                    else
                        showContent()
                    // Content takes focus back from the error view.
                    errorView?.isFocusable = false
                    errorView?.clearFocus()
                    // A screen ratio of -1 means the stream does not define one
                    setAspectRatio(
                        if (it.source?.screenRatio ?: -1f != -1f)
                            it.source?.screenRatio
                        else
                            null
                    )
                    currentListAdapter.setItems(it.currentRow, DefaultDiffCallback)
                    favoritesAdapter.setItems(it.favoritesRow, DefaultDiffCallback)
                    recentsAdapter.setItems(it.recentsRow, DefaultDiffCallback)
                    relatedAdapter.setItems(it.relatedRow, DefaultDiffCallback)
                    actionsAdapter.setItems(it.actionsRow, DefaultDiffCallback)
                    if (it.actionsRow.isEmpty())
                        adapter.clear(0)
                    else
                        adapter.set(0, actionsRow)
                    if (it.currentRow.isEmpty())
                        adapter.clear(1)
                    else
                        adapter.set(1, currentListRow)
                    // Rows at fixed positions 0 to 4; a shortcut row is hidden when the current
                    // list already is that list, so it never appears twice.
                    if (it.favoritesRow.isNotEmpty() && currentListTitle != context.getString(R.string.favorite))
                        adapter.set(2, favoritesRow)
                    else
                        adapter.clear(2)
                    if (it.recentsRow.isNotEmpty() && currentListTitle != context.getString(R.string.recent))
                        adapter.set(3, recentsRow)
                    else
                        adapter.clear(3)
                    if (it.relatedRow.isNotEmpty() && currentListTitle != context.getString(R.string.related))
                        adapter.set(4, relatedRow)
                    else
                        adapter.clear(4)
                    // The focus handler runs once, on the first content state, and is then dropped
                    // so later updates leave the user's focus where it is.
                    focusHandler?.post(FocusRunnable(focusHandler!!))
                    focusHandler = null
                    // Compares only the first URL with what the player holds, so later emissions
                    // for the same stream (such as row updates) never restart playback.
                    if (it.source?.urls?.firstOrNull() != glue?.playerAdapter?.mediaStreamUrl?.toString()) {
                        if (it.source != null) {
                            showHeader()
                            val analytics = CustomerVideoData().apply {
                                videoContentType = "event"
                                // For channel id "42" this gives "TV:42", or "TIMESHIFT:42" when
                                // time shift is available.
                                videoId = if (it.channel.hasTimeShift())
                                    "TIMESHIFT:" + it.channel.id
                                else
                                    "TV:" + it.channel.id
                                videoTitle = if (it.channel.hasTimeShift())
                                    "TIMESHIFT:" + it.channel.id + ":" + it.channel.title
                                else
                                    "TV:" + it.channel.id + ":" + it.channel.title
                                videoIsLive = true
                                videoStreamType = "live"
                            }
                            // A restricted rating holds back playback until the PIN is accepted; a
                            // rejected PIN leaves nothing playing.
                            if (it.profile.isLevelRestricted(it.channel.PGRating)) {
                                PinCodeInputActivity.show(
                                    context,
                                    handler = PinResultHandler(it, analytics)
                                )
                            } else {
                                (glue?.playerAdapter as? ExoPlayerAdapter)?.setMediaStream(
                                    it.source,
                                    analytics
                                )
                            }
                        } else {
                            (glue?.playerAdapter as? ExoPlayerAdapter)?.reset()
                        }
                    }
                    (glue?.playerAdapter as? ExoPlayerAdapter)?.setPreferredLanguages(
                        it.source?.audioLanguages ?: emptyList(),
                        it.source?.subtitlesLanguages ?: emptyList()
                    )
                }
            }
        }

        // Starts playback once the PIN code has been accepted
        inner class PinResultHandler constructor(
            private val state: StateViewModel.State,
            private val analytics: CustomerVideoData
        ) : (Boolean) -> Unit {

            override fun invoke(accepted: Boolean) {
                // The cast always succeeds because this handler is only built from the
                // ContentState branch.
                if (accepted)
                    (glue?.playerAdapter as? ExoPlayerAdapter)?.setMediaStream(
                        (state as TvChannelPlaybackViewModel.ContentState).source,
                        analytics
                    )
            }

        }

    }

    private class ResetStateFunction constructor(private val model: TvChannelPlaybackViewModel) : () -> Unit {

        override fun invoke() {
            model.resetState()
        }

    }

    private inner class ContentRestrictedHandler : (ContentLimits) -> Unit {

        override fun invoke(limits: ContentLimits) {
            // Kept in a local so the retry listener holds this manager even after the pop below
            // removes the fragment.
            val fragmentManager = fragmentManager
            val context = context ?: return
            // The total picks the plural form and also fills in the number.
            val devices = context.resources.getQuantityString(R.plurals.devices, limits.total, limits.total)
            val message = context.getString(R.string.limits_exceeded_message, devices)
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.limits_exceeded))
                .setMessage(message)
                .setPositiveButton(R.string.retry, DialogRetryListener(fragmentManager))
                .setNegativeButton(R.string.ok, null)
                .show()
            // The dialog stays up after this fragment leaves the back stack; retry re-adds a fresh
            // fragment with the same channel and list.
            fragmentManager?.popBackStack()
        }

        inner class DialogRetryListener constructor(private val manager: FragmentManager?) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                manager?.add(
                    create(
                        channelId = channelId,
                        lastSelectedPlaylist = lastSelectedPlaylist,
                        currentListTitle = currentListTitle,
                        currentList = currentList
                    )
                )
            }

        }

    }

}
