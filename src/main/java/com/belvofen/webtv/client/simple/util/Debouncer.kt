package com.belvofen.webtv.client.simple.util

import android.os.Handler
import android.os.Looper
import java.io.Closeable

// Runs only the last action given within the delay, on the main thread; close() drops a pending one.
class Debouncer : Closeable {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun debounce(delayMillis: Long, action: () -> Unit) {
        pending?.let(handler::removeCallbacks)
        pending = Runnable { pending = null; action() }.also { handler.postDelayed(it, delayMillis) }
    }

    override fun close() {
        pending?.let(handler::removeCallbacks)
        pending = null
    }
}
