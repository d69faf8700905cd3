/*
 * Wraps a SharedPreferences instance so each stored value can be watched as an RxJava stream, and
 * changed through a chainable editor that also accepts string resource keys. Each getter defers
 * its work, so every subscriber gets its own BehaviorSubject, seeded with the value read at
 * subscribe time, and its own change listener that re-reads the key when it changes. Overloads
 * taking an Int resource id resolve it through the stored Context and delegate to the String
 * version. Writes go through edit(), and observers only see them once commit() or apply() fires
 * the registered listeners.
 */
package com.belvofen.webtv.client.modern.util

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RxSharedPreferences(private val context: Context, private val preferences: SharedPreferences) {

    /**
     * Reads and writes the app's default preferences file.
     */
    constructor(context: Context) : this(context, PreferenceManager.getDefaultSharedPreferences(context))

    /**
     * The name and mode are passed unchanged to Context.getSharedPreferences.
     */
    constructor(context: Context, name: String, mode: Int) : this(context, context.getSharedPreferences(name, mode))

    /**
     * The id is resolved once, when this method is called, not on each subscription.
     */
    fun contains(@StringRes key: Int): Observable<Boolean> = contains(context.getString(key))

    // Each observable emits the current value, then again whenever its key changes;
    // the change listener is unregistered when the subscription is disposed.
    fun contains(key: String): Observable<Boolean> {
        // Without defer, the seed would be read when contains() is called, and all subscribers
        // would share one subject and one listener, so a late subscriber could start from a stale
        // value.
        return Observable.defer {
            val subject = BehaviorSubject.createDefault(preferences.contains(key))
            // The lambda's preferences parameter shadows the field and is the instance that fired.
            // Removing the key emits false. A notification with a null key matches no watched key,
            // so it emits nothing.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, changedKey ->
                if (changedKey == key) {
                    subject.onNext(preferences.contains(changedKey))
                }
            }
            // Registration happens per subscription, so two subscribers to the same observable
            // register two listeners.
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun getBoolean(@StringRes key: Int, defValue: Boolean = false): Observable<Boolean> {
        return getBoolean(context.getString(key), defValue)
    }

    fun getBoolean(key: String, defValue: Boolean = false): Observable<Boolean> {
        // An exception thrown inside defer, such as a ClassCastException when the key holds a
        // non-Boolean, reaches the subscriber as onError instead of being thrown from getBoolean.
        return Observable.defer {
            // For example, getBoolean("k", true) with nothing stored emits true. After
            // putBoolean("k", false).apply() it emits false, and after remove("k") it emits true
            // again.
            val subject = BehaviorSubject.createDefault(preferences.getBoolean(key, defValue))
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, changedKey ->
                if (changedKey == key) {
                    // There is no distinct filter, so every notification for this key emits, even
                    // if the value read back is equal to the last one.
                    subject.onNext(preferences.getBoolean(changedKey, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun getInt(@StringRes key: Int, defValue: Int = 0): Observable<Int> {
        return getInt(context.getString(key), defValue)
    }

    fun getInt(key: String, defValue: Int = 0): Observable<Int> {
        return Observable.defer {
            // An absent key seeds defValue, 0 unless given.
            val subject = BehaviorSubject.createDefault(preferences.getInt(key, defValue))
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, changedKey ->
                if (changedKey == key) {
                    subject.onNext(preferences.getInt(changedKey, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun getAll(): Observable<MutableMap<String, *>> {
        return Observable.defer {
            // The seed is the full map of every stored entry at subscribe time.
            val subject = BehaviorSubject.createDefault(preferences.all)
            // The changed key is ignored, so a change to any key re-emits the whole map.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { changedPreferences, _ ->
                subject.onNext(changedPreferences.all)
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun getLong(@StringRes key: Int, defValue: Long = 0): Observable<Long> {
        return getLong(context.getString(key), defValue)
    }

    fun getLong(key: String, defValue: Long = 0): Observable<Long> {
        return Observable.defer {
            // An absent key seeds defValue, 0L unless given.
            val subject = BehaviorSubject.createDefault(preferences.getLong(key, defValue))
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, changedKey ->
                if (changedKey == key) {
                    subject.onNext(preferences.getLong(changedKey, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun getFloat(@StringRes key: Int, defValue: Float = 0F): Observable<Float> {
        return getFloat(context.getString(key), defValue)
    }

    fun getFloat(key: String, defValue: Float = 0F): Observable<Float> {
        return Observable.defer {
            // An absent key seeds defValue, 0F unless given.
            val subject = BehaviorSubject.createDefault(preferences.getFloat(key, defValue))
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, changedKey ->
                if (changedKey == key) {
                    subject.onNext(preferences.getFloat(changedKey, defValue))
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun getStringSet(@StringRes key: Int, defValues: Set<String> = emptySet()): Observable<Set<String>> {
        return getStringSet(context.getString(key), defValues)
    }

    fun getStringSet(key: String, defValues: Set<String> = emptySet()): Observable<Set<String>> {
        return Observable.defer {
            // An absent key seeds defValues, which is the empty set unless given.
            val subject = BehaviorSubject.createDefault(preferences.getStringSet(key, defValues))
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, changedKey ->
                if (changedKey == key) {
                    // The elvis keeps the stream free of nulls: when the read returns null,
                    // defValues is emitted.
                    subject.onNext(preferences.getStringSet(changedKey, defValues) ?: defValues)
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun getString(@StringRes key: Int, defValue: String = ""): Observable<String> {
        return getString(context.getString(key), defValue)
    }

    fun getString(key: String, defValue: String = ""): Observable<String> {
        return Observable.defer {
            // An absent key seeds defValue, the empty string unless given.
            val subject = BehaviorSubject.createDefault(preferences.getString(key, defValue))
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, changedKey ->
                if (changedKey == key) {
                    // As with string sets, a null read falls back to defValue, so subscribers
                    // never receive null.
                    subject.onNext(preferences.getString(changedKey, defValue) ?: defValue)
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            subject.doOnDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    /**
     * Each call builds a new wrapper around its own platform editor, so pending changes belong to
     * the returned instance only.
     */
    fun edit(): Editor {
        return object : Editor {

            /**
             * Created once per edit() call. Every put, remove and clear on this wrapper piles up
             * here until commit() or apply().
             */
            private val editor = preferences.edit()

            /**
             * Returning the wrapper, not the platform editor, keeps chained calls typed as Editor,
             * so the Int-key overloads stay callable after any step.
             */
            override fun clear(): Editor {
                editor.clear()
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

            override fun putBoolean(key: String, value: Boolean): Editor {
                editor.putBoolean(key, value)
                return this
            }

            /**
             * A null set is passed through to the platform editor unchanged.
             */
            override fun putStringSet(key: String, values: Set<String>?): Editor {
                editor.putStringSet(key, values)
                return this
            }

            override fun putFloat(key: String, value: Float): Editor {
                editor.putFloat(key, value)
                return this
            }

            override fun putString(key: String, value: String?): Editor {
                editor.putString(key, value)
                return this
            }

            /**
             * Resolves the id to its key string, then reuses the String overload, so both paths
             * write through the same platform editor.
             */
            override fun putLong(@StringRes key: Int, value: Long): Editor {
                return putLong(context.getString(key), value)
            }

            override fun putInt(@StringRes key: Int, value: Int): Editor {
                return putInt(context.getString(key), value)
            }

            override fun remove(@StringRes key: Int): Editor {
                return remove(context.getString(key))
            }

            override fun putBoolean(@StringRes key: Int, value: Boolean): Editor {
                return putBoolean(context.getString(key), value)
            }

            /**
             * The non-null set is accepted by the nullable String overload.
             */
            override fun putStringSet(@StringRes key: Int, values: Set<String>): Editor {
                return putStringSet(context.getString(key), values)
            }

            override fun putFloat(@StringRes key: Int, value: Float): Editor {
                return putFloat(context.getString(key), value)
            }

            override fun putString(@StringRes key: Int, value: String): Editor {
                return putString(context.getString(key), value)
            }

            /**
             * Writes synchronously and returns whether the write succeeded; listeners fire once
             * the change is in memory.
             */
            override fun commit(): Boolean {
                return editor.commit()
            }

            /**
             * Updates memory at once and writes to disk in the background, returning nothing about
             * success.
             */
            override fun apply() {
                editor.apply()
            }
        }
    }

    /**
     * Narrows the inherited return types to Editor so that chains starting from edit() never drop
     * back to the platform type.
     */
    interface Editor : SharedPreferences.Editor {

        override fun clear(): Editor
        override fun putLong(key: String, value: Long): Editor
        override fun putInt(key: String, value: Int): Editor
        override fun remove(key: String): Editor
        override fun putBoolean(key: String, value: Boolean): Editor
        override fun putStringSet(key: String, values: Set<String>?): Editor
        override fun putFloat(key: String, value: Float): Editor
        override fun putString(key: String, value: String?): Editor
        /**
         * These Int overloads have no counterpart in SharedPreferences.Editor and are reachable
         * only through this type.
         */
        fun putLong(@StringRes key: Int, value: Long): Editor
        fun putInt(@StringRes key: Int, value: Int): Editor
        fun remove(@StringRes key: Int): Editor
        fun putBoolean(@StringRes key: Int, value: Boolean): Editor
        fun putStringSet(@StringRes key: Int, values: Set<String>): Editor
        fun putFloat(@StringRes key: Int, value: Float): Editor
        fun putString(@StringRes key: Int, value: String): Editor
    }
}
