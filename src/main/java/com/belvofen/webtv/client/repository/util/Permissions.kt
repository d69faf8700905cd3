/*
 * Turns Android runtime permission requests into RxJava Singles. request asks the platform and
 * stores a pending SingleSubject under a code derived from the permission names. The host must
 * forward its permission callback to onRequestPermissionsResult, which removes that subject and
 * completes it with each permission's state, re-read through check.
 */
package com.belvofen.webtv.client.repository.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

object Permissions {

    /**
     * Pending requests by request code; an entry lives from request until its result arrives.
     */
    private val subjects = HashMap<Int, SingleSubject<Map<String, PermissionResult>>>()

    enum class PermissionResult {
        GRANTED,
        DENIED,
        NEVER_ASK
    }

    fun check(
        activity: Activity,
        permission: String
    ) =
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            PermissionResult.GRANTED
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            PermissionResult.DENIED
        } else {
            PermissionResult.NEVER_ASK
        }

    fun request(activity: Activity, vararg permissions: String): Single<Map<String, PermissionResult>> {
        if (permissions.isEmpty()) {
            return Single.just(emptyMap())
        }

        // request codes must not be negative
        val requestCode: Int = permissions.joinToString(separator = "").hashCode().and(Int.MAX_VALUE).let { hashCode ->
            if (hashCode > 0x10000) {
                // A masked hash of 0x00030000 exceeds 0x10000, so the request code becomes 3.
                hashCode / 0x10000
            } else {
                hashCode
            }
        }

        // While a request with the same code is pending, its subject is returned and the platform
        // is not asked again.
        val subject = subjects[requestCode]
        return if (subject != null) {
            subject
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)

            val newSubject: SingleSubject<Map<String, PermissionResult>> = SingleSubject.create()
            subjects[requestCode] = newSubject
            newSubject
        }
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An unknown or already handled code finds no subject, so nothing is emitted.
        subjects.remove(requestCode)?.onSuccess(permissions.map { it to check(activity, it) }.toMap())
    }
}
