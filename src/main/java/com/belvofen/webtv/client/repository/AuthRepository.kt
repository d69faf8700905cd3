/*
 * Wraps the sign-in, sign-up, token and logout calls, tagging each request with the device
 * identity from deviceRepository plus Build.BRAND and Build.MODEL. Each call starts from the
 * authApi or publicApi stream inherited from ApiRepository, maps the current API client to one
 * network request, and mostly ends as a Single on the io scheduler. signUpEmail chains a customer
 * update and a cache write before saving the account. logOut clears the saved account and the app
 * database, then restarts the device repository.
 */
package com.belvofen.webtv.client.repository

import android.content.Context
import android.os.Build

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.auth.AuthMethod
import com.belvofen.webtv.client.api.entities.auth.AuthToken
import com.belvofen.webtv.client.api.entities.auth.AuthorizationCode
import com.belvofen.webtv.client.api.entities.auth.OtherDeviceAuthRequest
import com.belvofen.webtv.client.api.entities.auth.OtherDeviceAuthResponse
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import com.belvofen.webtv.client.api.entities.dictionary.City
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.util.ApiException
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@Suppress("BlockingMethodInNonBlockingContext")
class AuthRepository(context: Context) : ApiRepository(context) {

    /**
     * The companion supplies the shared instance through AndroidSingleton; onCreateInstance builds
     * it from the given context.
     */
    companion object : AndroidSingleton<AuthRepository>() {
        /**
         * The method name hasQrCodeAuthMethod looks for in the server's list.
         */
        const val AUTH_METHOD_QR_CODE = "QR_CODE"

        override fun onCreateInstance(context: Context): AuthRepository = AuthRepository(context)
    }

    /**
     * Joins sign-in and sign-up methods into one list, so authMethods [A] and signUpMethods [B]
     * give [A, B]. switchMapSingle drops an in-flight request when authApi emits a new client, and
     * distinctUntilChanged skips an equal list.
     */
    val authMethods: Observable<List<AuthMethod>> = authApi.switchMapSingle {
        it.getAuthMethods(
            deviceRepository.uuid,
            deviceRepository.deviceType,
            deviceRepository.platform,
            Build.BRAND,
            Build.MODEL,
            deviceRepository.serial,
            deviceRepository.mac
        ).map<List<AuthMethod>> { m -> m.authMethods + m.signUpMethods }
    }.subscribeOn(Schedulers.io()).distinctUntilChanged()

    /**
     * getAuthCode returns a stream, hence switchMap. Its argument order puts the model before the
     * platform and brand, unlike getAuthMethods, so check each API signature when editing these
     * calls.
     */
    val authCode: Observable<AuthorizationCode> = authApi.switchMap {
        it.getAuthCode(
            deviceRepository.uuid,
            deviceRepository.deviceType,
            Build.MODEL,
            deviceRepository.platform,
            Build.BRAND,
            deviceRepository.serial,
            deviceRepository.mac
        )
    }.subscribeOn(Schedulers.io()).distinctUntilChanged()

    /**
     * A null deviceType falls back to the repository's own type. firstOrError keeps only the first
     * token and fails if authApi completes without emitting.
     */
    fun refreshToken(refreshToken: String, deviceType: DeviceType?): Single<AuthToken> {
        return authApi.flatMap {
            it.refreshToken(
                refreshToken,
                deviceRepository.uuid,
                deviceType ?: deviceRepository.deviceType,
                Build.MODEL,
                deviceRepository.platform,
                Build.BRAND,
                deviceRepository.serial,
                deviceRepository.mac
            )
        }.firstOrError()
    }

    /**
     * Queries the server on every call instead of reusing authMethods, and uses only the first API
     * client.
     */
    fun hasAuthMethod(name: String): Single<Boolean> {
        return authApi.firstOrError().flatMap {
            it.getAuthMethods(
                deviceRepository.uuid,
                deviceRepository.deviceType,
                deviceRepository.platform,
                Build.BRAND,
                Build.MODEL,
                deviceRepository.serial,
                deviceRepository.mac
            ).map { m -> m.hasAuthMethod(name) }
        }
    }

    fun hasQrCodeAuthMethod(): Single<Boolean> {
        return hasAuthMethod(AUTH_METHOD_QR_CODE)
    }

    fun logInWithCode(code: String): Single<AuthToken> {
        return authApi.observeOn(Schedulers.io()).switchMap { api ->
            val start = System.currentTimeMillis()
            // Polls for a token issued for the code. The retry predicate decides whether to
            // resubscribe after each failure.
            api.getToken(
                code,
                deviceRepository.uuid,
                deviceRepository.deviceType,
                Build.MODEL,
                deviceRepository.platform,
                Build.BRAND,
                deviceRepository.serial,
                deviceRepository.mac
            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).retry { it: Throwable ->
                val error = ApiException.get(it)
                // Keep polling on request timeout, backing off the longer the wait lasts
                if (error != null && error.code == 408) {
                    // Elapsed time is measured from when this client was taken, not from the
                    // latest attempt.
                    val duration = System.currentTimeMillis() - start
                    // Backoff steps: at 30 s the wait is 5 s, at 90 s it is 10 s, and from 120 s
                    // on it is 20 s.
                    val sleep = when {
                        0L <= duration && duration < TimeUnit.SECONDS.toMillis(60) -> 5
                        TimeUnit.SECONDS.toMillis(60) <= duration && duration < TimeUnit.SECONDS.toMillis(
                            120
                        ) -> 10
                        else -> 20
                    }
                    // Blocks the computation thread that delivered the error before the retry
                    // resubscribes.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(sleep.toLong()))
                    // Polling stops once an account is saved, and the 408 error then reaches the
                    // caller. Any other error, or one ApiException.get cannot read, is never
                    // retried.
                    !Account.isLoggedIn(context)
                } else false
            }
        }.distinctUntilChanged().firstOrError().subscribeOn(Schedulers.io())
    }

    /**
     * Empty email and phone defaults are sent to the server unchanged.
     */
    fun logInWithVoucher(voucher: String, email: String = "", phone: String = ""): Single<AuthToken> {
        return authApi.switchMap {
            it.getVoucherToken(
                voucher,
                email,
                phone,
                deviceRepository.uuid,
                deviceRepository.deviceType,
                Build.MODEL,
                deviceRepository.platform,
                Build.BRAND,
                deviceRepository.serial,
                deviceRepository.mac
            )
        }.distinctUntilChanged().firstOrError().subscribeOn(Schedulers.io())
    }

    /**
     * Fills the request's nested device with the same identity fields that the other calls send as
     * arguments.
     */
    fun getAuthDataForOtherDevice(): Single<OtherDeviceAuthResponse> {
        return authApi.firstOrError().flatMap {
            it.getAuthCodeForOtherDevice(OtherDeviceAuthRequest().apply {
                device.uuid = deviceRepository.uuid
                device.type = deviceRepository.deviceType
                device.model = Build.MODEL
                device.platform = deviceRepository.platform
                device.brand = Build.BRAND
                device.serial = deviceRepository.serial
                device.mac = deviceRepository.mac
            })
        }
    }

    /**
     * Every field defaults to null, so callers name only the fields they set. authToken lets a
     * caller pass a token directly, as signUpEmail does before any account is saved.
     */
    fun updateCustomer(
        authToken: String? = null,
        title: String? = null,
        firstName: String? = null,
        lastName: String? = null,
        middleName: String? = null,
        prefix: String? = null,
        suffix: String? = null,
        billingAddress: String? = null,
        billingAddressCity: String? = null,
        billingAddressZip: String? = null,
        billingAddressCountry: String? = null,
        billingAddressState: String? = null,
        address: String? = null,
        addressCity: String? = null,
        addressZip: String? = null,
        addressCountry: String? = null,
        addressState: String? = null
    ): Single<Customer> {
        return authApi.switchMapSingle {
            it.updateCustomer(
                authToken,
                title,
                firstName,
                lastName,
                middleName,
                prefix,
                suffix,
                billingAddress,
                billingAddressCity,
                billingAddressZip,
                billingAddressCountry,
                billingAddressState,
                address,
                addressCity,
                addressZip,
                addressCountry,
                addressState
            )
        }.firstOrError().subscribeOn(Schedulers.io())
    }

    /**
     * The password is passed before the email, matching the API method's parameter order.
     */
    fun signUpEmail(email: String, password: String, city: City? = null): Single<AuthToken> {
        return authApi.switchMapSingle {
            it.signUpEmail(
                password,
                email,
                deviceRepository.uuid,
                deviceRepository.deviceType,
                Build.MODEL,
                deviceRepository.platform,
                Build.BRAND,
                deviceRepository.serial,
                deviceRepository.mac
            )
        }.distinctUntilChanged().firstOrError().subscribeOn(Schedulers.io()).flatMap { token ->
            if (city != null) {
                // Builds the authorization value from the new token, for example tokenType
                // "Bearer" and accessToken "abc" give "Bearer abc". The city fills both the
                // billing and the main address.
                updateCustomer(
                    authToken = "${token.tokenType} ${token.accessToken}",
                    billingAddressCity = city.name,
                    billingAddressCountry = city.country,
                    billingAddressState = city.region,
                    addressCity = city.name,
                    addressCountry = city.country,
                    addressState = city.region
                ).flatMap { customer ->
                    config.firstOrError().map {
                        // Stores the updated customer under "customer" for the account TTL from
                        // config. The cache call's result is not used, and the chain still yields
                        // the token.
                        InMemoryCacheManager.cache(
                            "customer",
                            it.cache.ttl.account,
                            Single.just(customer)
                        )
                        token
                    }
                }
            } else Single.just(token)
        }.doOnSuccess {
            // Runs only after the whole chain succeeds. A failed customer update or config read
            // leaves no account saved.
            Account.set(context, Account(it))
        }
    }

    fun logInWithPassword(userName: String, password: String): Single<AuthToken> {
        return authApi.switchMap {
            it.getLoginPasswordToken(
                userName,
                password,
                deviceRepository.uuid,
                deviceRepository.deviceType,
                Build.MODEL,
                deviceRepository.platform,
                Build.BRAND,
                deviceRepository.serial,
                deviceRepository.mac
            )
        }.distinctUntilChanged().firstOrError().subscribeOn(Schedulers.io())
    }

    /**
     * Clears the account, then the database tables, then restarts the device repository.
     * fromCallable on io keeps clearAllTables off the caller's thread.
     */
    fun logOut(): Completable {
        return Completable.fromCallable {
            Account.set(context, null)
            AppDatabase.getInstance(context).clearAllTables()
            DeviceRepository.getInstance(context).restart()
        }.subscribeOn(Schedulers.io())
    }

    fun getCities(): Single<List<City>> {
        // A blank register_country resource returns an empty list with no network request.
        val name = context.getString(R.string.register_country)
        return if (name.isBlank()) Single.just(emptyList())
        else publicApi.switchMapSingle { it.getCities(name) }.firstOrError()
    }

}
