/*
 * Builds the ItemViewBinding for Profile rows from chained callbacks, typed to Profile. Each
 * setter stores a lambda and returns the builder. build() snapshots the lambdas into a binding
 * that inflates viewResId without attaching it and runs the created callback on each new view. The
 * binding then forwards bind, unbind and accept checks to the stored lambdas.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding

class ProfileItemBindingBuilder(private val viewResId: Int) : ItemViewBinding.Builder<Profile> {

    private var mCreated: (view: View) -> Unit = {}

    override fun onViewCreated(created: (view: View) -> Unit): ItemViewBinding.Builder<Profile> {
        return apply { mCreated = created }
    }

    private var mBind: (view: View, item: Profile, position: Int, type: Int) -> Unit = { _, _, _, _ -> }

    override fun onBind(bind: (view: View, item: Profile, position: Int, type: Int) -> Unit) = apply { mBind = bind }

    private var mUnbind: (view: View) -> Unit = {}

    override fun onUnbind(unbind: (view: View) -> Unit) = apply { mUnbind = unbind }

    private var mHandle: (item: Profile, position: Int, type: Int) -> Boolean = { _, _, _ -> true }

    override fun canHandle(handle: (item: Profile, position: Int, type: Int) -> Boolean) = apply { mHandle = handle }

    /**
     * Each lambda is captured at this moment, so changing the builder later leaves this binding as
     * it was.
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

            /**
             * The cast relies on canBind having accepted the item; a non-Profile item reaching
             * here throws ClassCastException.
             */
            override fun onBindView(view: View, item: Any?, position: Int, type: Int) = bind(view, item as Profile, position, type)

            override fun onUnbindView(view: View) = unbind(view)

            /**
             * Only Profile items reach the handle lambda, and its default accepts each of them.
             */
            override fun canBind(item: Any?, position: Int, type: Int): Boolean = item.run { this is Profile && handle(this, position, type) }
        }
    }
}
