/*
 * Checks that a channel's favourite flag and aspect ratio, set through TvRepository, follow the
 * current profile in PreferencesRepository. The first of two new profiles sets both values; the
 * second sees the defaults and no favourites while the first profile's row stays in
 * featuredChannelsDao, and toggling again under the first profile clears the favourite.
 */
package com.belvofen.webtv.client.repository.tv

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Favourites and aspect ratio of a channel are toggled and kept per profile in Room. */
@RunWith(RobolectricTestRunner::class)
class ChannelFavoritesPerProfileTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun favouriteBelongsToTheProfileThatSetIt() {
        TestServer.signIn(app)
        val customers = CustomerRepository.getInstance(app)
        val prefs = PreferencesRepository.getInstance(app)
        customers.createProfile("A", "", Profile.PG_DISABLED, false).blockingAwait()
        customers.createProfile("B", "", Profile.PG_DISABLED, false).blockingAwait()
        val (a, b) = customers.profiles.blockingFirst().map { it.id }
        val tv = TvRepository.getInstance(app)

        prefs.setCurrentProfileId(a)
        // toggleChannelFavorite returns the new state: true when the channel becomes a favourite,
        // false when it stops being one.
        assertTrue(tv.toggleChannelFavorite("ch1").blockingGet())
        tv.setTvChannelAspectRatio("ch1", AspectRatio.FOUR_TO_THREE).blockingAwait()
        assertTrue(tv.isTvChannelFavorite("ch1").blockingFirst())
        assertEquals(AspectRatio.FOUR_TO_THREE, tv.getTvChannelLocalAspectRatio("ch1").blockingFirst())

        // Only the current profile id changes; the same calls now answer for b.
        prefs.setCurrentProfileId(b)
        assertFalse(tv.isTvChannelFavorite("ch1").blockingFirst())
        assertEquals(AspectRatio.ASPECT_RATIO_DEFAULT, tv.getTvChannelLocalAspectRatio("ch1").blockingFirst())
        assertEquals(emptyList<String>(), tv.favoriteChannels.blockingFirst().map { it.id })

        val dao = AppDatabase.getInstance(app).featuredChannelsDao
        // Looks up profile a's row directly while b is current; the list wrapper lets a missing
        // row come back as null, since a Single cannot emit null.
        val row = Single.fromCallable { listOf(dao.getSingle("ch1", a)) }.subscribeOn(Schedulers.io()).blockingGet()[0]
        assertNotNull(row?.timeAddedToFavorite)

        prefs.setCurrentProfileId(a)
        assertFalse(tv.toggleChannelFavorite("ch1").blockingGet())
        assertFalse(tv.isTvChannelFavorite("ch1").blockingFirst())
    }
}
