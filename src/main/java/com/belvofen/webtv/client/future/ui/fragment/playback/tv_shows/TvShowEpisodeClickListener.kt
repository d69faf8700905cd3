/*
 * Forwards a view click to a handler held as a map entry's value, calling it with the binding,
 * value and item info captured when the listener was built.
 */
package com.belvofen.webtv.client.future.ui.fragment.playback.tv_shows

import android.view.View
import androidx.databinding.ViewDataBinding
import com.belvofen.webtv.client.future.util.adapter.ItemPresenter

class TvShowEpisodeClickListener(
        private val entry: Map.Entry<*, *>,
        private val binding: ViewDataBinding,
        private val value: Any?,
        private val itemInfo: ItemPresenter.ItemInfo,
) : View.OnClickListener {

    /**
     * The cast is unchecked, so a value that is not a three-argument function fails only when the
     * view is clicked; the handler's return value is discarded.
     */
    override fun onClick(view: View) {
        // The entry's value is the click handler registered for this view
        @Suppress("UNCHECKED_CAST")
        (entry.value as (ViewDataBinding, Any?, ItemPresenter.ItemInfo) -> Any?)(binding, value, itemInfo)
    }
}
