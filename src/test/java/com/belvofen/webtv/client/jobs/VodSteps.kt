package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import org.junit.Assert.assertTrue

/** Texts inside the focused view (what the user sees highlighted). */
internal fun Device.focusedTexts(): List<String> = focused()?.let(::texts).orEmpty().filter { it.isNotEmpty() }

/** Presses [key] until the focused view shows [text], as a user watching the highlight does (at most [max] presses). */
internal fun Device.moveTo(key: String, text: String, max: Int = 8) {
    repeat(max) { if (text in focusedTexts()) return; keys(key) }
    assertTrue("focus did not reach \"$text\" with $key: ${focusedTexts()}", text in focusedTexts())
}

/** Presses [key] until the view with [id] (an image button, say) has focus (at most [max] presses). */
internal fun Device.moveToId(key: String, id: Int, max: Int = 8) {
    repeat(max) { if (focused()?.id == id) return; keys(key) }
    assertTrue("focus did not reach ${focused()?.resources?.getResourceEntryName(id)} with $key", focused()?.id == id)
}
