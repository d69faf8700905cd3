/*
 * Paints a solid color over what this leanback video surface view draws. The color is either set
 * at once, or faded from the current color over 100 ms by an animator that calls the one-argument
 * setter.
 */
package com.belvofen.webtv.client.modern.view

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.leanback.widget.VideoSurfaceView

class ForegroundSurfaceView : VideoSurfaceView {

  private var foregroundColor = 0
  private var colorAnimation: ValueAnimator? = null


  /**
   * SurfaceView skips draw by default, so each constructor clears this flag to let the draw
   * override run.
   */
  constructor(context: Context) : super(context) {
    setWillNotDraw(false)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setWillNotDraw(false)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
      defStyle) {
    setWillNotDraw(false)
  }


  fun setForegroundColor(color: Int) {
    foregroundColor = color
    invalidate()
  }

  fun setForegroundColor(color: Int, animate: Boolean) {
    if (!animate) setForegroundColor(color)
    else {
      // Cancelling first stops an earlier fade from still writing its colors after the new one
      // starts.
      colorAnimation?.cancel()
      // Animates through setForegroundColor(Int), looked up by the property name
      colorAnimation = ObjectAnimator.ofInt(this, "foregroundColor", foregroundColor, color)
      colorAnimation?.setEvaluator(ArgbEvaluator())
      colorAnimation?.duration = 100
      colorAnimation?.start()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    colorAnimation?.cancel()
    colorAnimation = null
  }

  /**
   * The color is drawn after super.draw, so it covers the view's own drawing.
   */
  override fun draw(canvas: Canvas) {
    super.draw(canvas)
    canvas.drawColor(foregroundColor)
  }
}
