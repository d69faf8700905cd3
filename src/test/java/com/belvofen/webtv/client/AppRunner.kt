package com.belvofen.webtv.client

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The device: starts the server stand-in and the app against it, follows every activity the app
 * starts, presses the keys given, prints what each screen shows and saves a PNG of it.
 * Not part of the test run (its name matches no surefire include); the README gives the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class AppRunner {

    @Test
    fun run() {
        val keys = System.getProperty("keys", "").split(',').map { it.trim().uppercase() }.filter { it.isNotEmpty() }
        val shot = File(System.getProperty("shot", "target/runner/screen.png")).absoluteFile
        val start = System.getProperty("activity")?.let { Class.forName(it) }
            ?: runCatching { Class.forName("com.belvofen.webtv.client.LauncherActivity") }.getOrNull()
            ?: Class.forName("com.belvofen.webtv.client.simple.ui.activity.UiSwitcherActivity")
        val server = TestServer.use(RuntimeEnvironment.getApplication())
        println("[runner] server stand-in at ${server.url()}")
        Host.tvMode()
        var activity = Robolectric.buildActivity(start.asSubclass(Activity::class.java)).setup().get()
        var screen = 0
        fun show() {
            val end = System.currentTimeMillis() + System.getProperty("settleMs", "1500").toLong()
            while (System.currentTimeMillis() < end) { Host.idle(); Thread.sleep(20) }
            val focus = activity.window.decorView.findFocus()
            val id = focus?.takeIf { it.id > 0 }?.let { activity.resources.getResourceEntryName(it.id) }
            println("[runner] screen: ${activity.javaClass.name}, focus: ${Host.describe(focus)} ${id ?: ""}")
            Host.visibleTexts(activity).forEach { println("[runner]   $it") }
            val file = File(shot.parentFile, shot.nameWithoutExtension + "-" + screen++ + ".png")
            Host.screenshot(activity, file)
            println("[runner] screenshot -> $file")
        }
        fun follow() {
            while (true) {
                show()
                activity = Host.follow(activity) ?: return
            }
        }
        follow()
        for (k in keys) {
            val code = Host.KEYS[k] ?: error("unknown key $k (known: ${Host.KEYS.keys})")
            println("[runner] key $k: " + Host.press(activity, code))
            follow()
        }
    }
}
