/*
 * Unregisters the listener paired with this subscription once it is disposed, so later preference
 * changes stop reaching its subject.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.functions.Action

internal class ContainsDisposeAction(
    private val callable: ContainsCallable,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : Action {
    override fun run() {
        callable.outer.preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
