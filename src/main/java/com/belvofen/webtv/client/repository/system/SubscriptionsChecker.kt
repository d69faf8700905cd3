/*
 * Checks the customer's subscriptions once a day while any Callback is registered, and tells every
 * registered callback when none is active or when every active one is near expiry. The first
 * addCallback starts one shared Rx chain. removeCallback disposes that chain once the set is
 * empty, so the next registration starts again with an immediate check. The callback set and the
 * disposable are guarded by the object's monitor.
 */
package com.belvofen.webtv.client.repository.system

import android.content.Context
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.api.entities.customer.SubscriptionStatus
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit

object SubscriptionsChecker {
    /**
     * The set keeps insertion order, so callbacks are notified in the order they registered, and
     * adding the same callback twice is ignored.
     */
    @JvmStatic
    private val callbacks = linkedSetOf<Callback>()

    private var disposable: Disposable? = null

    interface Callback {
        fun onNoActiveSubscriptions(voucherEnabled: Boolean)
        fun onSubscriptionExpireSoon(subscription: Subscription, voucherEnabled: Boolean)
    }

    @Synchronized
    private fun onNoActiveSubscriptions(voucherEnabled: Boolean) {
        for (callback in callbacks) {
            callback.onNoActiveSubscriptions(voucherEnabled)
        }
    }

    @Synchronized
    private fun onSubscriptionExpireSoon(subscription: Subscription, voucherEnabled: Boolean) {
        for (callback in callbacks) {
            callback.onSubscriptionExpireSoon(subscription, voucherEnabled)
        }
    }

    @Synchronized
    fun addCallback(context: Context, callback: Callback) {
        if (!callbacks.add(callback)) return
        // Only the first registration builds the chain, so the repository and resources come from
        // that caller's context.
        if (disposable != null) return

        val repository = CustomerRepository.getInstance(context)
        // An initial delay of 0 runs the first check at once, and switchMap drops the previous
        // day's inner stream on each tick.
        disposable = Observable.interval(0, 1, TimeUnit.DAYS)
            .switchMap {
                // A failed fetch yields nothing for that tick instead of ending the daily timer.
                val subscriptions = repository.getSubscriptions()
                    .toObservable()
                    .onErrorResumeNext { _: Throwable -> Observable.empty<List<Subscription>>() }
                // combineLatest runs the evaluation again whenever the config stream emits,
                // pairing it with the latest subscription list.
                Observables.combineLatest(subscriptions, repository.config)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (subscriptions, config) ->
                val activeSubscriptions = subscriptions.filter { it.status == SubscriptionStatus.ACTIVE }
                if (config.billing.notifications.expired.isEnabled && activeSubscriptions.isEmpty()) {
                    val voucherEnabled = context.resources.getBoolean(R.bool.voucher_enabled)
                            || config.voucher.isEnabled
                    onNoActiveSubscriptions(voucherEnabled)
                } else {
                    val expiringSoon = activeSubscriptions
                        .filter { it.isExpiring(config.billing.notifications.expiring.threshold) }
                        .sortedByDescending { it.expires }
                    // Notifies only if every active subscription is within the threshold, and
                    // passes the one that expires last: with two expiring in 2 and 5 days, the
                    // 5-day one is passed.
                    if (config.billing.notifications.expiring.isEnabled &&
                        expiringSoon.isNotEmpty() && expiringSoon.size == activeSubscriptions.size) {
                        val voucherEnabled = context.resources.getBoolean(R.bool.voucher_enabled)
                                || config.voucher.isEnabled
                        onSubscriptionExpireSoon(expiringSoon.first(), voucherEnabled)
                    }
                }
            }
    }

    @Synchronized
    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
        if (callbacks.isEmpty()) {
            disposable?.dispose()
            disposable = null
        }
    }
}
