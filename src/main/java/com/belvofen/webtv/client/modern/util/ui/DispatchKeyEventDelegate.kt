/*
 * Key-event hooks: dispatchKeyEvent is required; the down, up and long-press hooks return false.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.view.KeyEvent

interface DispatchKeyEventDelegate {

    fun dispatchKeyEvent(event: KeyEvent): Boolean

    fun onKeyDown(event: KeyEvent) = false

    fun onKeyUp(event: KeyEvent) = false

    fun onKeyLongPress(event: KeyEvent) = false
}
