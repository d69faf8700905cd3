/*
 * Remembers a focused descendant and steers focus back to it. requestChildFocus records each newly
 * focused view. While the frame lacks focus, addFocusables offers only that view, so a directional
 * search lands on it, and onRequestFocusInDescendants asks it for focus first. Both fall back to
 * plain FrameLayout behaviour when the remembered view is detached, outside this frame or refuses
 * focus.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Frame that gives focus back to the descendant that last had it (or the one set by [setSelectedView]) when focus re-enters. */
class PersistentFocusWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    private var selectedView: View? = null

    fun setSelectedView(view: View?) {
        selectedView = view
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        // focused is the deepest focused view, not the direct child, so the remembered view can
        // sit anywhere below.
        selectedView = focused
    }

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        val selected = selectedView
        // Once focus is inside, the normal search must run so that focus can move between children
        // instead of being held on one view.
        if (hasFocus() || selected == null || !selected.isAttachedToWindow || !isDescendant(selected) || !selected.isFocusable) {
            super.addFocusables(views, direction, focusableMode)
        } else {
            views.add(selected)
        }
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val selected = selectedView
        // requestFocus returns false when the view can't take focus, and the default search then
        // runs.
        if (selected != null && selected.isAttachedToWindow && isDescendant(selected) && selected.requestFocus()) return true
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    /**
     * Walks up the parents, because the stored view may have been removed or moved since it was
     * recorded.
     */
    private fun isDescendant(view: View): Boolean {
        var parent = view.parent
        while (parent != null) {
            if (parent === this) return true
            parent = parent.parent
        }
        return false
    }
}
