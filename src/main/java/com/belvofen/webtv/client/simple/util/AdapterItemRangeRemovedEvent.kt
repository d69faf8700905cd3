/*
 * Records where a removed item range begins and how many items it covers, as an EventType value.
 */
package com.belvofen.webtv.client.simple.util

data class AdapterItemRangeRemovedEvent(
    val positionStart: Int,
    val itemCount: Int
) : EventType
