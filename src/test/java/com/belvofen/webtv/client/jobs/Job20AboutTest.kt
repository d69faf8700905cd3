package com.belvofen.webtv.client.jobs

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.belvofen.webtv.client.repository.PreferencesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 20: ten presses on Version ask for the developer PIN; a wrong one is refused, 9102 shows the developer rows in General. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job20AboutTest {
    @Test
    fun versionPressesUnlockDeveloperToolsWithThePin() {
        val d = Jobs.home(true)
        d.openSimpleSettings()
        d.keys("DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "CENTER")
        d.waitText("Middleware API version")
        val prefs = PreferencesRepository.getInstance(d.activity)
        // ten quick presses on the focused Version row, then the PIN once its field has focus
        fun pin(pin: String) {
            d.waitFor { "Version" in d.focusedTexts() }
            d.keys("CENTER*10")
            d.waitFor { d.focused() is android.widget.EditText }
            // the PIN is typed as a password: its digits are not shown
            assertTrue((d.focused() as EditText).transformationMethod is PasswordTransformationMethod)
            d.keys("TYPE:$pin", "IME")
        }
        d.keys("RIGHT")
        pin("1234")
        assertEquals(listOf("toast: Invalid password"), d.texts().filter { it.startsWith("toast") })
        d.keys("BACK", "RIGHT")
        pin("9102")
        d.waitFor { prefs.isDevToolsAvailable.blockingFirst() }
        d.keys("LEFT", "UP", "UP", "CENTER")
        d.waitText("Server address")
    }
}
