/*
 * On dispose, removes this subscription's listener from the same preferences the callable
 * registered it on, ending boolean updates.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.functions.Action

internal class GetBooleanDisposeAction(
    private val callable: GetBooleanCallable,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : Action {
    override fun run() {
        callable.outer.preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
