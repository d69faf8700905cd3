package com.belvofen.webtv.client

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.leanback.media.PlaybackBaseControlGlue
import com.google.android.exoplayer2.Player
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The device: starts the server stand-in and the app against it (from LauncherActivity, or
 * -Dactivity), plays the remote and keyboard steps given in -Dkeys (see Device.keys), prints what
 * each screen shows (dialogs and toasts too; for a player, the stream and position it was given)
 * and saves a PNG of it. -Dui=simple|modern stores a UI style, -Duser=alice signs a user in,
 * -Dprofile=Me creates a profile before the start and -Dhome=other makes the TV's own launcher its
 * home screen. Not part of the test run (its name matches no surefire include); the README gives
 * the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class AppRunner {

    @Test
    fun run() {
        val keys = System.getProperty("keys", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .map { if (it.startsWith("TYPE:", ignoreCase = true)) "TYPE:" + it.substring(5) else it.uppercase() }
        val shot = File(System.getProperty("shot", "target/runner/screen.png")).absoluteFile
        val log: (String) -> Unit = { println("[runner] $it") }
        val ui = System.getProperty("ui")?.let { it == "simple" }
        val device = System.getProperty("activity")?.let {
            TestServer.use(RuntimeEnvironment.getApplication())
            Host.tvMode()
            Device(log).start(Class.forName(it).asSubclass(Activity::class.java))
        } ?: run {
            if (System.getProperty("home") == "other") Host.otherHome(RuntimeEnvironment.getApplication())
            Device.launch(ui, System.getProperty("user"), System.getProperty("profile"), log)
        }
        log("server stand-in at ${TestServer.server.url()}")
        var screen = 0
        fun show() {
            device.settle(System.getProperty("settleMs", "1500").toLong())
            if (device.ended) return log("screen: the app has ended; the TV's home screen is in front")
            val file = File(shot.parentFile, shot.nameWithoutExtension + "-" + screen++ + ".png")
            // the first draw starts the focus highlight's fade (a leanback row, a ripple): the PNG is drawn once it shows
            device.screenshot(file)
            device.settle(300)
            val a = device.activity
            val focus = device.focused()
            val id = focus?.takeIf { it.id > 0 }?.let { runCatching { a.resources.getResourceEntryName(it.id) }.getOrNull() }
            log("screen: ${a.javaClass.name} ${fragments(a)}, focus: ${Host.describe(focus)} ${id ?: ""}")
            device.outside.lastOrNull()?.let { log("  (another app is in front: $it)") }
            device.prompt()?.forEach { log("  system: $it") }
            players(a).forEach { log("  player: $it") }
            device.lines().forEach { log("  $it") }
            device.screenshot(file)
            log("screenshot -> $file")
        }
        show()
        for (k in keys) {
            if (device.ended) return log("(keys left unsent: the app has ended)")
            log("key $k")
            try { device.keys(k) } catch (e: AssertionError) { log("  step failed: ${e.message}") }
            show()
        }
    }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + (if (it.isAdded) all(it.childFragmentManager) else emptyList()) }

    private fun fragments(a: Activity) = (a as? FragmentActivity)?.let { all(it.supportFragmentManager) }
        ?.filter { it.isResumed }?.map { it.javaClass.simpleName } ?: emptyList()

    /** The streams that the screen's players (or their glue) were given, with their positions (the picture can't decode here). */
    private fun players(a: Activity): List<String> {
        val fragments = (a as? FragmentActivity)?.let { all(it.supportFragmentManager) } ?: return emptyList()
        return fragments.filter { it.isResumed }.flatMap { f ->
            generateSequence<Class<*>>(f.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }.mapNotNull { field ->
                field.isAccessible = true
                when (val v = field.get(f).let { if (it is PlaybackBaseControlGlue<*>) it.playerAdapter else it }) {
                    is com.belvofen.webtv.client.simple.util.ExoPlayerAdapter -> "${v.getMediaStreamUrl()} at ${v.getCurrentPosition()} ms"
                    is Player -> "${v.currentMediaItem?.playbackProperties?.uri} at ${v.currentPosition} ms"
                    else -> null
                }
            }.toList()
        }.distinct()
    }
}
