package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.modern.ui.fragment.activation.ProductActivatedFragment
import com.belvofen.webtv.client.modern.ui.fragment.activation.ProductActivationFragment
import com.belvofen.webtv.client.modern.ui.fragment.activation.ProductActivationInstructionsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 18 (modern): bob, warned that no subscription is active, adds one: the instructions show where
 * to get a code, and the typed code shows in its row and is confirmed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job18ActivationTest {
    @Test
    fun bobActivatesAProductByCode() {
        val d = Jobs.home(false, "bob")
        d.waitText("Add subscription")
        d.keys("CENTER")
        d.fragment<ProductActivationFragment>()
        d.waitFor { "Activation code" in d.focusedTexts() }
        d.keys("DOWN", "DOWN", "CENTER")
        d.fragment<ProductActivationInstructionsFragment>()
        d.waitText("Call us")
        d.keys("CENTER")
        d.waitFor { "How to get a code" in d.focusedTexts() }
        d.keys("UP", "UP", "CENTER", "TYPE:4444-5555-6666", "IME")
        d.waitText("4444-5555-6666")
        d.keys("CENTER")
        d.fragment<ProductActivatedFragment>()
    }
}
