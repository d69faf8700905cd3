/*
 * Lists every generated binding class in the build output and calls its static
 * inflate(LayoutInflater) under each of two themes. It collects one message for each binding that
 * fails under both themes. The test passes only when that list is empty, so a failing run names
 * every broken binding at once.
 */
package com.belvofen.webtv.client.databinding

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.belvofen.webtv.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Every built binding class inflates its layout through its own inflate method: the layout holds
 * each view, id and type the binding reads.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        // The path is relative to the working directory. If the directory is missing, list()
        // returns null and the !! fails.
        val failures = File("target/classes/com/belvofen/webtv/client/databinding").list()!!
            .filter { it.endsWith("Binding.class") }
            .map { Class.forName("com.belvofen.webtv.client.databinding." + it.removeSuffix(".class")) }
            .mapNotNull { binding ->
                val inflate = binding.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) }
                    ?: return@mapNotNull null
                // A binding counts as failing only when both inflations throw. first() then
                // reports the error from the simple theme.
                val failure = listOf(R.style.AppTheme_Simple, R.style.AppTheme).map { theme ->
                    runCatching { inflate.invoke(null, LayoutInflater.from(ContextThemeWrapper(app, theme))) }.exceptionOrNull()
                }.takeIf { it.all { e -> e != null } }?.first()
                // invoke wraps the error from inflate in an InvocationTargetException, so its
                // cause carries the real message.
                failure?.let { "${binding.simpleName}: ${it.cause ?: it}" }
            }
        assertEquals("", failures.joinToString("\n"))
    }
}
