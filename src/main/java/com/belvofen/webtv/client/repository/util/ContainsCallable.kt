package com.belvofen.webtv.client.repository.util

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.Callable

// Emits whether the key is present, then again on every change of that key until disposed.
internal class ContainsCallable(
    val outer: RxSharedPreferences,
    val key: String,
) : Callable<Observable<Boolean>> {
    /**
     * Runs once per subscription through defer. The subject is seeded with the current presence,
     * so a new subscriber gets a value at once.
     */
    override fun call(): Observable<Boolean> {
        val subject = BehaviorSubject.createDefault(outer.preferences.contains(key))
        val listener = ContainsListener(this, subject)
        outer.preferences.registerOnSharedPreferenceChangeListener(listener)
        // Disposing unregisters the listener. Without that, the preferences would keep calling it
        // and keep the subject reachable.
        return subject.doOnDispose(ContainsDisposeAction(this, listener))
    }
}
