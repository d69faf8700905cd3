/*
 * Exposes a customer's profiles, subscriptions, service provider and account details as RxJava
 * streams, combining the local database, preferences, and the config and API streams this class
 * inherits. Profile streams read and write through profilesDao on the io scheduler. currentProfile
 * follows the stored profile id and falls back to the first profile when no row has that id.
 * Subscription streams fetch only while isAuthenticated is true, polling hourly and setting an
 * exact wake-up alarm at the latest expiry among active subscriptions. The service provider comes
 * first from a Base64-encoded JSON copy in private preferences, then from the network, which
 * overwrites that copy.
 */
package com.belvofen.webtv.client.repository

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Base64

import androidx.core.app.AlarmManagerCompat
import androidx.core.content.edit

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.RenewalInfo
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.api.entities.customer.SubscriptionStatus
import com.belvofen.webtv.client.api.entities.productsservices.serviceprovider.ServiceProvider
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.system.RefreshBroadcast
import com.belvofen.webtv.client.repository.util.ApiException
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class CustomerRepository(context: Context) : ApiRepository(context) {
    private val dataBase = AppDatabase.getInstance(context)

    private val preferences = PreferencesRepository.getInstance(context)

    private val serviceProviderPrefs = context.getSharedPreferences("service_provider", Context.MODE_PRIVATE)
    /**
     * The getter reads the stored string, Base64-decodes it and parses it with GSON; runCatching
     * turns a bad Base64 value or malformed JSON into null. The setter removes the key when given
     * null.
     */
    private var cachedServiceProvider: ServiceProvider?
        get() = runCatching {
            val serviceProvider = serviceProviderPrefs.getString("serviceProvider", null)
            // A missing or blank value returns null without attempting to decode it.
            if (serviceProvider.isNullOrBlank()) null
            else GSON.fromJson(String(Base64.decode(serviceProvider, Base64.DEFAULT)), ServiceProvider::class.java)
        }.getOrNull()
        set(value) = serviceProviderPrefs.edit {
            if (value == null) remove("serviceProvider")
            else {
                // Encodes with Base64.DEFAULT, the same flag the getter uses to decode.
                putString("serviceProvider", Base64.encodeToString(GSON.toJson(value).toByteArray(), Base64.DEFAULT))
            }
        }

    /**
     * The list is mapped to Nullable of its first element, so an unknown id emits Nullable(null)
     * instead of an error.
     */
    fun getProfile(id: Long): Observable<Nullable<Profile>> = dataBase
        .profilesDao
        .getProfile(id)
        .subscribeOn(Schedulers.io())
        .map { profilesList -> Nullable(profilesList.firstOrNull()) }
        .toObservable()

    /**
     * The stored current profile id is left unchanged; currentProfile falls back to the first
     * remaining profile once this row is gone.
     */
    fun deleteProfile(id: Long): Completable = dataBase
        .profilesDao
        .deleteProfile(id)
        .subscribeOn(Schedulers.io())

    fun updateProfile(
        id: Long,
        name: String,
        iconUrl: String,
        parentalRestrictions: Int,
        requirePin: Boolean
    ): Completable {
        val profile = Profile(
            id = id,
            name = name,
            iconUrl = iconUrl,
            parentalRestrictions = parentalRestrictions,
            requirePin = requirePin
        )
        // Writes through insertProfile using the caller's existing id. The Single's row id is
        // dropped by ignoreElement.
        return dataBase
            .profilesDao
            .insertProfile(profile)
            .subscribeOn(Schedulers.io())
            .ignoreElement()
    }

    fun createProfile(
        name: String,
        iconUrl: String,
        parentalRestrictions: Int,
        requirePin: Boolean
    ): Completable {
        val profile = Profile(
            id = 0L,
            name = name,
            iconUrl = iconUrl,
            parentalRestrictions = parentalRestrictions,
            requirePin = requirePin
        )
        // The count is read once with firstOrError, so the choice below depends only on how many
        // profiles existed before the insert.
        return dataBase.profilesDao
            .getProfilesCount()
            .firstOrError()
            .flatMapCompletable { count ->
                val insert = dataBase
                    .profilesDao
                    .insertProfile(profile)

                if (count > 0) {
                    insert.ignoreElement()
                } else {
                    // Only the very first profile becomes current automatically. For example,
                    // count 0 and an insert returning id 1 leads to setCurrentProfileId(1).
                    insert.doOnSuccess { nonNullProfileId ->
                        preferences.setCurrentProfileId(nonNullProfileId)
                    }.ignoreElement()
                }
            }
    }

    /**
     * The branch is chosen once, at construction, from the profiles_enabled resource. When
     * profiles are enabled, the stream emits every profile row.
     */
    val profiles: Observable<List<Profile>> = if (context.resources.getBoolean(R.bool.profiles_enabled)) {
        dataBase
            .profilesDao
            .getAllProfiles()
            .subscribeOn(Schedulers.io())
            .toObservable()
    } else {
        // When profiles are disabled, each subscription first makes sure the table holds only
        // Profile.DEFAULT. For example, rows with ids 1 and 2 are cleared, DEFAULT is inserted,
        // and the list then emits just [DEFAULT].
        dataBase
            .profilesDao
            .getAllProfiles()
            .firstOrError()
            .flatMapCompletable { nonNullProfiles ->
                if (nonNullProfiles.size == 1 && nonNullProfiles.first().id == Profile.DEFAULT.id) {
                    // default profile has been already inserted. nothing to do here
                    Completable.complete()
                } else {
                    dataBase
                        .profilesDao
                        .clear()
                        .subscribeOn(Schedulers.io())
                        .andThen(
                            dataBase
                                .profilesDao
                                .insertProfile(Profile.DEFAULT)
                                .subscribeOn(Schedulers.io())
                        )
                        .ignoreElement()
                }
            }
            .andThen(
                dataBase
                    .profilesDao
                    .getAllProfiles()
                    .subscribeOn(Schedulers.io())
                    .toObservable()
            )
    }

    /**
     * switchMap drops the lookup for an old id as soon as a new id arrives. If the profile is
     * missing and the list is empty, this emits Nullable(null).
     */
    val currentProfile: Observable<Nullable<Profile>> = preferences
        .currentProfileId
        .switchMap { id -> getProfile(id) }
        .switchMap { profile -> // if profile not found select first from the list
            if (profile.value != null) {
                Observable.just(profile)
            } else {
                profiles.map { profiles -> Nullable(profiles.firstOrNull()) }
            }
        }

    /**
     * Emits true when at least one profile has a PG rating enabled: a count of 0 gives false, and
     * a count of 2 gives true.
     */
    val isPgRatingEnabled: Observable<Boolean> = dataBase
        .profilesDao
        .getProfilesWithPgRatingEnabledCount()
        .subscribeOn(Schedulers.io())
        .map { count -> count > 0 }
        .toObservable()

    /**
     * defer gives each subscriber its own subject and listener, seeded with the login state at
     * subscribe time. onChanged emits nothing, so switching accounts does not restart the streams
     * that depend on this one.
     */
    val isAuthenticated: Observable<Boolean> = Observable.defer {
        val subject = BehaviorSubject.createDefault(Account.isLoggedIn(context))
        // forwards login and logout events to the subject
        val listener = object : Account.Listener {
            override fun onAdded(account: Account) {
                subject.onNext(true)
            }

            override fun onRemoved(account: Account) {
                subject.onNext(false)
            }

            override fun onChanged(oldAccount: Account, newAccount: Account) {
            }
        }
        Account.addOnChangeListener(listener)
        // Without this, the listener would stay registered with Account after the subscriber
        // disposes.
        subject.doOnDispose { Account.removeOnChangeListener(listener) }
    }

    /**
     * switchMap cancels the running poll when a logout arrives. While logged out, this stream
     * emits nothing until the next login.
     */
    private val subscriptions: Observable<List<Subscription>> = isAuthenticated.switchMap { authorized ->
        if (!authorized) {
            Observable.empty()
        } else {
            // interval(0, 1, HOURS) fetches immediately and then every hour. switchMapSingle
            // abandons a request that is still pending when the next tick arrives.
            Observable.interval(0, 1, TimeUnit.HOURS)
                .switchMapSingle { getSubscriptions() }
                .subscribeOn(Schedulers.io())
                .doOnNext { subscriptions ->
                    subscriptions
                        .asSequence()
                        .filter { it.status == SubscriptionStatus.ACTIVE }
                        .sortedByDescending { it.expires.time } // sort from max to min
                        .firstOrNull()
                        ?.let { firstSubscription ->
                            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            // The same request code and the same explicit intent identify the same
                            // PendingIntent on every poll.
                            val pi = PendingIntent.getBroadcast(
                                context,
                                0,
                                Intent(RefreshBroadcast.ACTION_REFRESH).setClass(context, RefreshBroadcast::class.java),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            // Cancelling first keeps only one refresh alarm. If active
                            // subscriptions expire at T1 and T2, with T1 before T2, the alarm
                            // fires at T2. With no active subscription, no alarm is set and any
                            // earlier alarm is kept.
                            am.cancel(pi)
                            AlarmManagerCompat.setExact(
                                am,
                                AlarmManager.RTC_WAKEUP,
                                firstSubscription.expires.time,
                                pi
                            )
                        }
                }
        }
    }

    val activeSubscriptions: Observable<List<Subscription>> = subscriptions
        .map { subscriptions ->
            subscriptions.filter { it.status == SubscriptionStatus.ACTIVE }
        }

    /**
     * The list is filtered again on every config emission, using the expiring threshold from
     * billing notifications.
     */
    val expiringSubscriptions: Observable<List<Subscription>> = config.switchMap { config ->
        subscriptions.map { subscriptions ->
            subscriptions.filter {
                it.status == SubscriptionStatus.ACTIVE && it.isExpiring(
                    config.billing.notifications.expiring.threshold
                )
            }
        }
    }

    val expiredSubscriptions: Observable<List<Subscription>> = subscriptions
        .map { subscriptions ->
            subscriptions.filter { it.status == SubscriptionStatus.EXPIRED }
        }

    /**
     * Fetches the full list and picks the subscription by id. A missing id fails with ApiException
     * code 404 and a localized message. firstOrError completes after the first combined result.
     */
    fun getSubscription(id: String): Single<Subscription> = Observables.combineLatest(config, privateApi.switchMapSingle { api ->
        api.getSubscriptions().flatMap { subscriptions ->
            val subscription = subscriptions.firstOrNull { it.id == id }

            if (subscription == null) {
                Single.error(ApiException(context.getString(R.string.subscription_not_found), 404))
            } else {
                Single.just(subscription)
            }
        }
    }) { config, subscription ->
        subscription.products.forEach { product ->
            product.productSpec?.backgrounds?.forEach { picture ->
                picture.path = "${config.content.url}${picture.path}"
            }

            product.productSpec?.posters?.forEach { picture ->
                picture.path = "${config.content.url}${picture.path}"
            }
        }

        subscription
    }.firstOrError()

    /**
     * Takes the first available API and config pair, prefixes every background and poster path of
     * each product with the content url, and returns a single list.
     */
    fun getSubscriptions(): Single<List<Subscription>> =
        Observables.combineLatest(privateApi, config)
            .switchMapSingle { (api, config) ->
                api.getSubscriptions()
                    .map { subscriptions ->
                        subscriptions.forEach { subscription ->
                            subscription.products.forEach { product ->
                                product.productSpec?.backgrounds?.forEach { picture ->
                                    picture.path = "${config.content.url}${picture.path}"
                                }

                                product.productSpec?.posters?.forEach { picture ->
                                    picture.path = "${config.content.url}${picture.path}"
                                }
                            }
                        }

                        subscriptions
                    }
                    .subscribeOn(Schedulers.io())
            }
            .subscribeOn(Schedulers.io())
            .firstOrError()

    /**
     * The device restart runs only after the cancel call completes; on an error it is skipped.
     */
    fun cancelSubscription(id: String): Completable = privateApi
        .firstOrError()
        .flatMapCompletable { apiService -> apiService.cancelSubscription(id) }
        .doOnComplete {
            DeviceRepository.getInstance(context)
                .restart()
        }
        .subscribeOn(Schedulers.io())

    /**
     * Sends the code through the first available private API instance.
     */
    fun activateProduct(code: String): Completable = privateApi
        .firstOrError()
        .flatMapCompletable { apiService -> apiService.activateProduct(code) }
        .subscribeOn(Schedulers.io())

    /**
     * Stores the subscription count in default preferences and clears the in-memory cache when the
     * count changes. For example, a stored 3 and a new list of 4 invalidates the cache and stores
     * 4. The first call only stores the count.
     */
    private fun checkSubscriptions(subscriptions: List<Subscription>) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)

        if (sp.contains(EXTRA_SUBSCRIPTIONS_COUNT)) {
            val count = sp.getInt(EXTRA_SUBSCRIPTIONS_COUNT, 0)

            if (count != subscriptions.size) {
                InMemoryCacheManager.invalidate()
                sp.edit { putInt(EXTRA_SUBSCRIPTIONS_COUNT, subscriptions.size) }
            }
        } else {
            sp.edit {
                putInt(EXTRA_SUBSCRIPTIONS_COUNT, subscriptions.size)
            }
        }
    }

    /**
     * concatArrayEager subscribes to both sources at once but emits the cached value first and the
     * network values after it. A subscriber can therefore receive two values, and an empty cache
     * adds none. Each network value replaces the stored copy.
     */
    val serviceProvider: Observable<ServiceProvider> = Observable.concatArrayEager(
        Observable.fromCallable { Nullable(cachedServiceProvider) }
            .switchMap { cached ->
                cached.value?.let { Observable.just(it) } ?: Observable.empty()
            },
        publicApi.switchMap { apiService ->
            apiService.getServiceProvider().doOnNext { cachedServiceProvider = it }
        }
    )

    /**
     * The customer is cached under the key "customer" for config.cache.ttl.account. The lookup is
     * repeated whenever config or the private API emits.
     */
    val customer: Observable<Customer> = config.switchMap { config ->
        privateApi.switchMap { apiService ->
            InMemoryCacheManager.cache(
                "customer",
                config.cache.ttl.account,
                apiService.getCustomer().firstOrError()
            )
        }
    }
    /**
     * observeOn moves delivery to the io scheduler; no subscribeOn is set here.
     */
    val renewalInfo: Observable<RenewalInfo> = publicApi.switchMap { apiService ->
        apiService.getRenewalInfo()
    }.observeOn(Schedulers.io())


    /**
     * Provides the shared instance through AndroidSingleton, built by onCreateInstance.
     */
    companion object : AndroidSingleton<CustomerRepository>() {
        override fun onCreateInstance(context: Context) = CustomerRepository(context)

        // Preference key holding the last subscription count seen by checkSubscriptions.
        private const val EXTRA_SUBSCRIPTIONS_COUNT = "extra_subscriptions_count"
    }
}
