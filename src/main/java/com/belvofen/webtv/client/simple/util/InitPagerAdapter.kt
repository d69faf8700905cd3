/*
 * Pager adapter that builds each page through a presenter the selector picks for that item,
 * binding it on create and unbinding it on destroy. Assigning items or infinite refreshes the
 * pager. In infinite mode the count is Int.MAX_VALUE and positions wrap onto the list. Each page
 * is a Holder recording its view, presenter, item and index, which getItemPosition uses to keep,
 * move or drop pages after the items change.
 */
package com.belvofen.webtv.client.simple.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.properties.Delegates

class InitPagerAdapter(
    private val pager: ViewPager,
    private val selector: ItemPresenterSelector<Any>
) : PagerAdapter() {

    /**
     * Every assignment notifies, even of an equal list.
     */
    var items: List<Any> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }
    /**
     * Notifies only when the flag actually flips.
     */
    var infinite: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Holder).view == view
    }

    override fun getCount(): Int {
        // An empty list gives zero even in infinite mode, so instantiateItem's modulo never
        // divides by zero.
        return if (items.isEmpty()) 0 else if (infinite) Int.MAX_VALUE else items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With 3 items, pager position 7 maps to item 1.
        val pos = if (infinite) position % items.size else position
        val item = items[pos]
        // The presenter receives the wrapped index and count, which in infinite mode is
        // Int.MAX_VALUE rather than the list size.
        val presenter = selector.getItemPresenter(item, pos, count)
        val inflater = LayoutInflater.from(pager.context)
        val view = presenter.onCreateView(inflater, container)
        presenter.onBindView(view, item, pos, count)
        container.addView(view)
        return Holder(view, presenter, item, pos)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as Holder)
            .presenter
            .onUnbindView(obj.view)
        container.removeView(obj.view)
    }

    override fun getItemPosition(obj: Any): Int {
        obj as Holder
        // indexOf matches by equals and returns the first hit, so duplicate items all resolve to
        // the first index.
        val index = items.indexOf(obj.item)
        return when {
            // A missing item makes the pager destroy that page; a moved one reports its new index,
            // or is destroyed and rebuilt when positions wrap in infinite mode.
            index < 0 -> POSITION_NONE
            index == obj.position -> POSITION_UNCHANGED
            infinite -> POSITION_NONE
            else -> index
        }
    }
}
