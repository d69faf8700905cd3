/*
 * Enlarges a view around its center and switches its alpha when it gains focus, and reverts both
 * when it loses focus. The factor and both alphas can be set from XML or at runtime. Focus changes
 * animate over 100 ms and pass the selected state down to every descendant. Size changes and
 * window attachment set scale and alpha at once, so the view starts in the state that matches its
 * current focus.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.belvofen.webtv.client.R

open class ScaleFrameLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Field initializers run before this body, so XML values override the defaults; without attrs
     * the values 1.2, 1 and 1 stay.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (attrs != null) {
            val a =
                    context.obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout)
            scaleFactor = a.getFloat(R.styleable.ScaleFrameLayout_scaleFactor, 1.2f)
            unfocusedAlpha = a.getFloat(R.styleable.ScaleFrameLayout_unfocusedAlpha, 1f)
            focusedAlpha = a.getFloat(R.styleable.ScaleFrameLayout_focusedAlpha, 1f)
            a.recycle()
        }
    }

    /**
     * Changing these restyles nothing until the next focus, size or attach event reads them.
     */
    var scaleFactor = 1.2f
    var unfocusedAlpha = 1f
    var focusedAlpha = 1f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A centered pivot makes the scale grow evenly on all sides: at 200x100 with factor 1.2
        // the view extends 20 px on each side horizontally and 10 px vertically.
        pivotX = w / 2f
        pivotY = h / 2f
        scaleX = if (isFocused) scaleFactor else 1f
        scaleY = if (isFocused) scaleFactor else 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set without animation, so a view attached while unfocused shows unfocusedAlpha from the
        // start.
        val alpha = if (isFocused) focusedAlpha else unfocusedAlpha
        setAlpha(alpha)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            animate()
                    .scaleX(scaleFactor)
                    .scaleY(scaleFactor)
                    .alpha(focusedAlpha)
                    .setDuration(100L)
                    .start()
        } else {
            animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(unfocusedAlpha)
                    .setDuration(100L)
                    .start()
        }
        (0 until childCount)
                .map { getChildAt(it) }
                .forEach { setChildSelected(it, gainFocus) }
    }

    /**
     * Recurses through nested ViewGroups so that every descendant, not only the direct children,
     * gets the selected state, which lets selector drawables and colors react to this view's
     * focus.
     */
    private fun setChildSelected(child: View, isSelected: Boolean) {
        child.isSelected = isSelected
        if (child is ViewGroup) {
            (0 until child.childCount)
                    .map { child.getChildAt(it) }
                    .forEach { setChildSelected(it, isSelected) }
        }
    }
}
