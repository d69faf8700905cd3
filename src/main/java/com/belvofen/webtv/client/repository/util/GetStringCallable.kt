package com.belvofen.webtv.client.repository.util

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.Callable

// Emits the current value, then again on every change of the key until disposed.
internal class GetStringCallable(
    val outer: RxSharedPreferences,
    val key: String,
    val defValue: String,
) : Callable<Observable<String>> {
    /**
     * Runs once per subscription through defer. Seeded with the current value, or defValue when
     * the key is absent.
     */
    override fun call(): Observable<String> {
        val subject = BehaviorSubject.createDefault(outer.preferences.getString(key, defValue) ?: defValue)
        val listener = GetStringListener(this, subject)
        outer.preferences.registerOnSharedPreferenceChangeListener(listener)
        // Disposing unregisters the listener. Without that, the preferences would keep calling it
        // after the subscriber is gone.
        return subject.doOnDispose(GetStringDisposeAction(this, listener))
    }
}
