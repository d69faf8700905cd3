/*
 * Checks two results of the app's process start. Each is awaited by pumping the main looper until
 * it holds, or until ten seconds pass.
 */
package com.belvofen.webtv.client

import org.robolectric.RuntimeEnvironment
import com.belvofen.webtv.client.repository.account.AuthAuthenticator
import com.belvofen.webtv.client.repository.database.AppDatabase
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1, the process start: migrations finish and the apps table is filled from the launcher apps. */
@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun onCreateRunsMigrationsAndFillsTheAppsDatabase() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // blockingFirst takes the first value of migrationsCompleted, and the loop repeats until
        // that value is true.
        Host.idleUntil { AuthAuthenticator.getInstance(app).migrationsCompleted.blockingFirst() }
        val apps = AppDatabase.getInstance(app).appsDao
        // The count query runs on the io scheduler and blockingGet waits for its result. A count
        // above zero means the apps table has been filled.
        Host.idleUntil { apps.count().subscribeOn(Schedulers.io()).blockingGet() > 0 }
    }
}
