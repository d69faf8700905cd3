package com.belvofen.webtv.client.repository.util

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.Callable

// Emits the current value, then again on every change of the key until disposed.
internal class GetLongCallable(
    val outer: RxSharedPreferences,
    val key: String,
    val defValue: Long,
) : Callable<Observable<Long>> {
    /**
     * Runs once per subscription through defer. Seeded with the current value, or defValue when
     * the key is absent.
     */
    override fun call(): Observable<Long> {
        val subject = BehaviorSubject.createDefault(outer.preferences.getLong(key, defValue))
        val listener = GetLongListener(this, subject)
        outer.preferences.registerOnSharedPreferenceChangeListener(listener)
        // Disposing unregisters the listener. Without that, the preferences would keep calling it
        // after the subscriber is gone.
        return subject.doOnDispose(GetLongDisposeAction(this, listener))
    }
}
