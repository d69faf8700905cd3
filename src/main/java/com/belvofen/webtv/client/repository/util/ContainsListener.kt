/*
 * Re-checks presence only when the changed key equals the watched key; a null changed key never
 * matches the non-null key, so it emits nothing.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.subjects.BehaviorSubject

internal class ContainsListener(
    private val callable: ContainsCallable,
    private val subject: BehaviorSubject<Boolean>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, changedKey: String?) {
        if (changedKey == callable.key) {
            subject.onNext(preferences.contains(changedKey))
        }
    }
}
