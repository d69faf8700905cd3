package com.belvofen.webtv.client.jobs

import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.model.MainViewModel
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.activity.Modal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 11 (and job 9's gate): bob has only TV and no active subscription, so the home screen warns him. */
@RunWith(RobolectricTestRunner::class)
class Job11SubscriptionWarningTest {
    @Test
    fun bobIsWarnedThatNoSubscriptionIsActive() {
        val device = Jobs.home(true, "bob")
        val main = device.main
        val model = ViewModelProvider(main).get(MainViewModel::class.java)
        device.waitFor { model.menu.value != null }
        assertEquals(listOf(MenuItemType.TV_CHANNELS), model.menu.value)
        device.waitFor { device.activity is Modal }
        device.waitText(main.getString(R.string.no_active_subscriptions))
    }
}
