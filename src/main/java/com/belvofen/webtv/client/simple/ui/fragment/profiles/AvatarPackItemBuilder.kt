/*
 * Applies the same builder pattern as the avatar URL builder to Pack items: chained setters store
 * lambdas, and build packages them into an ItemViewBinding. The binding inflates viewResId
 * detached from the parent and hands each new view to the created callback. It casts items to Pack
 * when binding and can bind only Pack items that the handle lambda accepts; callbacks left unset
 * do nothing.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvofen.webtv.client.repository.AvatarsRepository.Pack
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding

// Builds an ItemViewBinding for avatar pack items.
class AvatarPackItemBuilder(private val viewResId: Int) : ItemViewBinding.Builder<Pack> {
    private var bind: (View, Pack, Int, Int) -> Unit = { _, _, _, _ -> }
    private var unbind: (View) -> Unit = { _ -> }
    /**
     * The default handler accepts every Pack.
     */
    private var handle: (Pack, Int, Int) -> Boolean = { _, _, _ -> true }
    private var created: (View) -> Unit = { _ -> }

    override fun onBind(bind: (View, Pack, Int, Int) -> Unit): ItemViewBinding.Builder<Pack> {
        this.bind = bind
        return this
    }

    override fun onUnbind(unbind: (View) -> Unit): ItemViewBinding.Builder<Pack> {
        this.unbind = unbind
        return this
    }

    override fun canHandle(handle: (Pack, Int, Int) -> Boolean): ItemViewBinding.Builder<Pack> {
        this.handle = handle
        return this
    }

    override fun onViewCreated(created: (View) -> Unit): ItemViewBinding.Builder<Pack> {
        this.created = created
        return this
    }

    override fun build(): ItemViewBinding = object : ItemViewBinding() {
        // Captured at build time, so later setter calls only affect bindings built afterwards.
        private val bind = this@AvatarPackItemBuilder.bind
        private val unbind = this@AvatarPackItemBuilder.unbind
        private val handle = this@AvatarPackItemBuilder.handle
        private val created = this@AvatarPackItemBuilder.created

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
            inflater.inflate(viewResId, parent, false)
                .also(created)

        override fun onBindView(view: View, item: Any?, `object`: Int, position: Int) {
            // Throws ClassCastException for a non-Pack item; canBind rejects such items, so
            // callers that check it first avoid the cast failure.
            bind(view, item as Pack, `object`, position)
        }

        override fun onUnbindView(view: View) {
            unbind(view)
        }

        override fun canBind(item: Any?, `object`: Int, position: Int): Boolean =
            item is Pack && handle(item, `object`, position)
    }
}
