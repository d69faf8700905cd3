/*
 * Wraps a value that may be null in a non-null data class, with flags telling whether a value is
 * held.
 */
package com.belvofen.webtv.client.simple.util

data class Nullable<T>(val value: T? = null) {
    val isNull = value == null
    val isNotNull = value != null
}
