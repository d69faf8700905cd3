/*
 * Context helpers for starting activities and checking Google Play services, a LiveData map
 * shortcut, and main-thread posting helpers that all share one lazily created Handler.
 */
package com.belvofen.webtv.client.modern.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Returns true only when startActivity returns normally; a SecurityException also shows the
 * permission-denied toast.
 */
fun Context.openIntent(intent : Intent): Boolean {
    try {
        startActivity(intent)
        return true
    } catch (denied: SecurityException) {
        toast(R.string.permission_denied)
    } catch (ignored: Throwable) {
        // any other failure to start the activity is reported as false
    }
    return false
}
fun Context.isGooglePlayServicesAvailable(): Boolean {
    val googlePlayResultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
    val requiredVersionCode = this.resources.getInteger(R.integer.google_play_services_version)
    // Both must hold: the device reports SUCCESS, and the client library's version code is at
    // least the required resource value.
    return googlePlayResultCode == ConnectionResult.SUCCESS && GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= requiredVersionCode
}
fun <T, R> LiveData<T>.map(mapper: (T) -> R): LiveData<R> =
        Transformations.map(this, mapper)
/**
 * Bound to the main looper, so every posted action runs on the main thread.
 */
private val mHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}
/**
 * Lambda overloads pass the lambda itself as the message token, so removal can match that object
 * even if the Runnable conversion wraps it.
 */
fun post(action: () -> Unit) = mHandler.postAtTime(action, action, SystemClock.uptimeMillis())
fun postDelayed(delay: Long, action: () -> Unit) = mHandler.postAtTime(action, action, SystemClock.uptimeMillis() + delay)
/**
 * Removes every pending post tagged with this exact lambda instance.
 */
fun removeCallback(action: () -> Unit) = mHandler.removeCallbacksAndMessages(action)
fun post(action: Runnable) = mHandler.post(action)
fun postDelayed(delay: Long, action: Runnable) = mHandler.postDelayed(action, delay)
fun removeCallback(action: Runnable) = mHandler.removeCallbacks(action)
