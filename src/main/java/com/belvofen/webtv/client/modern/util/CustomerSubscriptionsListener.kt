/*
 * Shows a warning dialog on the most recently created activity when the customer has no active
 * subscriptions or when some subscriptions will expire soon. It is registered as activity
 * lifecycle callbacks and counts live activities. The first creation subscribes to two repository
 * streams, and the last destruction cancels them and closes any open dialog. Only one dialog is
 * kept, through the shared closeable, so each emission from either stream first closes whatever
 * dialog the other may have opened. The dialog style follows the simple-UI preference.
 */
package com.belvofen.webtv.client.modern.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.ui.fragment.AccountDetailsFragment
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.add
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import java.io.Closeable
import java.text.SimpleDateFormat

class CustomerSubscriptionsListener(context: Context) : Application.ActivityLifecycleCallbacks {
    private val repository = CustomerRepository.getInstance(context)
    private val preferences = PreferencesRepository.getInstance(context)
    private val disposables = CompositeDisposable()
    private var runningActivitiesCount = 0
    private var currentActivity: Activity? = null
    private var closeable: Closeable? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity

        // The count is compared before it is incremented, so only the first activity (0 becomes 1)
        // subscribes; later ones only become the dialog host.
        if (runningActivitiesCount++ > 0) return

        // Drops any subscriptions left over from an earlier run before subscribing again.
        disposables.clear()

        disposables += repository
            .activeSubscriptions
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Function { Observable.empty() })
            .subscribe(Consumer {
                // With no tracked activity the emission is ignored and no dialog is shown or
                // closed.
                val activity = currentActivity ?: return@Consumer
                val title = activity.getString(R.string.no_active_subscriptions)
                val message = activity.getString(R.string.no_active_subscriptions_message)
                closeable?.close()
                // An empty list means nothing is active; a non-empty one leaves no dialog, so it
                // also dismisses an expiry dialog.
                closeable = if (it.isEmpty()) showMessage(activity, title, message) else null
            })

        disposables += repository
            .expiringSubscriptions
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val activity = currentActivity ?: return@Consumer
                val title = activity.getString(R.string.your_subscriptions_will_expire_soon)
                val message = it
                    .asSequence()
                    .map { subscription ->
                        val product = subscription.products.firstOrNull()?.title.orEmpty()
                        // Uses the default locale's date-time style, so the expiry text follows
                        // device settings.
                        val date = SimpleDateFormat.getDateTimeInstance().format(subscription.expires)
                        activity.getString(R.string.subscription_x_will_expire_on_x, product, date)
                    }
                    .joinToString("\n")
                closeable?.close()
                closeable = if (it.isNotEmpty()) showMessage(activity, title, message) else null
            })
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the tracked activity clears the host; an older activity still alive is not
        // restored, so dialogs are skipped until another activity is created.
        if (activity == currentActivity) currentActivity = null
        runningActivitiesCount--

        if (runningActivitiesCount > 0) return

        // The last activity is gone: stop both streams and dismiss the dialog so it does not
        // outlive its window.
        disposables.clear()
        closeable?.close()
        closeable = null
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    private fun showMessage(activity: Activity, title: CharSequence, message: CharSequence): Closeable {
        // The preference is a nullable Boolean; null or false selects the AlertDialog style.
        if (preferences.useSimpleUi == true) return showNewMessage(activity, title, message)
        else return showOldMessage(activity, title, message)
    }

    private fun showOldMessage(activity: Activity, title: CharSequence, message: CharSequence): Closeable {
        val dialog = AlertDialog
            .Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.activate) { _, _ ->
                (activity as? FragmentActivity)?.add(AccountDetailsFragment())
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
        // Wraps dismissal so both dialog styles can be closed the same way by the caller.
        return Closeable { dialog.dismiss() }
    }

    private fun showNewMessage(activity: Activity, title: CharSequence, message: CharSequence): Closeable {
        // The result of show is returned directly as the handle used to close this modal later.
        return Modal.Builder(activity)
            .setColorRes(R.color.color_error)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.open_subscriptions) {
                (activity as? FragmentActivity)?.add(AccountDetailsFragment())
            }
            .setNegativeButton(R.string.cancel)
            .show()
    }
}
