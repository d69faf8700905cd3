/*
 * Leanback diff callback treating items as the same when they are equal, and as unchanged when
 * their hash codes match.
 */
package com.belvofen.webtv.client.modern.util

import androidx.leanback.widget.DiffCallback

object DefaultDiffCallback : DiffCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }
}
