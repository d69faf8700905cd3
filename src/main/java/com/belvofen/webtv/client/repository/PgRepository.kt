/*
 * Repository that keeps a password in its own private shared preferences file, with one instance
 * per app created through the AndroidSingleton companion.
 */
package com.belvofen.webtv.client.repository

import android.content.Context
import com.belvofen.webtv.client.repository.util.AndroidSingleton

class PgRepository(context: Context) : ApiRepository(context) {
    private val preferences = context.getSharedPreferences("pgSettings", 0)

    /**
     * Reads fall back to the default when the key is missing or stored as null; writes are saved
     * asynchronously with apply.
     */
    var password: String
        get() = preferences.getString(KEY_PG_PASSWORD, DEFAULT_PASSWORD) ?: DEFAULT_PASSWORD
        set(value) {
            preferences.edit().putString(KEY_PG_PASSWORD, value).apply()
        }

    companion object : AndroidSingleton<PgRepository>() {
        private const val KEY_PG_PASSWORD = "pg_password"
        private const val DEFAULT_PASSWORD = "0000"

        override fun onCreateInstance(context: Context): PgRepository {
            return PgRepository(context)
        }
    }
}
