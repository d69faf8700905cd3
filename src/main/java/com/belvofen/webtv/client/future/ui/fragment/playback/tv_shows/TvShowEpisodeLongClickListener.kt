/*
 * Forwards a long press to a handler held as a map entry's value, passing the binding, value and
 * item info captured at construction.
 */
package com.belvofen.webtv.client.future.ui.fragment.playback.tv_shows

import android.view.View
import androidx.databinding.ViewDataBinding
import com.belvofen.webtv.client.future.util.adapter.ItemPresenter

class TvShowEpisodeLongClickListener(
        private val entry: Map.Entry<*, *>,
        private val binding: ViewDataBinding,
        private val value: Any?,
        private val itemInfo: ItemPresenter.ItemInfo,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // The entry's value is the long-click handler registered for this view
        @Suppress("UNCHECKED_CAST")
        (entry.value as (ViewDataBinding, Any?, ItemPresenter.ItemInfo) -> Any?)(binding, value, itemInfo)
        // Returning true marks the long click as consumed whatever the handler returns, so Android
        // does not also fire the view's ordinary click on release.
        return true
    }
}
