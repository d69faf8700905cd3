/*
 * Builds one subscriber's string-set stream: a subject seeded with the current set, fed by a key
 * listener that dispose unregisters.
 */
package com.belvofen.webtv.client.repository.util

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.Callable

// Emits the current value, then again on every change of the key until disposed.
internal class GetStringSetCallable(
    val outer: RxSharedPreferences,
    val key: String,
    val defValues: Set<String>,
) : Callable<Observable<Set<String>>> {
    override fun call(): Observable<Set<String>> {
        // The explicit type argument fixes the subject to Set<String>, the type
        // GetStringSetListener takes; a null read falls back to defValues.
        val subject = BehaviorSubject.createDefault<Set<String>>(outer.preferences.getStringSet(key, defValues) ?: defValues)
        val listener = GetStringSetListener(this, subject)
        outer.preferences.registerOnSharedPreferenceChangeListener(listener)
        return subject.doOnDispose(GetStringSetDisposeAction(this, listener))
    }
}
