/*
 * Inserts the mask's literal characters as the user types forward. beforeTextChanged marks
 * deletions so they are left alone, and isRunning stops the watcher reacting to its own edits.
 */
package com.belvofen.webtv.client.simple.util

import android.text.Editable
import android.text.TextWatcher

class MaskedFormatter(private val mask: String, private val maskChar: Char) : TextWatcher {
    private var isRunning = false
    private var isDeleting = false

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        isDeleting = count > after
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Do nothing
    }

    override fun afterTextChanged(editable: Editable) {
        try {
            if (isRunning || isDeleting) {
                return
            }
            isRunning = true

            val length = editable.length

            // With mask "##/##" and '#' as maskChar, typing "12" gives length 2. Since mask[2] is
            // '/', the text becomes "12/".
            if (length < mask.length) {
                if (mask[length] != maskChar) {
                    editable.append(mask[length])
                } else if (mask[length - 1] != maskChar) {
                    val last = length - 1
                    editable.insert(last, mask, last, length)
                }
            }
        } catch (ignored: Throwable) {
        } finally {
            isRunning = false
        }
    }
}
