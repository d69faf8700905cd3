/*
 * Re-reads the float only for the watched key, falling back to the callable's defValue after
 * removal; other keys and a null key emit nothing.
 */
package com.belvofen.webtv.client.repository.util

import android.content.SharedPreferences

import io.reactivex.subjects.BehaviorSubject

internal class GetFloatListener(
    private val callable: GetFloatCallable,
    private val subject: BehaviorSubject<Float>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, changedKey: String?) {
        if (changedKey == callable.key) {
            subject.onNext(preferences.getFloat(changedKey, callable.defValue))
        }
    }
}
