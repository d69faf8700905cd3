/*
 * Grid layout manager for D-pad navigation that takes over focus search, so a move along the
 * scroll axis jumps a whole span of items by scrolling first and then looking up the target view.
 * At the first or last line on that axis, focus stays on the current view. When no item is chosen,
 * FocusFinder searches inside the focused view's R.id.root child, and focus stays put if that
 * finds nothing.
 */
package com.belvofen.webtv.client.simple.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.View
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout

open class GridLayoutManager : androidx.recyclerview.widget.GridLayoutManager {

    private var blockFocusDown = false
    private var blockFocusUp = false
    private var blockFocusStart = false
    private var blockFocusEnd = false

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Without XML attributes, all four flags keep their false defaults. The getBoolean indices
        // must match the entries of R.styleable.GridLayoutManager.
        if (attrs == null) return
        val array = context.obtainStyledAttributes(attrs, R.styleable.GridLayoutManager)
        blockFocusDown = array.getBoolean(0, blockFocusDown)
        blockFocusUp = array.getBoolean(3, blockFocusUp)
        blockFocusStart = array.getBoolean(2, blockFocusStart)
        blockFocusEnd = array.getBoolean(1, blockFocusEnd)
        array.recycle()
    }

    constructor(context: Context, spanCount: Int) : super(context, spanCount)
    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) : super(context, spanCount, orientation, reverseLayout)

    /**
     * Auto-measure is off, so RecyclerView does not run a layout pass during measurement to size
     * itself around its items.
     */
    override fun isAutoMeasureEnabled(): Boolean = false

    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        return when (orientation) {
            VERTICAL -> interceptVertical(focused, direction)
            HORIZONTAL -> interceptHorizontal(focused, direction)
            else -> super.onInterceptFocusSearch(focused, direction)
        }
    }

    /**
     * Row and column swap with orientation. With spanCount 3 and position 7, a vertical grid gives
     * row 2 and column 1, while a horizontal grid gives row 1 and column 2.
     */
    fun getRow(view: View): Int {
        val position = getPosition(view)
        return when (orientation) {
            HORIZONTAL -> position % spanCount
            VERTICAL -> position / spanCount
            else -> position % spanCount
        }
    }

    fun getColumn(view: View): Int {
        val position = getPosition(view)
        return when (orientation) {
            HORIZONTAL -> position / spanCount
            VERTICAL -> position % spanCount
            else -> position / spanCount
        }
    }

    private fun interceptHorizontal(focused: View, direction: Int): View? {
        val lastRow: Int
        val row: Int
        val candidate: View?
        val position = getPosition(focused)
        // Here row is the index along the horizontal scroll axis. With spanCount 3 and itemCount
        // 10, position 4 gives row 1 and lastRow 3, so LEFT targets 1 and RIGHT targets 7.
        row = position / spanCount
        lastRow = (itemCount - 1) / spanCount
        candidate = when (direction) {
            View.FOCUS_LEFT -> when {
                row != 0 -> {
                    val candidate = position - spanCount
                    // scrollToPosition only requests a layout, so if the target is not attached
                    // yet, findViewByPosition returns null and the FocusFinder fallback decides.
                    scrollToPosition(candidate)
                    findViewByPosition(candidate)
                }
                else -> focused
            }
            View.FOCUS_RIGHT -> when {
                row != lastRow -> {
                    val candidate = position + spanCount
                    scrollToPosition(candidate)
                    findViewByPosition(candidate)
                }
                else -> focused
            }
            else -> null
        }
        // Returning null when the focused view has no R.id.root lets RecyclerView continue with
        // its default search.
        return candidate
                ?: FocusFinder.getInstance().findNextFocus(focused.findViewById<RxFocusedFrameLayout>(R.id.root)
                        ?: return null, focused, direction)
                ?: focused
    }

    private fun interceptVertical(focused: View, direction: Int): View? {
        val lastRow: Int
        val row: Int
        val candidate: View?
        val position = getPosition(focused)
        row = position / spanCount
        lastRow = (itemCount - 1) / spanCount
        candidate = when (direction) {
            View.FOCUS_UP -> when {
                row != 0 -> {
                    val candidate = position - spanCount
                    scrollToPosition(candidate)
                    findViewByPosition(candidate)
                }
                else -> focused
            }
            View.FOCUS_DOWN -> when {
                row != lastRow -> {
                    val candidate = position + spanCount
                    scrollToPosition(candidate)
                    findViewByPosition(candidate)
                }
                else -> focused
            }
            // RIGHT steps to the next position even across a row end, so with spanCount 4,
            // position 3 moves to 4 at the start of the next row. Only the last item keeps focus.
            View.FOCUS_RIGHT -> when {
                position == itemCount - 1 -> focused
                else -> {
                    scrollToPosition(position + 1)
                    findViewByPosition(position + 1)
                }
            }
            else -> null
        }
        return candidate ?: FocusFinder.getInstance().findNextFocus(focused.findViewById<RxFocusedFrameLayout>(R.id.root)
                ?: return null, focused, direction)
        ?: focused
    }
}
