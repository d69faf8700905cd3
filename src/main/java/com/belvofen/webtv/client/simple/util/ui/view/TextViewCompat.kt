/*
 * Text view that sizes its compound drawables to a square fitting the view height, and dims itself
 * when a focusable instance loses focus. The three-argument constructor loads start, top, end and
 * bottom drawables from custom attributes. onSizeChanged rebuilds those drawables at side min(w,
 * h) minus the vertical padding. Focus changes set alpha to 1 or 0.75 and force selection on while
 * focused. The wasSelected flag, kept current by setSelected, lets selection go back to its
 * earlier value on blur.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import kotlin.math.min

/**
 * Supports:
 *  - opacity changing on focused event
 */
class TextViewCompat : AppCompatTextView {
    private var wasSelected = false

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (attrs != null) {
            // An attribute that is not set gives resource id 0, which getDrawable turns into null,
            // so that side stays empty.
            context.obtainStyledAttributes(attrs, R.styleable.TextViewCompat)
                .apply {
                    // Styleable indices: 0 = bottom, 1 = end, 2 = start, 3 = top
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        this@TextViewCompat.getDrawable(getResourceId(2, 0)),
                        this@TextViewCompat.getDrawable(getResourceId(3, 0)),
                        this@TextViewCompat.getDrawable(getResourceId(1, 0)),
                        this@TextViewCompat.getDrawable(getResourceId(0, 0))
                    )
                }
                .recycle()
        }

        // Initial alpha and selection match the focus-change handling, so a focusable view created
        // without focus starts dimmed at 0.75.
        if (isFocusable) {
            isSelected = isFocused
            alpha = if (isFocused) 1f else .75f
        }
        wasSelected = isSelected
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context) : this(context, null)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        (compoundDrawablesRelative ?: emptyArray()).let { compoundDrawables ->
            val d = min(w, h) - paddingTop - paddingBottom
            fun Drawable.sized() = convert(resources, d, d)
            fun Array<out Drawable?>.sized(idx: Int) = getOrNull(idx)?.sized()
            // The relative set is reused only when every slot holds a drawable; otherwise the
            // absolute left, top, right, bottom set is resized instead.
            if (compoundDrawables.isNotEmpty() && compoundDrawables.all { it != null }) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    compoundDrawables.sized(0),
                    compoundDrawables.sized(1),
                    compoundDrawables.sized(2),
                    compoundDrawables.sized(3)
                )
            } else {
                val drawables = this@TextViewCompat.compoundDrawables ?: emptyArray()
                setCompoundDrawablesWithIntrinsicBounds(
                    drawables.sized(0),
                    drawables.sized(1),
                    drawables.sized(2),
                    drawables.sized(3)
                )
            }
        }
    }

    /**
     * Both relative overloads request a layout after replacing drawables, so the view is measured
     * again with them.
     */
    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(start: Int, top: Int, end: Int, bottom: Int) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        requestLayout()
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        requestLayout()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (!isFocusable) {
            return
        }
        alpha = if (focused) 1f else .75f
        if (focused) {
            // super.setSelected skips the override, so wasSelected keeps the selection that
            // callers chose rather than the forced focus state.
            super.setSelected(true)
        } else {
            super.setSelected(wasSelected)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Records the selection set by callers, which onFocusChanged restores after focus leaves.
        wasSelected = selected
    }

    private fun getDrawable(resId: Int): Drawable? {
        return when (resId) {
            0 -> null
            else -> context.getDrawableCompat(resId)
        }
    }
}
