package com.belvofen.webtv.client.modern.model.data

/**
 * Items of one screen row; equal when the items are equal in order.
 */
open class Row<T>(items: Collection<T>) : ArrayList<T>(items)
