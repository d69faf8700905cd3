package com.belvofen.webtv.client

import android.app.Activity
import android.content.ContentProvider
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.Intent
import android.net.ConnectivityManager
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Helpers for driving activities like a user with a D-pad remote (Robolectric, PAUSED looper). */
object Host {
    /**
     * A TV has no touch screen: make new windows start in non-touch mode, so that ViewRootImpl gives the first
     * focusable view focus on the first traversal (with @GraphicsMode(NATIVE) Robolectric starts windows in touch mode,
     * where views that are only android:focusable cannot take focus).
     */
    fun tvMode() = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)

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
        // two other TV apps, as a TV has: each with a launcher and a leanback-launcher activity
        val pm = shadowOf(context.packageManager)
        listOf("com.example.weather" to "Weather", "com.example.radio" to "Radio").forEach { (pkg, label) ->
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
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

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

    /** Follow startActivity chains until an activity stays. */
    fun followAll(start: Activity, log: (String) -> Unit = {}): Activity {
        var current = start
        while (true) {
            val next = follow(current) ?: return current
            log("  ${current.javaClass.simpleName} -> startActivity(${next.javaClass.simpleName})")
            current = next
        }
    }

    val KEYS = mapOf(
        "UP" to KeyEvent.KEYCODE_DPAD_UP, "DOWN" to KeyEvent.KEYCODE_DPAD_DOWN,
        "LEFT" to KeyEvent.KEYCODE_DPAD_LEFT, "RIGHT" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "CENTER" to KeyEvent.KEYCODE_DPAD_CENTER, "ENTER" to KeyEvent.KEYCODE_ENTER,
        "BACK" to KeyEvent.KEYCODE_BACK
    ) + (0..9).associate { "$it" to KeyEvent.KEYCODE_0 + it }

    private fun direction(code: Int) = when (code) {
        KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
        KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
        KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
        KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
        else -> 0
    }

    /**
     * Press and release a key: Activity.dispatchKeyEvent(DOWN/UP). A D-pad arrow that no view consumes is then
     * turned into focus navigation the way ViewRootImpl does it on a device (focused.focusSearch(dir).requestFocus(dir));
     * Activity.dispatchKeyEvent alone bypasses ViewRootImpl's input stages, which is where that happens.
     */
    fun press(activity: Activity, code: Int): String {
        val root = activity.window.decorView
        if (root.isInTouchMode && (direction(code) != 0 || KeyEvent.isConfirmKey(code))) {
            // like ViewRootImpl on a device: a D-pad key leaves touch mode and, if that moves focus, is consumed
            val before = root.findFocus()
            root.requestFocusFromTouch()
            idle()
            if (root.findFocus() !== before) return "left touch mode, focus -> ${describe(root.findFocus())}"
        }
        val now = SystemClock.uptimeMillis()
        val handled = activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))
        var how = if (handled) "handled" else "unhandled"
        val dir = direction(code)
        if (!handled && dir != 0) {
            val focused = root.findFocus()
            val next = if (focused != null) focused.focusSearch(dir) else (root as ViewGroup).focusSearch(null, dir)
            if (next != null && next !== focused && next.requestFocus(dir)) how += " -> focus moved (ViewRootImpl-style)"
        }
        activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0))
        idle()
        return how
    }

    fun describe(v: View?): String =
        if (v == null) "null" else v.javaClass.simpleName + ((v as? TextView)?.let { " \"${it.text}\"" } ?: "")

    /** Texts of all shown TextViews of the window, in tree order ("*" = focused). */
    fun visibleTexts(activity: Activity): List<String> = texts(activity.window.decorView)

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

    /** Draw the decor view into a bitmap and write it as PNG (needs @GraphicsMode(NATIVE) for real pixels). */
    fun screenshot(activity: Activity, file: File): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}
