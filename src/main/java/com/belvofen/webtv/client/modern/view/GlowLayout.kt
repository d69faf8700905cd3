/*
 * Raises the frame on the z axis by 8 dp while it holds focus and drops it back to zero when focus
 * leaves.
 */
package com.belvofen.webtv.client.modern.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Card frame that shows its focus by raising itself. */
class GlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Density turns dp into px: at density 2 the rise is 16 px.
        translationZ = if (gainFocus) resources.displayMetrics.density * 8 else 0f
    }
}
