/*
 * An AppCompatEditText that loads compound drawables from its own styleable attributes. When
 * showKeyboardOnFocus is true, set in XML or in code, it asks the input method manager to show the
 * soft keyboard on gaining focus and to hide it on losing focus.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatEditText
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.getDrawableCompat

class EditTextCompat : AppCompatEditText {

    /**
     * It is read on every focus change, so a change at runtime applies from the next focus change
     * on.
     */
    var showKeyboardOnFocus: Boolean = false

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = R.attr.editTextStyle
    ) : super(context, attrs, defStyle) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.EditTextCompat)

            // Indices into R.styleable.EditTextCompat
            val start = getDrawable(a.getResourceId(2, 0))
            val top = getDrawable(a.getResourceId(3, 0))
            val end = getDrawable(a.getResourceId(1, 0))
            val bottom = getDrawable(a.getResourceId(0, 0))

            setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

            // Index 4 is read with the current false as default, so an absent attribute leaves the
            // keyboard behaviour off.
            showKeyboardOnFocus = a.getBoolean(4, showKeyboardOnFocus)

            a.recycle()
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (!showKeyboardOnFocus) { return }
        // If the cast fails, imm is null and both calls below do nothing.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The request is posted, so it runs after the focus change has finished. The captured
        // focused value picks show or hide, even if focus has moved again by the time it runs.
        post {
            if (focused) {
                imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            } else {
                // windowToken is read when the posted block runs, not when focus changed.
                imm?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    private fun getDrawable(resId: Int): Drawable? =
        if (resId != 0) context.getDrawableCompat(resId) else null
}
