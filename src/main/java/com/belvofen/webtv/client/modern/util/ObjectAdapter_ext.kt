/*
 * Small helpers over leanback ObjectAdapters: copying items into a list, hashing them in order,
 * bounds-checked reads, and building an ArrayObjectAdapter from a collection in one step.
 */
package com.belvofen.webtv.client.modern.util

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.SparseArrayObjectAdapter
import java.util.Arrays

fun ObjectAdapter.getHash() = toList().getHash()

fun ObjectAdapter.toList() = mutableListOf<Any>().also { items ->
    for (i in 0 until size()) items.add(get(i))
}

fun ObjectAdapter.getOrNull(index: Int): Any? = if (index in 0 until size()) get(index) else null

/**
 * The hash depends on order, so the same items rearranged usually hash differently.
 */
fun List<Any?>.getHash() = Arrays.hashCode(toTypedArray())

fun Collection<Any?>.toObjectAdapter() = ArrayObjectAdapter().also {
    it.setItems(toList(), null)
}

fun Collection<Any?>.toObjectAdapter(presenter: Presenter) = ArrayObjectAdapter(presenter).also {
    it.setItems(toList(), null)
}

fun Collection<Any?>.toObjectAdapter(presenterSelector: PresenterSelector) = ArrayObjectAdapter(presenterSelector).also {
    it.setItems(toList(), null)
}

/**
 * Only the two array-backed adapter types can search, and any other adapter reports -1.
 */
fun ObjectAdapter.indexOf(item: Any?) = when (this) {
    is SparseArrayObjectAdapter -> indexOf(item)
    is ArrayObjectAdapter -> indexOf(item)
    else -> -1
}
