/*
 * Checks the modern UI (simple = false) for the user dave: the expiring-subscription warning
 * appears on the home, and CENTER on it opens AccountDetailsFragment, which lists his plan.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.modern.ui.fragment.AccountDetailsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 11 (modern): dave's subscription ends tomorrow; the warning's Open subscriptions opens his account's subscriptions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job11ModernExpiringTest {
    @Test
    fun expiringSubscriptionOpensTheSubscriptions() {
        val d = Jobs.home(false, "dave")
        d.waitText("Your subscriptions will expire soon")
        // No key moves the focus first, so CENTER acts on the warning's initially focused button,
        // expected to be Open subscriptions.
        d.keys("CENTER")
        d.fragment<AccountDetailsFragment>()
        d.waitText("Basic TV monthly")
    }
}
