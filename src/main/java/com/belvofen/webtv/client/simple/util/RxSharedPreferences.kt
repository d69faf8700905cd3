/*
 * Wraps an Android SharedPreferences store so that each value can be read as an RxJava Observable.
 * The Observable emits the current value when subscribed to and emits again whenever that key
 * changes. Each read method uses defer, so every subscriber gets its own BehaviorSubject seeded
 * from the store and its own change listener, and the listener is unregistered when that
 * subscriber disposes. Int-keyed overloads turn a string resource id into a key through the
 * context and then delegate to the String overload. edit() returns an Editor that takes either
 * kind of key and buffers changes in one platform editor until commit or apply.
 */
package com.belvofen.webtv.client.simple.util

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.preference.PreferenceManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The context is kept for the object's lifetime, because the Int-keyed overloads and the Editor
 * resolve resource ids through it on every call.
 */
class RxSharedPreferences(private val context: Context, preferences: SharedPreferences) {
    /**
     * Assigned in the init block below rather than at declaration; every constructor path reaches
     * it, since both secondary constructors delegate to the primary one.
     */
    private val preferences: SharedPreferences

    /**
     * Reads and writes the context's default preferences file.
     */
    constructor(context: Context) : this(
        context,
        PreferenceManager.getDefaultSharedPreferences(context)
    )

    /**
     * Opens the preferences file with the given name and mode through the context.
     */
    constructor(context: Context, name: String, mode: Int) : this(
        context,
        context.getSharedPreferences(name, mode)
    )

    /**
     * The resource id is resolved to a key once, when this method is called, and not again on each
     * subscription.
     */
    fun contains(key: Int): Observable<Boolean> {
        return with(context.getString(key)) { this@RxSharedPreferences.contains(this) }
    }

    fun contains(key: String): Observable<Boolean> {
        // Because of defer, the initial contains check runs at subscription time, not when this
        // method is called, and each subscriber gets a separate subject and listener.
        return Observable.defer {
            val subject = BehaviorSubject.createDefault(preferences.contains(key))
            // The listener hears changes to every key in the file, so it is filtered to this key.
            // It re-checks contains, so removing the key emits false and adding it emits true.
            val listener = OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    subject.onNext(prefs.contains(key))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // The subject never completes, so the listener stays registered until the subscriber
            // disposes. A subscription that is never disposed keeps its listener and subject
            // alive.
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    fun getBoolean(key: Int, defValue: Boolean = false): Observable<Boolean> {
        return with(context.getString(key)) { this@RxSharedPreferences.getBoolean(this, defValue) }
    }

    fun getBoolean(key: String, defValue: Boolean = false): Observable<Boolean> {
        return Observable.defer {
            // If the key is absent, the first emission is defValue; for example, with the default
            // it emits false.
            val subject = BehaviorSubject.createDefault(preferences.getBoolean(key, defValue))
            val listener = OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    // After the key is removed, getBoolean falls back to defValue, so a removal
                    // shows up as an emission of the default.
                    subject.onNext(prefs.getBoolean(key, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    fun getInt(key: Int, defValue: Int = 0): Observable<Int> {
        return with(context.getString(key)) { this@RxSharedPreferences.getInt(this, defValue) }
    }

    /**
     * Works like getBoolean. A missing or removed key yields defValue, which defaults to 0.
     */
    fun getInt(key: String, defValue: Int = 0): Observable<Int> {
        return Observable.defer {
            val subject = BehaviorSubject.createDefault(preferences.getInt(key, defValue))
            val listener = OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    subject.onNext(prefs.getInt(key, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    /**
     * Emits a fresh snapshot of the whole store, first on subscription and then after a change to
     * any key, with no key filter.
     */
    fun getAll(): Observable<Map<String, *>> {
        return Observable.defer {
            val subject = BehaviorSubject.createDefault(preferences.all)
            // The changed key is ignored; every change in the file re-reads the full map.
            val listener = OnSharedPreferenceChangeListener { prefs, _ ->
                subject.onNext(prefs.all)
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    fun getLong(key: Int, defValue: Long = 0L): Observable<Long> {
        // Inside with, String has no getLong, so this call resolves to the String overload of this
        // class.
        return with(context.getString(key)) { getLong(this, defValue) }
    }

    fun getLong(key: String, defValue: Long = 0L): Observable<Long> {
        return Observable.defer {
            val subject = BehaviorSubject.createDefault(preferences.getLong(key, defValue))
            val listener = OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    subject.onNext(prefs.getLong(key, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    fun getFloat(key: Int, defValue: Float = 0.0f): Observable<Float> {
        return with(context.getString(key)) { getFloat(this, defValue) }
    }

    /**
     * Works like getInt, with defValue defaulting to 0.0f.
     */
    fun getFloat(key: String, defValue: Float = 0.0f): Observable<Float> {
        return Observable.defer {
            val subject = BehaviorSubject.createDefault(preferences.getFloat(key, defValue))
            val listener = OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    subject.onNext(prefs.getFloat(key, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    fun getStringSet(key: Int, defValues: Set<String> = emptySet()): Observable<Set<String>> {
        return with(context.getString(key)) { getStringSet(this, defValues) }
    }

    fun getStringSet(key: String, defValues: Set<String> = emptySet()): Observable<Set<String>> {
        return Observable.defer {
            val subject =
                BehaviorSubject.createDefault(preferences.getStringSet(key, defValues))
            val listener = OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    // The platform getter's result is nullable in Kotlin, so the elvis operator
                    // substitutes defValues and the subject stays typed as Set<String>.
                    subject.onNext(prefs.getStringSet(key, defValues) ?: defValues)
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    fun getString(key: Int, defValue: String = ""): Observable<String> {
        return with(context.getString(key)) { getString(this, defValue) }
    }

    fun getString(key: String, defValue: String = ""): Observable<String> {
        return Observable.defer {
            val subject = BehaviorSubject.createDefault(preferences.getString(key, defValue))
            val listener = OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    // Same as above: if the platform returns null, the subject emits defValue
                    // instead.
                    subject.onNext(prefs.getString(key, defValue) ?: defValue)
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    /**
     * Each call creates a new platform editor, so changes made through different Editor objects
     * are buffered separately until each one is committed or applied.
     */
    fun edit(): Editor {
        return object : Editor {
            /**
             * Every chained call on this Editor writes into this one platform editor.
             */
            private val editor =
                preferences.edit()

            /**
             * Resolves the resource id to a key, then returns this Editor so the Int-keyed
             * overloads stay available across a chain.
             */
            override fun putLong(key: Int, value: Long): Editor {
                editor.putLong(context.getString(key), value)
                return this
            }

            override fun putInt(key: Int, value: Int): Editor {
                editor.putInt(context.getString(key), value)
                return this
            }

            override fun remove(key: Int): Editor {
                editor.remove(context.getString(key))
                return this
            }

            override fun putBoolean(key: Int, value: Boolean): Editor {
                editor.putBoolean(context.getString(key), value)
                return this
            }

            override fun putStringSet(key: Int, values: Set<String>): Editor {
                editor.putStringSet(context.getString(key), values)
                return this
            }

            override fun putFloat(key: Int, value: Float): Editor {
                editor.putFloat(context.getString(key), value)
                return this
            }

            override fun putString(key: Int, value: String): Editor {
                editor.putString(context.getString(key), value)
                return this
            }

            override fun putLong(key: String, value: Long): Editor {
                editor.putLong(key, value)
                return this
            }

            override fun putInt(key: String, value: Int): Editor {
                editor.putInt(key, value)
                return this
            }

            override fun remove(key: String): Editor {
                editor.remove(key)
                return this
            }

            /**
             * On the platform editor, clear is applied before any puts in the same commit,
             * whatever order they were called in.
             */
            override fun clear(): Editor {
                editor.clear()
                return this
            }

            override fun putBoolean(key: String, value: Boolean): Editor {
                editor.putBoolean(key, value)
                return this
            }

            override fun putStringSet(key: String, values: Set<String>?): Editor {
                editor.putStringSet(key, values)
                return this
            }

            /**
             * Writes synchronously and returns whether the write succeeded. Registered listeners,
             * including those of live subscriptions here, are notified of each changed key.
             */
            override fun commit(): Boolean {
                return editor.commit()
            }

            override fun putFloat(key: String, value: Float): Editor {
                editor.putFloat(key, value)
                return this
            }

            /**
             * Writes asynchronously, with no result to report failure.
             */
            override fun apply() {
                editor.apply()
            }

            override fun putString(key: String, value: String?): Editor {
                editor.putString(key, value)
                return this
            }
        }
    }

    /**
     * Runs during construction, so the store is set before any read or edit method can be called.
     */
    init {
        this.preferences = preferences
    }

    /**
     * Narrows every chained return type to this interface so Int-keyed overloads can follow
     * String-keyed ones in a chain. It also adds Int overloads that take string resource ids as
     * keys.
     */
    interface Editor : SharedPreferences.Editor {
        override fun putLong(key: String, value: Long): Editor
        fun putLong(key: Int, value: Long): Editor
        override fun putInt(key: String, value: Int): Editor
        fun putInt(key: Int, value: Int): Editor
        override fun remove(key: String): Editor
        fun remove(key: Int): Editor
        override fun clear(): Editor
        override fun putBoolean(key: String, value: Boolean): Editor
        fun putBoolean(key: Int, value: Boolean): Editor
        override fun putStringSet(key: String, values: Set<String>?): Editor
        fun putStringSet(key: Int, values: Set<String>): Editor
        override fun putFloat(key: String, value: Float): Editor
        fun putFloat(key: Int, value: Float): Editor
        override fun putString(key: String, value: String?): Editor
        fun putString(key: Int, value: String): Editor
    }
}
