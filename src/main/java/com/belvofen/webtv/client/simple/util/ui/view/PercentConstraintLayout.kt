/*
 * Lets children of a ConstraintLayout take a width or height that is a fraction of the device
 * screen. During inflation, generateLayoutParams(attrs) reads each child's fractions into the
 * nested LayoutParams. Their observable setters turn a fraction into pixels at the moment it is
 * set, and later display changes do not recompute it.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvofen.webtv.client.R
import kotlin.properties.Delegates

/**
 * Allows using percentage in width and height of views inside this layout
 */
class PercentConstraintLayout : ConstraintLayout {

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyle: Int = 0
    ) : super(context, attrs, defStyle)

    /**
     * Returning false for any other params type makes ViewGroup rebuild them through
     * generateLayoutParams(p) on addView, so children end up with this class's params.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * The argument's static type selects the ViewGroup.LayoutParams constructor, even when p is a
     * ConstraintLayout.LayoutParams.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    class LayoutParams : ConstraintLayout.LayoutParams {

        /**
         * Width of the view with respect to width of the screen
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var widthPercent: Float by Delegates.observable(-1f) { _, old, new ->
            if (old != new) {
                // The fraction applies to the full display, not the parent: 0.25 on a
                // 1920-pixel-wide screen gives 480 px, truncated by toInt, and any negative value
                // gives WRAP_CONTENT.
                width = Resources.getSystem().displayMetrics.widthPixels.let { screenWidth ->
                    if (new < 0) WRAP_CONTENT else (screenWidth * new).toInt()
                }
            }
        }

        /**
         * Height of the view with respect to height of the screen
         */
        var heightPercent: Float by Delegates.observable(-1f) { _, old, new ->
            if (old != new) {
                height = Resources.getSystem().displayMetrics.heightPixels.let { screenHeight ->
                    if (new < 0) WRAP_CONTENT else (screenHeight * new).toInt()
                }
            }
        }

        constructor(width: Int, height: Int) : super(width, height)

        @Suppress("CanBeParameter")
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            if (attrs != null) {
                val a = c.obtainStyledAttributes(attrs, R.styleable.PercentConstraintLayout_Layout)
                // The current -1 is the fallback, so when the attribute is absent the observer
                // sees no change and the size parsed by the superclass stays.
                widthPercent = a.getFloat(R.styleable.PercentConstraintLayout_Layout_widthPercent, widthPercent)
                heightPercent = a.getFloat(R.styleable.PercentConstraintLayout_Layout_heightPercent, heightPercent)
                a.recycle()
            }
        }

        constructor(source: ConstraintLayout.LayoutParams) : super(source)

        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
