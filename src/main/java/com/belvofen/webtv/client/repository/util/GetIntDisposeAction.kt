/*
 * Called by doOnDispose; detaches the int listener so the preferences stop notifying a subject
 * that no subscriber observes.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.functions.Action

internal class GetIntDisposeAction(
    private val callable: GetIntCallable,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : Action {
    override fun run() {
        callable.outer.preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
