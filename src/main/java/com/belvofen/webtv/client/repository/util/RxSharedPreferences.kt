/*
 * Wraps one SharedPreferences instance and turns each read into a cold Observable:
 * Observable.defer invokes the callable's call() once per subscriber, which seeds a
 * BehaviorSubject with the current value and registers its own change listener, removed again on
 * dispose. Overloads taking an Int treat it as a string resource id and resolve it through the
 * context before calling the String version. edit() hands out an Editor that forwards to one
 * platform editor and returns itself, so calls chain until commit() or apply() writes them.
 */
package com.belvofen.webtv.client.repository.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import io.reactivex.Observable

class RxSharedPreferences(
    private val context: Context,
    val preferences: SharedPreferences,
) {
    /**
     * Reads the app's default preferences file for this context.
     */
    constructor(context: Context) : this(context, PreferenceManager.getDefaultSharedPreferences(context))
    /**
     * Opens the named preferences file with the given mode through Context.getSharedPreferences.
     */
    constructor(context: Context, name: String, mode: Int) : this(
        context,
        context.getSharedPreferences(name, mode)
    )

    /**
     * The resource id is resolved now, not at subscription, so an unknown id throws from this
     * call.
     */
    fun contains(key: Int): Observable<Boolean> {
        return contains(context.getString(key))
    }

    fun contains(key: String): Observable<Boolean> {
        // Nothing reads the preferences until subscribe; each subscriber then gets presence at
        // that moment plus its own listener.
        return Observable.defer(ContainsCallable(this, key))
    }

    fun getBoolean(key: Int, defValue: Boolean = false): Observable<Boolean> {
        return getBoolean(context.getString(key), defValue)
    }

    fun getBoolean(key: String, defValue: Boolean = false): Observable<Boolean> {
        return Observable.defer(GetBooleanCallable(this, key, defValue))
    }

    fun getInt(key: Int, defValue: Int = 0): Observable<Int> {
        return getInt(context.getString(key), defValue)
    }

    /**
     * Example: on an empty file getInt("volume") emits 0, then emits 7 after putInt("volume", 7)
     * is applied.
     */
    fun getInt(key: String, defValue: Int = 0): Observable<Int> {
        return Observable.defer(GetIntCallable(this, key, defValue))
    }

    /**
     * Emits the whole map on subscribe and again for every change notification of any key, so
     * three edited keys yield three maps.
     */
    fun getAll(): Observable<Map<String, *>> {
        return Observable.defer(GetAllCallable(this))
    }

    fun getLong(key: Int, defValue: Long = 0L): Observable<Long> {
        return getLong(context.getString(key), defValue)
    }

    fun getLong(key: String, defValue: Long = 0L): Observable<Long> {
        return Observable.defer(GetLongCallable(this, key, defValue))
    }

    fun getFloat(key: Int, defValue: Float = 0F): Observable<Float> {
        return getFloat(context.getString(key), defValue)
    }

    fun getFloat(key: String, defValue: Float = 0F): Observable<Float> {
        return Observable.defer(GetFloatCallable(this, key, defValue))
    }

    fun getStringSet(key: Int, defValues: Set<String> = emptySet()): Observable<Set<String>> {
        return getStringSet(context.getString(key), defValues)
    }

    /**
     * Absent keys emit defValues, which is empty unless given.
     */
    fun getStringSet(key: String, defValues: Set<String> = emptySet()): Observable<Set<String>> {
        return Observable.defer(GetStringSetCallable(this, key, defValues))
    }

    fun getString(key: Int, defValue: String = ""): Observable<String> {
        return getString(context.getString(key), defValue)
    }

    /**
     * The default is the empty string, so an absent key emits "" rather than null.
     */
    fun getString(key: String, defValue: String = ""): Observable<String> {
        return Observable.defer(GetStringCallable(this, key, defValue))
    }

    /**
     * Each call wraps a new platform editor, so two Editor objects queue changes independently
     * until each is committed or applied.
     */
    fun edit(): Editor {
        return object : Editor {

            private val editor = preferences.edit()

            override fun clear(): Editor {
                editor.clear()
                // Returns this Editor rather than the platform one, so a chain can continue with
                // the Int-key overloads.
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

            override fun putStringSet(key: String, values: MutableSet<String>?): Editor {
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
             * Int overloads resolve the resource id at once and reuse the String overload, so both
             * queue on the same editor.
             */
            override fun putLong(key: Int, value: Long): Editor {
                return putLong(context.getString(key), value)
            }

            override fun putInt(key: Int, value: Int): Editor {
                return putInt(context.getString(key), value)
            }

            override fun remove(key: Int): Editor {
                return remove(context.getString(key))
            }

            override fun putBoolean(key: Int, value: Boolean): Editor {
                return putBoolean(context.getString(key), value)
            }

            override fun putStringSet(key: Int, values: MutableSet<String>): Editor {
                return putStringSet(context.getString(key), values)
            }

            override fun putFloat(key: Int, value: Float): Editor {
                return putFloat(context.getString(key), value)
            }

            override fun putString(key: Int, value: String): Editor {
                return putString(context.getString(key), value)
            }

            /**
             * Writes synchronously and returns whether the write succeeded; apply() writes in the
             * background and reports nothing.
             */
            override fun commit(): Boolean {
                return editor.commit()
            }

            override fun apply() {
                editor.apply()
            }
        }
    }

    /**
     * Narrows each SharedPreferences.Editor mutator to return this Editor and adds an Int
     * resource-id overload for each put and remove, keeping chains typed.
     */
    interface Editor : SharedPreferences.Editor {

        fun remove(key: Int): Editor

        override fun remove(key: String): Editor

        fun putBoolean(key: Int, value: Boolean): Editor
        override fun putBoolean(key: String, value: Boolean): Editor

        fun putStringSet(key: Int, values: MutableSet<String>): Editor
        override fun putStringSet(key: String, values: MutableSet<String>?): Editor

        fun putFloat(key: Int, value: Float): Editor
        override fun putFloat(key: String, value: Float): Editor

        fun putString(key: Int, value: String): Editor
        override fun putString(key: String, value: String?): Editor

        fun putLong(key: Int, value: Long): Editor
        override fun putLong(key: String, value: Long): Editor

        fun putInt(key: Int, value: Int): Editor
        override fun putInt(key: String, value: Int): Editor

        override fun clear(): Editor
    }
}
