/*
 * Adapts a two-method item comparison to DiffUtil. DiffCallbackWrapper copies both iterables into
 * lists once, answers the list sizes from them, and passes the items at each pair of positions
 * DiffUtil asks about to the DiffCallback.
 */
package com.belvofen.webtv.client.simple.util

import androidx.recyclerview.widget.DiffUtil
import com.belvofen.webtv.client.simple.model.Playlist

interface DiffCallback<T> {
    fun areItemsTheSame(oldItem: T, newItem: T): Boolean
    fun areContentsTheSame(oldItem: T, newItem: T): Boolean
}

// Runs a DiffCallback over two lists for DiffUtil.
class DiffCallbackWrapper<T>(private val callback: DiffCallback<T>, oldItems: Iterable<T>, newItems: Iterable<T>) : DiffUtil.Callback() {
    /**
     * toList makes new lists here, so indexed lookups stay cheap and later changes to the source
     * iterables don't reach a running diff.
     */
    private val old = oldItems.toList()
    private val new = newItems.toList()
    override fun getOldListSize() = old.size
    override fun getNewListSize() = new.size
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = callback.areItemsTheSame(old[oldPosition], new[newPosition])
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = callback.areContentsTheSame(old[oldPosition], new[newPosition])
}

// Playlists are the same by equals (which ignores selection); a change of selection rebinds.
object PlaylistsDiffCallback : DiffCallback<Playlist?> {
    override fun areItemsTheSame(oldItem: Playlist?, newItem: Playlist?) = oldItem == newItem
    /**
     * Two nulls count as equal contents. A null against a playlist compares null with a Boolean,
     * so the contents differ.
     */
    override fun areContentsTheSame(oldItem: Playlist?, newItem: Playlist?) = oldItem?.isSelected == newItem?.isSelected
}
