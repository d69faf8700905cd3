/*
 * Collects the create, bind, unbind and accept callbacks for the trailing add-profile tile, whose
 * item is Unit, and turns them into an ItemViewBinding. Each setter stores its lambda and returns
 * the builder for chaining. build() then copies the current lambdas into a new binding. That
 * binding inflates viewResId without attaching it and runs the stored callbacks.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding

class AddProfileItemBindingBuilder(private val viewResId: Int) : ItemViewBinding.Builder<Unit> {
    private var mCreated: (view: View) -> Unit = {}

    override fun onViewCreated(created: (view: View) -> Unit): ItemViewBinding.Builder<Unit> {
        return apply { mCreated = created }
    }

    private var mBind: (view: View, item: Unit, position: Int, type: Int) -> Unit = { _, _, _, _ -> }

    override fun onBind(bind: (view: View, item: Unit, position: Int, type: Int) -> Unit) = apply { mBind = bind }

    private var mUnbind: (view: View) -> Unit = {}

    override fun onUnbind(unbind: (view: View) -> Unit) = apply { mUnbind = unbind }

    private var mHandle: (item: Unit, position: Int, type: Int) -> Boolean = { _, _, _ -> true }

    override fun canHandle(handle: (item: Unit, position: Int, type: Int) -> Boolean) = apply { mHandle = handle }

    /**
     * The lambdas are copied into fields at build time, so setter calls made after build() leave
     * an already returned binding unchanged.
     */
    override fun build(): ItemViewBinding {
        return object : ItemViewBinding() {
            private val bind = mBind
            private val unbind = mUnbind
            private val handle = mHandle
            private val created = mCreated

            override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
                return inflater.inflate(viewResId, parent, false).also(created)
            }

            override fun onBindView(view: View, item: Any?, position: Int, type: Int) = bind(view, item as Unit, position, type)

            override fun onUnbindView(view: View) = unbind(view)

            /**
             * Accepts only Unit items and then defers to the handle lambda, whose default accepts
             * every one of them.
             */
            override fun canBind(item: Any?, position: Int, type: Int) =
                    item.run { this is Unit && handle(this, position, type) }
        }
    }
}
