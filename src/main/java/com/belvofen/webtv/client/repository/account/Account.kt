/*
 * Stores a login as an authorization header string plus a refresh token in the "TokenManager"
 * SharedPreferences. set writes or clears those keys, compares against the previously stored
 * value, and posts onAdded, onChanged or onRemoved to every registered Listener on the main
 * looper. get reads the keys back into an Account. isAdded and isLoggedInObservable turn those
 * notifications into Rx streams that register a listener per subscription and unregister it on
 * disposal.
 */
package com.belvofen.webtv.client.repository.account

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belvofen.webtv.client.api.entities.auth.AuthToken
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable

data class Account constructor(val token: String, val refreshToken: String) : Serializable {

    interface Listener {
        fun onAdded(account: Account)
        /**
         * Defaults to a no-op, so the listeners in isAdded and isLoggedInObservable ignore a token
         * replacement.
         */
        fun onChanged(oldAccount: Account, newAccount: Account) = Unit
        fun onRemoved(account: Account)
    }

    /**
     * Builds the header form, e.g. tokenType "Bearer" and accessToken "abc" give token "Bearer
     * abc".
     */
    constructor(token: AuthToken) : this("${token.tokenType} ${token.accessToken}", token.refreshToken)

    override fun toString() = token.trim()

    companion object {
        // Events are posted here, so listeners run later on the main thread, not inside the set
        // call.
        private val handler = Handler(Looper.getMainLooper())
        // Every access goes through synchronized(listeners).
        internal val listeners = hashSetOf<Listener>()

        fun isAdded(context: Context): Observable<Boolean> {
            return Observable
                .create<Boolean> {
                    // Emits the current state first; distinctUntilChanged then drops repeats, e.g.
                    // a stored account followed by onAdded yields a single true.
                    it.onNext(get(context) != null)
                    val listener = object : Listener {
                        override fun onAdded(account: Account) {
                            it.onNext(true)
                        }

                        override fun onRemoved(account: Account) {
                            it.onNext(false)
                        }
                    }
                    addOnChangeListener(listener)
                    it.setCancellable { removeOnChangeListener(listener) }
                }
                .distinctUntilChanged()
        }

        fun addOnChangeListener(listener: Listener) {
            synchronized(listeners) { listeners += listener }
        }

        fun removeOnChangeListener(listener: Listener) {
            synchronized(listeners) { listeners -= listener }
        }

        // Iterates over a copy so a listener may add or remove listeners during dispatch.
        private fun listenersSnapshot(): List<Listener> = synchronized(listeners) { listeners.toList() }

        // Checks only the refreshToken key, so this can be true while get returns null if
        // authToken is absent.
        fun isLoggedIn(context: Context): Boolean {
            return context
                .getSharedPreferences("TokenManager", Context.MODE_PRIVATE)
                .contains("refreshToken")
        }

        fun isLoggedInObservable(context: Context): Observable<Boolean> {
            return Observable.defer {
                // defer gives each subscriber its own subject and listener; the subject replays
                // the latest value on subscribe.
                val subject = BehaviorSubject.createDefault(isLoggedIn(context))

                val callback: Listener = object : Listener {
                    override fun onAdded(account: Account) {
                        subject.onNext(isLoggedIn(context))
                    }

                    override fun onRemoved(account: Account) {
                        subject.onNext(isLoggedIn(context))
                    }
                }

                addOnChangeListener(callback)

                subject.doOnDispose {
                    removeOnChangeListener(callback)
                }
            }
        }

        fun get(context: Context): Account? {
            with(context.getSharedPreferences("TokenManager", Context.MODE_PRIVATE)) {
                // Both authToken and refreshToken are required. tokenType defaults to empty, and
                // trim turns " abc" into "abc".
                val token = getString("authToken", null) ?: return null
                val tokenType = getString("tokenType", "")
                val refreshToken = getString("refreshToken", null) ?: return null

                return Account("$tokenType $token".trim(), refreshToken)
            }
        }

        fun set(context: Context, account: Account?) {
            val oldValue = get(context)
            // Data class equality compares token and refreshToken, so storing an identical account
            // writes nothing and fires no event.
            if (oldValue == account) return

            with(context.getSharedPreferences("TokenManager", Context.MODE_PRIVATE)) {
                if (account == null) {
                    edit()
                        .remove("authToken")
                        .remove("tokenType")
                        .remove("refreshToken")
                        .apply()
                } else {
                    edit()
                        .putString("authToken", account.token)
                        .putString("refreshToken", account.refreshToken)
                        .remove("tokenType")
                        .apply()
                }
            }

            // Both values non-null gives onChanged, only the new one gives onAdded, and only the
            // old one gives onRemoved.
            val callback: Runnable? = when {
                account != null && oldValue != null -> Runnable {
                    listenersSnapshot().forEach { it.onChanged(oldValue, account) }
                }
                account != null && oldValue == null -> Runnable {
                    listenersSnapshot().forEach { it.onAdded(account) }
                }
                account == null && oldValue != null -> Runnable {
                    listenersSnapshot().forEach { it.onRemoved(oldValue) }
                }
                else -> null
            }

            with(handler) {
                callback?.let { post(it) }
            }
        }
    }

}
