/*
 * Signs in as two accounts in turn and compares what each sees: the number of TV channels, which
 * of them offer catch-up, and how many movie languages LanguagesMapper derives. The first
 * account's live stream is refused with 403 and SubscriptionsChecker must report no active
 * subscriptions; a RefreshBroadcast is delivered before the second sign-in.
 */
package com.belvofen.webtv.client.repository.tv

import android.content.Intent
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.LanguagesMapper
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.system.RefreshBroadcast
import com.belvofen.webtv.client.repository.system.SubscriptionsChecker
import com.belvofen.webtv.client.repository.util.ApiException
import io.reactivex.rxkotlin.Observables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The customer's services gate the catalogs: bob (live TV only, expired subscription) against alice (all services). */
@RunWith(RobolectricTestRunner::class)
class CatalogGatingTest {
    private val app = RuntimeEnvironment.getApplication()

    private class Gating(val channels: Int, val catchupChannels: Set<String>, val movieLanguages: Int)

    /**
     * Takes the first emission of each stream, so the result reflects the account signed in when
     * it is called.
     */
    private fun gating(): Gating {
        val tv = TvRepository.getInstance(app)
        val customer = CustomerRepository.getInstance(app).customer
        val channels = tv.tvChannels.blockingFirst()
        // combineLatest emits once customer, public API and config have each emitted; switchMap
        // passes them to LanguagesMapper and the size of its first list is counted.
        return Gating(channels.size, channels.filter { it.isCatchupAvailable }.map { it.id }.toSet(),
                Observables.combineLatest(customer, tv.publicApi, tv.config).switchMap(LanguagesMapper).blockingFirst().size)
    }

    @Test
    fun bobWithoutVodAndCatchupGetsLessThanAlice() {
        TestServer.signIn(app, "bob", "bob123")
        val bob = gating()
        assertEquals(3, bob.channels)
        assertEquals(emptySet<String>(), bob.catchupChannels)
        assertEquals(0, bob.movieLanguages)
        // his subscription has expired: no stream, and the no-active-subscriptions check fires
        val denied = runCatching { TvRepository.getInstance(app).getTvChannelSource("ch1").blockingFirst() }.exceptionOrNull()
        assertEquals(403, ApiException.get(denied)?.code)
        // Set by the callback; Host.idleUntil below waits until it is true.
        var noActive = false
        val callback = object : SubscriptionsChecker.Callback {
            override fun onNoActiveSubscriptions(voucherEnabled: Boolean) { noActive = true }
            override fun onSubscriptionExpireSoon(subscription: Subscription, voucherEnabled: Boolean) = Unit
        }
        SubscriptionsChecker.addCallback(app, callback)
        Host.idleUntil { noActive }
        // Removed so the callback does not stay registered after this check.
        SubscriptionsChecker.removeCallback(callback)

        RefreshBroadcast().onReceive(app, Intent(RefreshBroadcast.ACTION_REFRESH))
        TestServer.signIn(app)
        val alice = gating()
        assertEquals(3, alice.channels)
        // ch1 and ch2 now offer catch-up, where the first account had none.
        assertEquals(setOf("ch1", "ch2"), alice.catchupChannels)
        assertTrue(alice.movieLanguages > 0)
    }
}
