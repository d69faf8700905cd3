/*
 * Makes a ViewPager's page-change scroll duration configurable from a layout attribute, defaulting
 * to 500 ms. It does this by swapping ViewPager's private mScroller, through reflection, for a
 * Scroller that ignores the duration it is asked for and always uses the stored value.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.belvofen.webtv.client.R

class Pager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    init {
        // The scroller is replaced only when the view is inflated with attributes.
        if (attrs != null) context.obtainStyledAttributes(attrs, R.styleable.Pager).run {
            val duration = getInteger(0, 500)
            recycle()
            // If the field lookup or assignment throws, runCatching discards the error and the
            // pager keeps its default scroller.
            runCatching {
                val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
                scrollerField.isAccessible = true
                scrollerField.set(this@Pager, FixedSpeedScroller(this@Pager, context, DecelerateInterpolator()).apply {
                    setScrollDuration(duration)
                })
            }
        }
    }

    private class FixedSpeedScroller : Scroller {
        private var mDuration: Int = 500

        constructor(pager: Pager, context: Context) : super(context)
        constructor(pager: Pager, context: Context, interpolator: Interpolator) : super(context, interpolator)
        constructor(pager: Pager, context: Context, interpolator: Interpolator, flywheel: Boolean) : super(context, interpolator, flywheel)

        /**
         * Both startScroll overloads pass mDuration, so every page scroll takes the configured
         * time whatever its distance.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        fun setScrollDuration(duration: Int) {
            mDuration = duration
        }
    }

}
