/*
 * Builds an ItemViewBinding for the account header row, whose item is
 * AccountDetailsViewModel.Data. Callers set callbacks through the chained onBind, onUnbind,
 * canHandle and onViewCreated calls and then call build. Build copies the current callbacks into
 * an anonymous binding, so setters called after build do not change it. That binding inflates
 * viewResId, passes each new view to the creation callback, and accepts an item only if it is Data
 * and the handle predicate agrees.
 */
package com.belvofen.webtv.client.modern.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.belvofen.webtv.client.modern.model.AccountDetailsViewModel
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding

internal class CustomerDetailsBindingBuilder(
    @LayoutRes private val viewResId: Int
) : ItemViewBinding.Builder<AccountDetailsViewModel.Data> {
    /**
     * Defaults to doing nothing, so an unset callback leaves the view as inflated.
     */
    private var mBind: (View, AccountDetailsViewModel.Data, Int, Int) -> Unit =
        { _, _, _, _ -> }
    private var mUnbind: (View) -> Unit = {}
    // Accepts every item of the bound type unless canHandle narrows it
    private var mHandle: (AccountDetailsViewModel.Data, Int, Int) -> Boolean = { _, _, _ -> true }
    private var mCreated: (View) -> Unit = {}


    override fun onBind(
        bind: (
            View,
            AccountDetailsViewModel.Data,
            Int,
            Int
        ) -> Unit
    ) = apply {
        mBind = bind
    }

    override fun onUnbind(unbind: (View) -> Unit) = apply {
        mUnbind = unbind
    }

    override fun canHandle(handle: (AccountDetailsViewModel.Data, Int, Int) -> Boolean) = apply {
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

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
            return inflater.inflate(viewResId, parent, false)
                .also(created)
        }

        override fun onBindView(view: View, item: Any?, position: Int, viewType: Int) {
            // Unchecked cast: it assumes canBind accepted this item, and any other type throws
            // ClassCastException.
            bind(view, item as AccountDetailsViewModel.Data, position, viewType)
        }

        override fun onUnbindView(view: View) {
            unbind(view)
        }

        override fun canBind(item: Any?, position: Int, viewType: Int): Boolean {
            return item is AccountDetailsViewModel.Data && handle(item, position, viewType)
        }
    }

}
