package com.belvofen.webtv.client.jobs

import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.model.MainViewModel
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 11 (and job 9's gate): bob has only TV and no active subscription, so the home screen warns him. */
@RunWith(RobolectricTestRunner::class)
class Job11SubscriptionWarningTest {
    @Test
    fun bobIsWarnedThatNoSubscriptionIsActive() {
        val main = Jobs.home(true, "bob")
        Jobs.shown<MainFragment>(main)
        val model = ViewModelProvider(main).get(MainViewModel::class.java)
        Host.idleUntil { model.menu.value != null }
        assertEquals(listOf(MenuItemType.TV_CHANNELS), model.menu.value)
        var modal: android.app.Activity? = null
        Host.idleUntil { Jobs.started()?.let { Jobs.others += it }; Jobs.others.any { it is Modal } }
        modal = Jobs.others.first { it is Modal }
        Host.idle()
        assertTrue(Jobs.texts(modal as Modal).contains(main.getString(R.string.no_active_subscriptions)))
    }
}
