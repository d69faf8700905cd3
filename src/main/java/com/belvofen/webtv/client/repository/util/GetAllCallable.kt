package com.belvofen.webtv.client.repository.util

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.Callable

// Emits all entries, then again after every change of any key until disposed.
internal class GetAllCallable(
    val outer: RxSharedPreferences
) : Callable<Observable<Map<String, *>>> {
    /**
     * Runs once per subscription through defer. The subject is seeded with a snapshot of all
     * entries, so a subscriber gets one at once.
     */
    override fun call(): Observable<Map<String, *>> {
        val subject = BehaviorSubject.createDefault(outer.preferences.all)
        val listener = GetAllListener(subject)
        outer.preferences.registerOnSharedPreferenceChangeListener(listener)
        // Disposing unregisters the listener, which ends emissions and lets the subject be
        // released.
        return subject.doOnDispose(GetAllDisposeAction(this, listener))
    }
}
