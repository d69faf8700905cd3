/*
 * A map from keys to Rx subscriptions, kept in insertion order, that owns every Disposable stored
 * in it.
 */
package com.belvofen.webtv.client.modern.util

import io.reactivex.disposables.Disposable

// Disposes values when they are replaced, removed or cleared
class DisposableMap<T> : LinkedHashMap<T, Disposable>() {

    override fun put(key: T, value: Disposable): Disposable? {
        // The previous value is disposed only after the new one is stored.
        return super.put(key, value).also { it?.dispose() }
    }

    override fun remove(key: T): Disposable? {
        return super.remove(key).also { it?.dispose() }
    }

    override fun clear() {
        // Values are disposed before super.clear empties the map, while they can still be reached.
        entries.forEach { it.value.dispose() }
        super.clear()
    }
}
