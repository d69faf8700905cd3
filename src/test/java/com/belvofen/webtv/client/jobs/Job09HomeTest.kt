package com.belvofen.webtv.client.jobs

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.simple.model.MainViewModel
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9: alice (every service) gets the TV, movies and TV shows menu, the active promos and the top row. */
@RunWith(RobolectricTestRunner::class)
class Job09HomeTest {
    @Test
    fun aliceSeesEveryServiceAndThePromos() {
        val main = Jobs.home(true).main
        val view = Jobs.shown<MainFragment>(main).requireView()
        val model = ViewModelProvider(main).get(MainViewModel::class.java)
        com.belvofen.webtv.client.Host.idleUntil { model.menu.value != null && model.promos.value != null }
        assertEquals(listOf(MenuItemType.TV_CHANNELS, MenuItemType.MOVIES, MenuItemType.TV_SHOWS), model.menu.value)
        assertEquals(listOf("p1"), model.promos.value!!.map { (it as Promo).id })
        assertEquals(View.GONE, view.findViewById<View>(R.id.noSubscriptionsCard).visibility)
        com.belvofen.webtv.client.Host.idleUntil { model.connectionType.value != null }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.accountDetails).visibility)
    }
}
