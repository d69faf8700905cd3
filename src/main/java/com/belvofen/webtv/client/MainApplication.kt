/*
 * Sets up process-wide state for the app. When the class loads, the companion init installs an
 * RxJava error handler and wraps the default uncaught-exception handler, so both are in place
 * before onCreate. onCreate publishes the application context, runs auth migrations, starts the
 * apps database setup and registers a process lifecycle observer. Through that observer, a fresh
 * UpdateChecker runs while the app is in the foreground and is disposed when it goes to the
 * background.
 */
package com.belvofen.webtv.client

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.belvofen.webtv.client.api.ContextProvider
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.account.AuthAuthenticator
import com.belvofen.webtv.client.repository.updater.UpdateChecker
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class MainApplication : MultiDexApplication() {

    /**
     * Holds the UpdateChecker of the current foreground period. It is null between onPause and the
     * next onResume.
     */
    private var updaterDisposable: Disposable? = null

    private val processLifecycleObserver = object : DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            // The earlier checker is disposed before a new one is assigned, so at most one is live
            // even if onResume repeats without a pause.
            updaterDisposable?.dispose()
            updaterDisposable = UpdateChecker(applicationContext)
        }

        override fun onPause(owner: LifecycleOwner) {
            updaterDisposable?.dispose()
            updaterDisposable = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        ContextProvider.applicationContext = this

        AuthAuthenticator.getInstance(this).runMigrations()

        ProcessLifecycleOwner.get().run {
            lifecycle.addObserver(processLifecycleObserver)
        }
        // subscribe() has no error callback, so in RxJava 2 a failure arrives at the plugin error
        // handler below wrapped in OnErrorNotImplementedException. That wrapper is not unwrapped
        // there, so the failure only reaches the warning log.
        DeviceRepository.getInstance(this).initAppsDb().subscribe()

        Thread.getDefaultUncaughtExceptionHandler()
    }

    override fun onTerminate() {
        ProcessLifecycleOwner.get().run {
            lifecycle.removeObserver(processLifecycleObserver)
        }
        super.onTerminate()
    }

    companion object {

        const val TAG = "WebTvApp"

        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            // UndeliverableException is unwrapped first, so the check below sees the real error.
            // For example, an NPE thrown after a stream was disposed is rethrown to the thread's
            // handler, while an IOException is only logged.
            RxJavaPlugins.setErrorHandler { initialException ->
                val e = (initialException as? UndeliverableException)?.cause ?: initialException
                if (e is NullPointerException ||
                        e is IllegalArgumentException ||
                        e is IllegalStateException) {
                    // pass these to the thread's uncaught exception handler instead of only logging
                    Thread.currentThread().uncaughtExceptionHandler
                            .uncaughtException(Thread.currentThread(), e)
                } else {
                    Log.w("Exception in rx", e)
                }
            }

            // The previous default handler is captured before it is replaced, so the new handler
            // can chain to it. The !! throws if no default handler was set.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                Log.e(TAG, e.toString(), e)

                defaultUncaughtExceptionHandler!!.uncaughtException(t, e)
            }
        }
    }
}
