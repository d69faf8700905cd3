package com.belvofen.webtv.client

import android.app.Activity
import android.content.ContentProvider
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.belvofen.webtv.client.repository.system.AppBroadcastReceiver
import android.content.Intent
import android.net.ConnectivityManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The device's boot and the looper helpers that Device and the tests share (Robolectric, PAUSED looper). */
object Host {
    /**
     * A TV has no touch screen: make new windows start in non-touch mode, so that ViewRootImpl gives the first
     * focusable view focus on the first traversal (with @GraphicsMode(NATIVE) Robolectric starts windows in touch mode,
     * where views that are only android:focusable cannot take focus), and a display that draws a frame each frame
     * delay of the device clock (Robolectric's own runs every frame at once, moving the clock by the length of an
     * animation within one step).
     */
    fun tvMode() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    }

    /**
     * What a device does at process start: creates the manifest's content providers (Firebase's
     * among them) and holds the sticky connectivity broadcast (the network is up).
     */
    fun boot(context: Context) {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        info.providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // two other TV apps and an app store (Aptoide TV: a Play Store without Play services would ask for them), as a TV has: each with a launcher and a leanback-launcher activity
        val apps = listOf("com.example.weather" to "Weather", "com.example.radio" to "Radio", "cm.aptoidetv.pt" to "Aptoide TV")
        apps.forEach { (pkg, label) -> installApp(context, pkg, label) }
        // Robolectric registers manifest receivers with their actions only: the app's package receiver gets its
        // whole filter (with the package: scheme), and hears of the installs as the app runs
        context.registerReceiver(AppBroadcastReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED); addAction(Intent.ACTION_PACKAGE_REMOVED); addDataScheme("package")
        })
        apps.forEach { context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:${it.first}"))) }
    }

    /** Installs a TV app (no broadcast): a launcher and a leanback-launcher activity. */
    fun installApp(context: Context, pkg: String, label: String) {
        val pm = shadowOf(context.packageManager)
        val activity = ComponentName(pkg, "$pkg.MainActivity")
        pm.installPackage(PackageInfo().apply {
            packageName = pkg; versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; flags = ApplicationInfo.FLAG_INSTALLED }
        })
        pm.addActivityIfNotPresent(activity)
        listOf(Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER).forEach {
            pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(it) })
        }
    }

    /** The TV's home screen is its own launcher (another app), not this app's LauncherActivity. */
    fun otherHome(context: Context) {
        val launcher = ComponentName("com.example.launcher", "com.example.launcher.Home")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT); priority = 100
            })
        }
    }

    /** Runs what is due on the main looper and the next frame. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay())

    /** Pump the main looper until [done] is true (background threads post results to it). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out after $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** If [activity] called startActivity(...), start that activity too (setup = create/start/resume/visible). */
    fun follow(activity: Activity): Activity? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    val KEYS = mapOf(
        "UP" to KeyEvent.KEYCODE_DPAD_UP, "DOWN" to KeyEvent.KEYCODE_DPAD_DOWN,
        "LEFT" to KeyEvent.KEYCODE_DPAD_LEFT, "RIGHT" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "CENTER" to KeyEvent.KEYCODE_DPAD_CENTER, "ENTER" to KeyEvent.KEYCODE_ENTER,
        "BACK" to KeyEvent.KEYCODE_BACK
    ) + (0..9).associate { "$it" to KeyEvent.KEYCODE_0 + it }

    fun describe(v: View?): String =
        if (v == null) "null" else v.javaClass.simpleName + ((v as? TextView)?.let { " \"${it.text}\"" } ?: "")

    /** Texts of all shown TextViews of a window, in tree order ("*" = focused). */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += (if (v.isFocused) "* " else "  ") + v.text
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
