/*
 * Removes the long listener at dispose time, using the same preferences object the callable
 * registered it with.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.functions.Action

internal class GetLongDisposeAction(
    private val callable: GetLongCallable,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : Action {
    override fun run() {
        callable.outer.preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
