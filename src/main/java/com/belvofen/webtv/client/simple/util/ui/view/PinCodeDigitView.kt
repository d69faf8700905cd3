/*
 * Shows one editable PIN digit as a bullet, except for a few seconds after it changes or while
 * focus has just arrived. Two BehaviorSubjects hold the digit and the masked flag, and their
 * latest values together drive the text, so key and focus handling only push values into them.
 * unmask shows the digit and posts maskRunnable to hide it again 3000 ms later, restarting that
 * timer on each call.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

class PinCodeDigitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val content: View =
        LayoutInflater.from(context).inflate(R.layout.view_pin_code_digit, this, true)
    private val upIcon: View = content.findViewById(R.id.upIcon)
    private val downIcon: View = content.findViewById(R.id.downIcon)
    internal val digitView: TextView = content.findViewById(R.id.digit)
    private val mDigit: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val masked: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    /**
     * Out-of-range writes are dropped, so DPAD_UP at 9 computes 10 and the digit stays 9, with no
     * wraparound.
     */
    var digit: Int
        get() = mDigit.value ?: 0
        set(value) {
            if (value in 0..9) {
                mDigit.onNext(value)
            }
        }

    init {
        orientation = VERTICAL
        isFocusable = true
        // Change text of the view
        val digit = mDigit.distinctUntilChanged()
        val masked = masked.distinctUntilChanged()
        // Both subjects start with a default, so combineLatest has a pair from the start and the
        // first text is the bullet.
        bind(Observables.combineLatest(digit, masked)) { (digit, masked) ->
            digitView.text = if (!masked) digit.toString() else "•"
        }
        // Init the view
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PinCodeDigitView)
            // An attribute outside 0..9 is ignored by the setter, leaving 0.
            this.digit = a.getInteger(R.styleable.PinCodeDigitView_digit, 0)
            a.recycle()
        }
        // Code in this init block must not call unmask, because maskRunnable is declared below and
        // is initialized only after init runs.
        initView(isFocused)
    }

    private val maskRunnable = Runnable {
        masked.onNext(true)
    }

    private fun unmask() {
        masked.onNext(false)
        // Removing the pending runnable first restarts the 3000 ms window instead of letting an
        // earlier post mask the new digit early.
        removeCallbacks(maskRunnable)
        postDelayed(maskRunnable, 3000)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                digit++
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                digit--
            }
            KeyEvent.KEYCODE_0 -> digit = 0
            KeyEvent.KEYCODE_1 -> digit = 1
            KeyEvent.KEYCODE_2 -> digit = 2
            KeyEvent.KEYCODE_3 -> digit = 3
            KeyEvent.KEYCODE_4 -> digit = 4
            KeyEvent.KEYCODE_5 -> digit = 5
            KeyEvent.KEYCODE_6 -> digit = 6
            KeyEvent.KEYCODE_7 -> digit = 7
            KeyEvent.KEYCODE_8 -> digit = 8
            KeyEvent.KEYCODE_9 -> digit = 9
            else -> return super.onKeyDown(keyCode, event)
        }
        unmask()
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a pending mask so the posted runnable does not outlive the view's attachment.
        removeCallbacks(maskRunnable)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        initView(gainFocus)
        if (gainFocus) {
            unmask()
        } else {
            // Losing focus masks at once rather than waiting for the timer.
            removeCallbacks(maskRunnable)
            masked.onNext(true)
        }
    }

    private fun initView(gainFocus: Boolean) {
        upIcon.visibility = if (gainFocus) View.VISIBLE else View.INVISIBLE
        downIcon.visibility = if (gainFocus) View.VISIBLE else View.INVISIBLE
        digitView.isSelected = gainFocus
    }
}
