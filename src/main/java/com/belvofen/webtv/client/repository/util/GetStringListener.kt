/*
 * Emits only for the watched key; the elvis fallback swaps a null from getString for the
 * callable's defValue, since RxJava 2 subjects reject null items.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.subjects.BehaviorSubject

internal class GetStringListener(
    private val callable: GetStringCallable,
    private val subject: BehaviorSubject<String?>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, changedKey: String?) {
        if (changedKey == callable.key) {
            subject.onNext(preferences.getString(changedKey, callable.defValue) ?: callable.defValue)
        }
    }
}
