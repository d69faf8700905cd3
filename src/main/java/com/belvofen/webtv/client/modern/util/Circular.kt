package com.belvofen.webtv.client.modern.util

/**
 * Steps through a list without end: after the last item comes the first, before the first the last.
 */
class Circular<T>(private val items: List<T>) {
    private var position = 0

    fun skip(count: Int) {
        if (items.isNotEmpty()) position = (position + count).mod(items.size)
    }

    fun next(): T? {
        skip(1)
        return items.getOrNull(position)
    }

    fun previous(): T? {
        skip(-1)
        return items.getOrNull(position)
    }

    companion object {
        fun <T> create(items: List<T>, index: Int) = Circular(items).apply { skip(index) }
    }
}
