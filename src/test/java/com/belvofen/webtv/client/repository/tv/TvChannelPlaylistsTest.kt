/*
 * Reads TvRepository's channel lists after sign-in with one profile made current: the full list,
 * then favourites and recent channels written through toggleChannelFavorite and addToRecent, and a
 * text search. Each list must hold only the channel touched or matched.
 */
package com.belvofen.webtv.client.repository.tv

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Channel playlists through TvRepository: all (by alice's services), favourite and recent (Room, current profile). */
@RunWith(RobolectricTestRunner::class)
class TvChannelPlaylistsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun allFavouriteAndRecentChannels() {
        TestServer.signIn(app)
        val customers = CustomerRepository.getInstance(app)
        customers.createProfile("Alice", "", Profile.PG_DISABLED, false).blockingAwait()
        // single() throws unless exactly one profile is listed, so this also checks that
        // createProfile added just one.
        PreferencesRepository.getInstance(app).setCurrentProfileId(customers.profiles.blockingFirst().single().id)
        val tv = TvRepository.getInstance(app)

        val all = tv.tvChannels.blockingFirst()
        assertEquals(listOf("ch1", "ch2", "ch3"), all.map { it.id }) // ch4 is in a package alice lacks
        // Logo paths come back absolute, starting with the server's URL and content/.
        assertTrue(all.first().logos.first().path.startsWith(TestServer.server.url() + "content/"))

        assertTrue(tv.toggleChannelFavorite("ch2").blockingGet())
        tv.addToRecent("ch3").blockingAwait()
        assertEquals(listOf("ch2"), tv.favoriteChannels.blockingFirst().map { it.id })
        assertEquals(listOf("ch3"), tv.recentChannels.blockingFirst().map { it.id })
        assertEquals(listOf("ch1"), tv.findChannels("news").blockingFirst().map { it.id })
    }
}
