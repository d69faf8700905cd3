/*
 * Abstract per-item view logic: canBind decides whether this binding takes an item at a position,
 * onCreateView makes the view, onBindView fills it and onUnbindView clears it. Builder assembles a
 * binding from lambdas.
 */
package com.belvofen.webtv.client.simple.util.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

// Creates and binds the views of the items it accepts, for SimpleAdapter.
abstract class ItemViewBinding {
    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    /**
     * The item arrives untyped, along with its position and the list's total count.
     */
    abstract fun onBindView(view: View, item: Any?, position: Int, totalCount: Int)
    open fun onUnbindView(view: View) {}
    /**
     * Defaults to true, so a binding that doesn't override it accepts every item.
     */
    open fun canBind(item: Any?, position: Int, totalCount: Int): Boolean = true

    interface Builder<T> {
        fun onBind(bind: (view: View, item: T, position: Int, totalCount: Int) -> Unit): Builder<T>
        fun onUnbind(unbind: (view: View) -> Unit): Builder<T>
        fun canHandle(handle: (item: T, position: Int, totalCount: Int) -> Boolean): Builder<T>
        fun onViewCreated(created: (view: View) -> Unit): Builder<T>
        fun build(): ItemViewBinding
    }
}
