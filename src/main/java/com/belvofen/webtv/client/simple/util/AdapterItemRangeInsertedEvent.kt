/*
 * Records where an inserted item range begins and how many items it holds, as an EventType value.
 */
package com.belvofen.webtv.client.simple.util

data class AdapterItemRangeInsertedEvent(
    val positionStart: Int,
    val itemCount: Int
) : EventType
