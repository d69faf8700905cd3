/*
 * Seek bar for D-pad and media keys whose step grows the longer seeking continues. Each left/right
 * or rewind/fast-forward press takes the current delta as the key increment. It also starts a
 * 3-second doubling timer if none is running and reschedules a 250 ms reset. Steps run 15000,
 * 30000, 60000, 120000, then stay at 240000 until presses pause for 250 ms.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatSeekBar
import java.util.concurrent.TimeUnit

class VideoSeekBar : AppCompatSeekBar {
    private var isIncrementActionPosted = false
    val minDelta = TimeUnit.SECONDS.toMillis(15)
    val maxDelta = TimeUnit.MINUTES.toMillis(4)
    var delta: Long = minDelta

    // Restores the initial step once keys stop arriving
    private val resetDeltaAction = object : Runnable {
        override fun run() {
            delta = minDelta
            removeCallbacks(incrementDeltaAction)
            isIncrementActionPosted = false
        }
    }

    // Doubles the step every 3 seconds while seeking continues, capped at maxDelta
    private val incrementDeltaAction = object : Runnable {
        override fun run() {
            delta = if (delta >= maxDelta) maxDelta else delta * 2
            // Rescheduling stops once the reset has cleared the flag.
            if (isIncrementActionPosted) {
                postDelayed(this, 3000)
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun getIncrementValue(): Int {
        val value = delta
        if (!isIncrementActionPosted) {
            postDelayed(incrementDeltaAction, 3000)
            isIncrementActionPosted = true
        }
        removeCallbacks(resetDeltaAction)
        // Each press pushes the reset back, so only a gap longer than 250 ms between presses
        // restores the 15-second step.
        postDelayed(resetDeltaAction, 250)
        return value.toInt()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // At either end the key is left unhandled, and the acceleration timers are not
            // touched.
            if (progress == 0) {
                return false
            }
            keyProgressIncrement = getIncrementValue()
            // Rewind is passed to the base class as DPAD_LEFT, so it moves progress the same way.
            return super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, event)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            if (progress >= max) {
                return false
            }
            keyProgressIncrement = getIncrementValue()
            return super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, event)
        } else if (keyCode == KeyEvent.KEYCODE_MINUS || keyCode == KeyEvent.KEYCODE_EQUALS || keyCode == KeyEvent.KEYCODE_PLUS) {
            // Reporting these keys as unhandled keeps the base seek bar from changing progress
            // with them.
            return false
        }

        return super.onKeyDown(keyCode, event)
    }
}
