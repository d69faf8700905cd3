/*
 * Draws one white bar per level, side by side across the view's width, each rising from the bottom
 * in proportion to its level; assigning new levels redraws.
 */
package com.belvofen.webtv.client.modern.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Audio level bars; [levels] (0..1 each) are set by the player's audio side. */
class ExoVisualizer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    private val paint = Paint().apply { color = Color.WHITE }

    var levels: FloatArray = FloatArray(0)
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (levels.isEmpty()) return
        // Bars share the width evenly: 200 px and 4 levels give 50 px each.
        val w = width.toFloat() / levels.size
        // Levels are clamped, so at height 100 a level of 0.25 tops out at y 75 and 1.3 fills the
        // bar; each bar ends 1 px short of the next.
        levels.forEachIndexed { i, level ->
            canvas.drawRect(i * w, height * (1 - level.coerceIn(0f, 1f)), (i + 1) * w - 1, height.toFloat(), paint)
        }
    }
}
