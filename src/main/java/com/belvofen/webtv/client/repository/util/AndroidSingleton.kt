/*
 * Lazily builds a single instance per AndroidSingleton object from the application context;
 * resetInstance passes it to onDestroyInstance and clears it, so the next getInstance builds a new
 * one.
 */
package com.belvofen.webtv.client.repository.util

import android.content.Context

abstract class AndroidSingleton<T : Any> {

    @Volatile
    private var mInstance: T? = null

    fun getInstance(context: Context): T {
        return mInstance ?: synchronized(this) {
            // Checked again under the lock so two callers that both saw null still create only one
            // instance.
            if (mInstance == null) {
                mInstance = onCreateInstance(context.applicationContext)
            }
            mInstance!!
        }
    }

    fun resetInstance() {
        mInstance?.let(this::onDestroyInstance)
        mInstance = null
    }

    open fun onDestroyInstance(instance: T) {}

    protected abstract fun onCreateInstance(context: Context): T
}
