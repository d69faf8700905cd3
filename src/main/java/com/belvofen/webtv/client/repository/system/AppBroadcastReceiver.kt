/*
 * Keeps the app database's application table in step with the package installs and removals the
 * system broadcasts. Each event's package name is inserted or deleted on the IO scheduler, and
 * goAsync keeps the broadcast alive until that work completes on the main thread.
 */
package com.belvofen.webtv.client.repository.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.ApplicationEntity

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            // The scheme-specific part of a package: URI is the bare package name; an intent
            // without data is ignored.
            Intent.ACTION_PACKAGE_ADDED -> intent.data?.schemeSpecificPart?.let {
                notifyPackageAdded(context, it)
            }

            Intent.ACTION_PACKAGE_REMOVED -> intent.data?.schemeSpecificPart?.let {
                notifyPackageRemoved(context, it)
            }
        }
    }

    private fun notifyPackageAdded(context: Context, packageName: String) {
        val db = AppDatabase.getInstance(context)
        // Taken before the background work starts, so the receiver is not treated as finished when
        // onReceive returns; finish releases it.
        val pendingResult = goAsync()
        Completable.fromAction {
            db.appsDao.insert(ApplicationEntity(packageName))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                pendingResult.finish()
            }
    }

    private fun notifyPackageRemoved(context: Context, packageName: String) {
        val db = AppDatabase.getInstance(context)
        val pendingResult = goAsync()
        Completable.fromAction {
            db.appsDao.delete(ApplicationEntity(packageName))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                pendingResult.finish()
            }
    }
}
