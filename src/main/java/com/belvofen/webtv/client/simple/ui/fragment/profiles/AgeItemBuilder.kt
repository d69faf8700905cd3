/*
 * Collects four callbacks, each a no-op by default, through setters that return the builder so
 * calls can be chained. build() then turns them into an ItemViewBinding for Int items: it inflates
 * viewResId without attaching it, runs the created hook once on each new view, and casts each item
 * to Int before calling bind.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding

class AgeItemBuilder(@LayoutRes private val viewResId: Int) : ItemViewBinding.Builder<Int> {

    private var mBind = { _: View, _: Int, _: Int, _: Int -> }
    private var mUnbind = { _: View -> }
    /**
     * Defaults to true, so any Int item is accepted unless canHandle replaces it.
     */
    private var mHandle = { _: Int, _: Int, _: Int -> true }
    private var mCreated = { _: View -> }

    override fun onBind(bind: (view: View, item: Int, position: Int, type: Int) -> Unit) =
        apply { mBind = bind }

    override fun onUnbind(unbind: (view: View) -> Unit) = apply { mUnbind = unbind }

    override fun canHandle(handle: (item: Int, position: Int, type: Int) -> Boolean) =
        apply { mHandle = handle }

    override fun onViewCreated(created: (view: View) -> Unit) = apply { mCreated = created }

    override fun build(): ItemViewBinding {
        return object : ItemViewBinding() {

            /**
             * The callbacks are copied when build() runs, so setters called later do not change
             * bindings already built.
             */
            private val bind = mBind
            private val unbind = mUnbind
            private val handle = mHandle
            private val created = mCreated

            override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
                return inflater.inflate(viewResId, parent, false).also { created(it) }
            }

            override fun onBindView(
                view: View,
                item: Any?,
                position: Int,
                type: Int
            ) {
                bind(view, item as Int, position, type)
            }

            override fun onUnbindView(view: View) = unbind(view)
            override fun canBind(item: Any?, position: Int, type: Int): Boolean {
                // Non-Int items are rejected before handle runs, and onBindView's cast succeeds
                // only for Int items.
                return item is Int && handle(item, position, type)
            }
        }
    }
}
