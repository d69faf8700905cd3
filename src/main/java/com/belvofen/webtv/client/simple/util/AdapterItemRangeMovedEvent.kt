/*
 * Holds the source position, target position and item count of a moved item range, as an
 * EventType.
 */
package com.belvofen.webtv.client.simple.util

data class AdapterItemRangeMovedEvent(
    val fromPosition: Int,
    val toPosition: Int,
    val itemCount: Int
) : EventType
