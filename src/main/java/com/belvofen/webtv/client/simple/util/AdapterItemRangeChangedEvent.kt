/*
 * Carries the start position, item count and optional payload of a changed item range as an
 * EventType.
 */
package com.belvofen.webtv.client.simple.util

data class AdapterItemRangeChangedEvent(
    val positionStart: Int,
    val itemCount: Int,
    val payload: Any?
) : EventType
