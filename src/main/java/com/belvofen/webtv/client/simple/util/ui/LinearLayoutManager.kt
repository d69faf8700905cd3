/*
 * Linear layout manager that intercepts D-pad focus search so focus stays put at either end of the
 * list. In a vertical list, UP and DOWN step exactly one position by scrolling first and then
 * fetching the neighbouring view. In a horizontal list only the end positions are pinned, and
 * every other move returns null to the default search.
 */
package com.belvofen.webtv.client.simple.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class LinearLayoutManager : androidx.recyclerview.widget.LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        return when (orientation) {
            VERTICAL -> interceptVertical(focused, direction)
            HORIZONTAL -> interceptHorizontal(focused, direction)
            else -> super.onInterceptFocusSearch(focused, direction)
        }
    }

    private fun interceptVertical(focused: View, direction: Int): View? {
        val position = getPosition(focused)
        return when (direction) {
            View.FOCUS_UP -> {
                if (position == 0) focused else {
                    scrollToPosition(position - 1)
                    findViewByPosition(position - 1)
                }
            }
            View.FOCUS_DOWN -> {
                // If the next view is not attached after the scroll request, null is returned and
                // RecyclerView falls back to its default focus search.
                if (position == itemCount - 1) focused else {
                    scrollToPosition(position + 1)
                    findViewByPosition(position + 1)
                }
            }
            else -> null
        }
    }

    private fun interceptHorizontal(focused: View, direction: Int): View? {
        val position = getPosition(focused)
        return when (direction) {
            View.FOCUS_LEFT -> {
                if (position == 0) focused else null
            }
            View.FOCUS_RIGHT -> {
                if (position == itemCount - 1) focused else null
            }
            else -> null
        }
    }

    /**
     * Walks up the parent chain until it reaches a view with RecyclerView.LayoutParams, so a
     * focused descendant inside an item resolves to that item's position. It returns -1 if a view
     * has no layout params or the chain reaches a parent that is not a View.
     */
    override fun getPosition(view: View): Int {
        val lp = view.layoutParams ?: return -1
        return if (lp is RecyclerView.LayoutParams) lp.viewLayoutPosition else {
            val parent = view.parent
            if (parent is View) getPosition(parent) else -1
        }
    }

}
