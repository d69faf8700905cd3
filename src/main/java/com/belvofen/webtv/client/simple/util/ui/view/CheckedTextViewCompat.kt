/*
 * A CheckedTextView that loads start, top, end and bottom compound drawables from its own
 * styleable attributes. While focusable, it sets its opacity to 1 when focused and 0.75 otherwise,
 * both at construction and on each focus change.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.CheckedTextView
import androidx.annotation.AttrRes
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.getDrawableCompat

class CheckedTextViewCompat : CheckedTextView {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyle) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CheckedTextViewCompat)

            // Indices into R.styleable.CheckedTextViewCompat
            val start = getDrawable(a.getResourceId(2, 0))
            val top = getDrawable(a.getResourceId(3, 0))
            val end = getDrawable(a.getResourceId(1, 0))
            val bottom = getDrawable(a.getResourceId(0, 0))

            // Start and end follow layout direction, so in a right-to-left layout start is on the
            // right. A missing attribute gives resource id 0, which getDrawable turns into null,
            // leaving that side empty.
            setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

            a.recycle()
        }

        // The first alpha is set here because onFocusChanged runs only on later changes.
        if (isFocusable) {
            alpha = if (isFocused) 1f else 0.75f
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // A view that is not focusable keeps its current alpha.
        if (!isFocusable) { return }
        alpha = if (focused) 1f else 0.75f
    }

    private fun getDrawable(resId: Int): Drawable? =
        if (resId != 0) context.getDrawableCompat(resId) else null
}
