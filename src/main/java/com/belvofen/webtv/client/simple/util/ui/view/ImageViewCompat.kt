/*
 * Re-runs its current image and background through convert whenever its size changes, so on API 28
 * vector drawables are re-rasterized at the new width and height. The results are set through the
 * superclass setters, which skips the extra requestLayout that this class's own overrides add.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that converts its drawables to bitmaps on Android 9 (API 28) whenever its size changes.
 */
class ImageViewCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // convert returns the receiver itself on every version except API 28, so elsewhere this
        // re-sets the same drawable.
        val drawable = drawable?.let { it.convert(resources, w, h) }
        super.setImageDrawable(drawable)

        val background = background?.let { it.convert(resources, w, h) }
        super.setBackground(background)
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        requestLayout()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        requestLayout()
    }

    override fun setImageResource(resId: Int) {
        // A zero id clears the image through this class's setImageDrawable override, which also
        // requests layout.
        if (resId != 0) {
            super.setImageResource(resId)
        } else {
            setImageDrawable(null)
        }
    }

    companion object {
        const val TAG = "ImageViewCompat"
    }
}
