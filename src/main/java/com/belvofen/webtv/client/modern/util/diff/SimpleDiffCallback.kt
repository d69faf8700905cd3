/*
 * Leanback diffing: same item only for the same reference, same contents whenever equals holds.
 */
package com.belvofen.webtv.client.modern.util.diff

import androidx.leanback.widget.DiffCallback

object SimpleDiffCallback : DiffCallback<Any>() {
    override fun areContentsTheSame(old: Any, new: Any): Boolean =
        old == new

    override fun areItemsTheSame(old: Any, new: Any): Boolean =
        old === new
}
