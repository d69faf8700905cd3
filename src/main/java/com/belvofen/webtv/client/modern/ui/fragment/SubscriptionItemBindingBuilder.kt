/*
 * Builder for the ItemViewBinding that renders one Subscription row. Each setter stores a callback
 * and returns the builder for chaining. Build takes a snapshot of those callbacks into an
 * anonymous binding, so the callbacks must be set before build is called. The resulting binding
 * inflates viewResId without attaching it, passes each new view to the creation callback once,
 * binds by casting the item to Subscription, and claims only Subscription items that the handle
 * predicate also accepts.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding

internal class SubscriptionItemBindingBuilder(
    @LayoutRes private val viewResId: Int
) : ItemViewBinding.Builder<Subscription> {
    private var mBind: (View, Subscription, Int, Int) -> Unit =
        { _, _, _, _ -> }
    private var mUnbind: (View) -> Unit = {}
    // Accepts every item of the bound type unless canHandle narrows it
    private var mHandle: (Subscription, Int, Int) -> Boolean = { _, _, _ -> true }
    private var mCreated: (View) -> Unit = {}


    override fun onBind(
        bind: (
            View,
            Subscription,
            Int,
            Int
        ) -> Unit
    ) = apply {
        mBind = bind
    }

    override fun onUnbind(unbind: (View) -> Unit) = apply {
        mUnbind = unbind
    }

    override fun canHandle(handle: (Subscription, Int, Int) -> Boolean) = apply {
        mHandle = handle
    }

    override fun onViewCreated(created: (View) -> Unit) = apply {
        mCreated = created
    }

    override fun build() = object : ItemViewBinding() {
        private val bind = mBind
        private val unbind = mUnbind
        private val handle = mHandle
        private val created = mCreated

        // The parent is passed only for layout parameters; attaching the view is left to the
        // caller.
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
            return inflater.inflate(viewResId, parent, false)
                .also(created)
        }

        override fun onBindView(view: View, item: Any?, position: Int, viewType: Int) {
            bind(view, item as Subscription, position, viewType)
        }

        override fun onUnbindView(view: View) {
            unbind(view)
        }

        override fun canBind(item: Any?, position: Int, viewType: Int): Boolean {
            // The type check comes first, so handle never receives an item that is not a
            // Subscription.
            return item is Subscription && handle(item, position, viewType)
        }
    }

}
