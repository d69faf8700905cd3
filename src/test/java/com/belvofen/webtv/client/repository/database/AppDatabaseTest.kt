/*
 * Exercises AppDatabase's DAOs directly: profiles get distinct generated ids, channel rows are
 * kept per channel and profile, and an app insert leaves a stored row unchanged. Each test first
 * waits until the apps table has rows, and AppDatabase.resetInstance runs after it.
 */
package com.belvofen.webtv.client.repository.database

import com.belvofen.webtv.client.repository.database.entity.ApplicationEntity
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())

    /** The app's start fills the apps table from the launcher apps on an io thread: no test ends before it, so it never runs into the next test. */
    @Before
    fun waitForAppStart() = com.belvofen.webtv.client.Host.idleUntil { db.appsDao.count().subscribeOn(Schedulers.io()).blockingGet() > 0 }

    @After
    fun tearDown() = AppDatabase.resetInstance()

    /**
     * Runs DAO writes on an io thread and blocks until they complete, so the assertions that
     * follow see them.
     */
    private fun io(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()
    /**
     * The value is wrapped in a one-element list because an RxJava 2 Single cannot emit null;
     * taking [0] lets a missing row come back as null, as for pkg.c.
     */
    private fun <T : Any> ioGet(f: () -> T?) = Single.fromCallable { listOf(f()) }.subscribeOn(Schedulers.io()).blockingGet()[0]

    @Test
    fun profilesGetOwnIdsAndOwnChannelRows() {
        val insert = { name: String -> db.profilesDao.insertProfile(Profile(0L, name, "", Profile.PG_DISABLED, false)).subscribeOn(Schedulers.io()).blockingGet() }
        val first = insert("A")
        val second = insert("B")
        assertNotEquals(first, second)
        assertEquals(listOf("A", "B"), db.profilesDao.getAllProfiles().blockingFirst().map { it.name })

        // The same channel id goes in once per profile and both rows survive, so the second insert
        // does not replace the first.
        io {
            db.featuredChannelsDao.insert(TvChannelEntity("ch1", first, timeAddedToFavorite = 5L))
            db.featuredChannelsDao.insert(TvChannelEntity("ch1", second, aspectRatio = AspectRatio.FOUR_TO_THREE))
        }
        assertEquals(5L, ioGet { db.featuredChannelsDao.getSingle("ch1", first) }!!.timeAddedToFavorite)
        val other = ioGet { db.featuredChannelsDao.getSingle("ch1", second) }!!
        assertNull(other.timeAddedToFavorite)
        assertEquals(AspectRatio.FOUR_TO_THREE, other.aspectRatio)
        // The second profile's row exists but has no favourite time, and it is not counted.
        assertEquals(1, db.featuredChannelsDao.getFavoriteCount(first).blockingFirst())
        assertEquals(0, db.featuredChannelsDao.getFavoriteCount(second).blockingFirst())
    }

    @Test
    fun appsInsertKeepsExistingRow() {
        io {
            db.appsDao.insert(ApplicationEntity("pkg.a"))
            // pkg.a is already stored, so the favourite flag of this second insert is not kept,
            // while the new pkg.b keeps its flag: only pkg.b is a favourite.
            db.appsDao.insert(ApplicationEntity("pkg.a", isFavorite = true), ApplicationEntity("pkg.b", isFavorite = true))
        }
        assertTrue(db.appsDao.getInstalledApps().blockingFirst().containsAll(listOf("pkg.a", "pkg.b")))
        assertEquals(listOf("pkg.b"), db.appsDao.getFavoriteApps().blockingFirst())
        assertNull(ioGet { db.appsDao.getSingle("pkg.c") })
    }
}
