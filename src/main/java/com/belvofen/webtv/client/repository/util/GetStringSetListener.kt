/*
 * Emits only for the watched key, re-reading the set and substituting defValues for a null result,
 * since a subject cannot emit null; other keys are skipped.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.subjects.BehaviorSubject

internal class GetStringSetListener(
    private val callable: GetStringSetCallable,
    private val subject: BehaviorSubject<Set<String>>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, changedKey: String?) {
        if (changedKey == callable.key) {
            subject.onNext(preferences.getStringSet(changedKey, callable.defValues) ?: callable.defValues)
        }
    }
}
