/*
 * Recovers an account when a response needs authentication: authenticate runs a chain of steps,
 * each turning some stored refresh token into an Account through blockingGetToken and saving it
 * with Account.set, then retries the request with the new Authorization header. runMigrations
 * drives the same chain once on a background thread and reports through migrationsCompleted.
 * AuthStubService gives Android's account framework a placeholder authenticator.
 */
package com.belvofen.webtv.client.repository.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.auth.AuthToken
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.ApiException
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.repository.util.getMd5

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import kotlin.concurrent.thread

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import org.json.JSONObject

class AuthAuthenticator private constructor(private val context: Context): Authenticator {

    private val authRepository = AuthRepository.getInstance(context)

    /**
     * Seeded with the login state at construction; runMigrations later pushes true, and
     * distinctUntilChanged means a start that is already logged in emits true just once.
     */
    private val migrationsCompletedSubject = BehaviorSubject.createDefault(Account.isLoggedIn(context))
    val migrationsCompleted: Observable<Boolean> = migrationsCompletedSubject.distinctUntilChanged()

    /**
     * OkHttp calls this after an unauthenticated response; returning a request retries it with the
     * account's string form as Authorization, and returning null gives up. When every step yields
     * null the stored account is cleared, but an exception rethrown by blockingGetToken escapes
     * before that and leaves the account in place.
     */
    override fun authenticate(route: Route?, response: Response) = runMigrationsInternal()?.let {
        response.request().newBuilder()
            .header("Authorization", it.toString())
            .build()
    } ?: run {
        Account.set(context, null)
        return@run null
    }

    // Tries each way of obtaining an account in turn until one succeeds
    private fun runMigrationsInternal() = refreshToken() ?: accountMigration() ?: migrateFromCordovaApp() ?: legacyMigration()

    /**
     * A true on migrationsCompleted means the attempt has finished, not that it succeeded: it is
     * pushed after failures too, and any error is only logged.
     */
    fun runMigrations() {
        when {
            Account.isLoggedIn(context) -> migrationsCompletedSubject.onNext(true)
            else -> thread {
                try {
                    runMigrationsInternal()
                } catch (e: Throwable) {
                    Log.e("Migrations", e.toString(), e)
                }
                migrationsCompletedSubject.onNext(true)
            }
        }
    }

    /**
     * Exchanges the stored account's refresh token for a new one; yields null when nothing is
     * stored or the server answers 401 or 403.
     */
    private fun refreshToken() = Account.get(context)
        ?.run {
            blockingGetToken(refreshToken)?.let(::Account)
        }
        ?.apply {
            Account.set(context, this)
        }

    /**
     * Reads the first system account of this app's account type and uses its password as a refresh
     * token; a missing or blank password yields null.
     */
    @SuppressLint("MissingPermission")
    private fun accountMigration() = with(AccountManager.get(context)) {
        val accountType = context.getString(R.string.account_type)
        getAccountsByType(accountType).firstOrNull()?.run {
            getPassword(this)
                ?.takeIf { !it.isBlank() }
                ?.let(::blockingGetToken)
                ?.let(::Account)
                ?.apply {
                    Account.set(context, this)
                }
        }
    }

    /**
     * Blocks the calling thread on the token request. A 401 or 403 means the token was rejected
     * and returns null so the next step can be tried; anything else, including errors with no API
     * code such as a dropped connection, is logged and rethrown, which ends the chain.
     */
    private fun blockingGetToken(
        refreshToken: String,
        deviceType: DeviceType? = null
    ): AuthToken? = try {
        authRepository.refreshToken(refreshToken, deviceType = deviceType).blockingGet()
    } catch (e: Throwable) {
        val code = ApiException.get(e)?.code
        if (code != null && code in arrayOf(401, 403)) {
            null
        } else {
            Log.w("Authenticator", "Refresh token failed with error", e)
            throw e
        }
    }

    /**
     * Uses the refresh token stored as JSON in the NativeStorage preferences, once only:
     * unparseable JSON or a missing key yields null, and isCordovaVersionMigrated is written only
     * after a token is obtained, so a failed attempt runs again next time.
     */
    private fun migrateFromCordovaApp(): Account? {
        val preferences = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE)
        return preferences
            ?.takeIf { !it.getBoolean("isCordovaVersionMigrated", false) }
            ?.getString("webtvUserPreferrencies", null)
            ?.let { runCatching { JSONObject(it) }.getOrNull() }
            ?.also { Log.d("Authenticator", "Found previous credentials") }
            ?.optString("api.request.auth.token.refresh", null)
            ?.apply {
                // The uuid is updated from the old token before the request, so it changes even
                // when the exchange then fails.
                DeviceRepository.getInstance(context).updateUuid(this)
            }
            ?.let { blockingGetToken(it, deviceType = DeviceType.STB) }
            ?.let(::Account)
            ?.apply {
                Account.set(context, this)
                preferences.edit().putBoolean("isCordovaVersionMigrated", true).apply()
            }
    }

    /**
     * Only models listed in ZEBRA_DEVICES try this; the ethernet MAC is tried first and the Wi-Fi
     * MAC only if that token is rejected. For example a MAC aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF
     * before hashing.
     */
    private fun legacyMigration(): Account? =
        when (Build.MODEL) {
            !in ZEBRA_DEVICES -> null
            else -> DeviceRepository.getInstance(context).run {
                blockingGetToken(ethernetMac.refreshToken)
                        ?: blockingGetToken(wifiMac.refreshToken)
            }?.let(::Account)?.apply {
                Account.set(context, this)
            }
        }

    // Refresh token derived from a device MAC address
    private val String.refreshToken
        get() = "migration:" + toUpperCase().replace(":", "").getMd5()

    /**
     * Bound service that hands Android's account framework an authenticator whose operations
     * return null, except addAccount, which answers with the app's launch intent so adding an
     * account from system settings opens the app.
     */
    class AuthStubService: Service() {

        private lateinit var authenticatorStub: AbstractAccountAuthenticator

        override fun onCreate() {
            super.onCreate()
            authenticatorStub = object : AbstractAccountAuthenticator(this) {
                override fun editProperties(
                    response: AccountAuthenticatorResponse?,
                    accountType: String?
                ) = null

                override fun confirmCredentials(
                    response: AccountAuthenticatorResponse?,
                    account: android.accounts.Account?,
                    options: Bundle?
                ) = null

                override fun updateCredentials(
                    response: AccountAuthenticatorResponse?,
                    account: android.accounts.Account?,
                    authTokenType: String?,
                    options: Bundle?
                ) = null

                override fun getAuthToken(
                    response: AccountAuthenticatorResponse?,
                    account: android.accounts.Account?,
                    authTokenType: String?,
                    options: Bundle?
                ) = null

                override fun getAuthTokenLabel(authTokenType: String?) = null

                override fun addAccount(
                    response: AccountAuthenticatorResponse?,
                    accountType: String?,
                    authTokenType: String?,
                    requiredFeatures: Array<out String>?,
                    options: Bundle?
                ) = bundleOf(
                    AccountManager.KEY_INTENT to packageManager
                        .getLaunchIntentForPackage(packageName)
                )

                override fun hasFeatures(
                    response: AccountAuthenticatorResponse?,
                    account: android.accounts.Account?,
                    features: Array<out String>?
                ) = null
            }

        }

        override fun onBind(intent: Intent?): IBinder {
            return authenticatorStub.iBinder
        }
    }

    companion object: AndroidSingleton<AuthAuthenticator>() {

        /**
         * The constructor is private, so instances come only from here through AndroidSingleton.
         */
        override fun onCreateInstance(context: Context) = AuthAuthenticator(context)

        val ZEBRA_DEVICES = arrayOf("LN6000N", "ZAAPTV", "HD609N")
    }
}
