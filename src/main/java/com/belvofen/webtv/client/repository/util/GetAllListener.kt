/*
 * Ignores which key changed and re-reads the whole map on each notification, including one with a
 * null key.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.subjects.BehaviorSubject

internal class GetAllListener(
    private val subject: BehaviorSubject<Map<String, *>>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, changedKey: String?) {
        subject.onNext(preferences.all)
    }
}
