/*
 * Lazily creates one T for each subclass object with double-checked locking, building it from the
 * application context on the first getInstance call.
 */
package com.belvofen.webtv.client.simple.util

import android.content.Context

abstract class AndroidSingleton<T> {
    @Volatile
    private var mInstance: T? = null

    fun getInstance(context: Context): T =
        mInstance ?: synchronized(this) {
            // The second check inside the lock stops two racing threads from each creating an
            // instance.
            mInstance ?: onCreateInstance(context.applicationContext).also { mInstance = it }
        }

    protected abstract fun onCreateInstance(context: Context): T
}
