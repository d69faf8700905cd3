/*
 * Unregisters the string listener when its subscription is disposed, so later edits to the key
 * stop reaching its subject.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.functions.Action

internal class GetStringDisposeAction(
    private val callable: GetStringCallable,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : Action {
    override fun run() {
        callable.outer.preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
