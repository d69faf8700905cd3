/*
 * Calls the listener on the main thread after a stretch with no reported activity, four hours by
 * default. Construction starts the countdown, notifyActivityPerformed restarts it and close
 * cancels it. Once the listener fires, nothing is scheduled again until activity is reported.
 */
package com.belvofen.webtv.client.simple.util

import android.os.Handler
import android.os.Looper
import java.io.Closeable
import java.util.concurrent.TimeUnit

class InactivityTracker(private val listener: OnInactivityListener, private val timeout: Long = DEFAULT_INACTIVE_TIMEOUT) : Closeable {
    companion object {
        val DEFAULT_INACTIVE_TIMEOUT = TimeUnit.HOURS.toMillis(4)
    }

    interface OnInactivityListener {
        fun onInactive()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val inactiveAction = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            listener.onInactive()
        }
    }

    init {
        handler.postDelayed(inactiveAction, timeout)
    }

    override fun close() {
        handler.removeCallbacks(inactiveAction)
    }

    fun notifyActivityPerformed() {
        // Removing first keeps at most one pending callback, so the timeout counts from the latest
        // activity.
        handler.removeCallbacks(inactiveAction)
        handler.postDelayed(inactiveAction, timeout)
    }
}
