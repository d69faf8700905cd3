/*
 * A Leanback ObjectAdapter whose items are stored under keys of type T and ordered by first
 * insertion. Positions are looked up by walking the map. Changes made through set and clear send
 * the matching range notifications.
 */
package com.belvofen.webtv.client.modern.util

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class LinkedHashMapObjectAdapter<T> : ObjectAdapter {
    private val items = LinkedHashMap<T, Any>()

    constructor(presenter: PresenterSelector) : super(presenter)
    constructor(presenter: Presenter) : super(presenter)
    constructor() : super()

    override fun size() = items.size

    /**
     * elementAt walks the values, and it throws when the position is out of range.
     */
    override fun get(position: Int): Any = items.values.elementAt(position)

    operator fun get(key: T): Any? = items[key]

    /**
     * Matches by equals and returns the first position, or -1 if absent.
     */
    fun indexOf(item: Any?) = items.values.indexOf(item)

    fun indexOfKey(key: T) = items.keys.indexOf(key)

    /**
     * An existing key keeps its position, and a change is notified only when a different instance
     * is stored. A new key is appended, so with 3 items it is inserted at position 3.
     */
    operator fun set(key: T, item: Any) {
        val index = indexOfKey(key)
        if (index >= 0) {
            if (get(index) !== item) {
                items[key] = item
                notifyItemRangeChanged(index, 1)
            }
        } else {
            items[key] = item
            notifyItemRangeInserted(indexOfKey(key), 1)
        }
    }

    fun clear(key: T) {
        // The index must be taken before removal, and later items shift down by one.
        val index = indexOfKey(key)
        if (index >= 0) {
            items.remove(key)
            notifyItemRangeRemoved(index, 1)
        }
    }

    fun clear() {
        // The size is saved before clearing so the removed range can still be reported.
        val sz = items.size
        if (sz != 0) {
            items.clear()
            notifyItemRangeRemoved(0, sz)
        }
    }
}
