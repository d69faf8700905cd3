/*
 * Collects callbacks for String items through chained setters and packages them into an
 * ItemViewBinding on build. Each setter replaces its stored lambda and returns the builder, so
 * calls chain in any order. The built binding inflates viewResId, runs the created callback on
 * each new view, and claims an item only when it is a String that the handle lambda accepts.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding

// Builds an ItemViewBinding for avatar URL items.
class AvatarItemBuilder(private val viewResId: Int) : ItemViewBinding.Builder<String> {
    private var bind: (View, String, Int, Int) -> Unit = { _, _, _, _ -> }
    private var unbind: (View) -> Unit = { _ -> }
    /**
     * Until canHandle is called, every String item is accepted.
     */
    private var handle: (String, Int, Int) -> Boolean = { _, _, _ -> true }
    private var created: (View) -> Unit = { _ -> }

    override fun onBind(bind: (View, String, Int, Int) -> Unit): ItemViewBinding.Builder<String> {
        this.bind = bind
        return this
    }

    override fun onUnbind(unbind: (View) -> Unit): ItemViewBinding.Builder<String> {
        this.unbind = unbind
        return this
    }

    override fun canHandle(handle: (String, Int, Int) -> Boolean): ItemViewBinding.Builder<String> {
        this.handle = handle
        return this
    }

    override fun onViewCreated(created: (View) -> Unit): ItemViewBinding.Builder<String> {
        this.created = created
        return this
    }

    override fun build(): ItemViewBinding = object : ItemViewBinding() {
        // These copies are taken when build runs, so setters called afterwards do not change a
        // binding that is already built.
        private val bind = this@AvatarItemBuilder.bind
        private val unbind = this@AvatarItemBuilder.unbind
        private val handle = this@AvatarItemBuilder.handle
        private val created = this@AvatarItemBuilder.created

        // With attachToRoot false the parent only supplies layout params, and the view is returned
        // unattached for the container to add itself.
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
            inflater.inflate(viewResId, parent, false)
                .also(created)

        override fun onBindView(view: View, item: Any?, `object`: Int, position: Int) {
            bind(view, item as String, `object`, position)
        }

        override fun onUnbindView(view: View) {
            unbind(view)
        }

        override fun canBind(item: Any?, `object`: Int, position: Int): Boolean =
            item is String && handle(item, `object`, position)
    }
}
