/*
 * Reports user activity on this layout: each touch or key event dispatched to it runs the
 * registered Runnables before normal dispatch. onActivated wraps that registration as an
 * Observable that adds one listener per subscriber and removes it when the subscription is
 * disposed.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout

import io.reactivex.Observable

class RxFocusedFrameLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * A set, so adding the same Runnable twice keeps one entry, and one removal drops it.
     */
    private val listeners = HashSet<Runnable>()
    val onActivated: Observable<Unit> = Observable.create<Unit> {
        val listener = Runnable { it.onNext(Unit) }
        addOnActivatedListener(listener)
        it.setCancellable { removeOnActivatedListener(listener) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Iterates a copy so that a listener removing itself during the loop, such as a disposed
        // subscription, does not change the set being iterated.
        listeners.toList().forEach { it.run() }
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        listeners.toList().forEach { it.run() }
        return super.dispatchKeyEvent(event)
    }

    fun addOnActivatedListener(listener: Runnable) {
        listeners.add(listener)
    }

    fun removeOnActivatedListener(listener: Runnable) {
        listeners.remove(listener)
    }
}
