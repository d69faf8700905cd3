/*
 * Routes a raw KeyEvent to callbacks that report unhandled by default. A Back press goes to
 * onBackPressed and any other press to onKeyDown. Releases of every key, Back included, go to
 * onKeyUp.
 */
package com.belvofen.webtv.client.simple.util

import android.view.KeyEvent

/**
 * KeyEventListener
 *
 * A listener for intercepting key events.
 */
interface KeyEventListener {
    fun onKeyDown(code: Int): Boolean = false

    fun onKeyUp(code: Int): Boolean = false

    fun onBackPressed(): Boolean = false

    fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // A null event counts as unhandled.
        event ?: return false

        return when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK -> onBackPressed()
                    else -> onKeyDown(event.keyCode)
                }
            }
            KeyEvent.ACTION_UP -> {
                onKeyUp(event.keyCode)
            }
            else -> false
        }
    }
}
