// Stand-in for com.romandanylyk:pageindicatorview (PageIndicatorView): draws `count` dots, the selected one opaque.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Layout attributes such as piv_count are ignored and selection changes are not animated, whereas
 * the library reads them and animates the selection.
 */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var selection = 0

    var count = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    fun setSelected(position: Int) {
        selection = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dot = resources.displayMetrics.density * 6
        setMeasuredDimension(
            resolveSize((count * dot * 2).toInt(), widthMeasureSpec),
            resolveSize((dot * 2).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val step = width.toFloat() / maxOf(count, 1)
        val radius = minOf(step, height.toFloat()) / 4
        for (i in 0 until count) {
            paint.alpha = if (i == selection) 255 else 100
            canvas.drawCircle(step * (i + 0.5f), height / 2f, radius, paint)
        }
    }
}
