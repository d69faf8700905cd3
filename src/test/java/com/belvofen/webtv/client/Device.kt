package com.belvofen.webtv.client

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowUiAutomation
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The TV and its remote, as the host plays them: an activity stack (started activities are started,
 * finished ones pop back, a CLEAR_TASK start or a process exit restarts the app), keys sent to the
 * topmost window through its ViewRootImpl (dialogs first; D-pad focus moves as on a device), the
 * on-screen keyboard (TYPE:text, IME) and a clock that runs with the wall clock while it waits.
 */
class Device(private val log: (String) -> Unit = {}) {
    private val app = RuntimeEnvironment.getApplication()

    // the device clock (the framework's time; here the same as its uptime) starts at the wall clock's time
    init { SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) }
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<Activity>()
    private var toastsSeen = 0
    /** Toasts shown since the last step. */
    val toasts = ArrayList<String>()
    /** Intents for other apps (another app's activity, the installer, system settings). */
    val outside = ArrayList<Intent>()

    /** The activities in the stack, bottom first. */
    val activities: List<FragmentActivity> get() = stack.mapNotNull { it.get() as? FragmentActivity }

    /** The app has no activity left (it exited to the TV's home screen). */
    val ended: Boolean get() = stack.isEmpty()

    /** The activity on top. */
    val activity: Activity get() = stack.last().get()

    fun start(cls: Class<out Activity>, intent: Intent = Intent(app, cls)): Device {
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            log("  (the task is cleared)")
            while (stack.isNotEmpty()) close(stack.removeAt(stack.size - 1))
        }
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause() }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.lastOrNull()?.let { below ->
            if (!controller.get().window.isFloating && !translucent(controller.get()) && stopped.add(below.get())) below.stop()
        }
        stack += controller
        log("  -> ${cls.simpleName}")
        return this
    }

    private fun translucent(a: Activity) =
        a.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).run { getBoolean(0, false).also { recycle() } }

    private fun close(c: ActivityController<out Activity>) {
        val a = c.get()
        if (a.isDestroyed) return
        if (!stopped.remove(a)) c.pause().stop()
        c.destroy()
    }

    /** Starts what the app asked for and pops what finished, until nothing changes. */
    fun sync() {
        while (true) {
            // the starts since the last look, the first started first (Robolectric hands out the last one first)
            val intents = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            intents.forEach { intent ->
                val cls = resolve(intent)
                if (cls == null) { outside += intent; log("  -> outside the app: $intent") } else start(cls, intent)
            }
            if (intents.isNotEmpty()) continue
            val done = stack.lastOrNull { it.get().isFinishing || it.get().isDestroyed } ?: return
            val top = done === stack.last()
            stack.remove(done)
            close(done)
            log("  <- ${done.get().javaClass.simpleName} finished")
            if (top) stack.lastOrNull()?.let { below ->
                if (stopped.remove(below.get())) below.restart()
                below.resume().topActivityResumed(true)
            }
        }
    }

    private fun resolve(intent: Intent): Class<out Activity>? {
        val component: ComponentName = intent.component ?: app.packageManager.resolveActivity(intent, 0)
            ?.activityInfo?.let { ComponentName(it.packageName, it.name) } ?: return null
        if (component.packageName != app.packageName) return null
        return runCatching { Class.forName(component.className).asSubclass(Activity::class.java) }.getOrNull()
    }

    /** Lets [ms] of wall time pass, with the device clock running along, syncing the stack. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do { tick() } while (System.currentTimeMillis() < end)
    }

    private fun tick() {
        // the device clock catches up with the wall clock (steps that run the device ahead leave it ahead for a while)
        guarded { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((System.currentTimeMillis() - SystemClock.uptimeMillis()).coerceAtLeast(0))) }
        exited?.let { log("  (the app exited its process: $it)"); exited = null }
        guarded { sync() }
        Thread.sleep(20)
        val shown = shadowOf(app).shownToasts
        while (toastsSeen < shown.size) toasts += org.robolectric.shadows.ShadowToast::class.java.getDeclaredField("text")
            .apply { isAccessible = true }.get(shadowOf(shown[toastsSeen++])) as String? ?: ""
    }

    /** Runs app code; a process exit that the app asks for (a restart) is taken as the device does it. */
    private fun guarded(block: () -> Unit) {
        try { block() } catch (e: Throwable) {
            var c: Throwable? = e
            while (c != null && c !is ExitException) c = c.cause
            if (c == null) throw e
        }
    }

    /** Waits, with the clock running, until [done]; fails after [timeoutMs]. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out after $timeoutMs ms; focus: ${Host.describe(focused())}; shown: ${texts()}")
            tick()
        }
    }

    fun waitText(text: String, timeoutMs: Long = 10_000) = waitFor(timeoutMs) { texts().any { text in it } }

    /** The resumed fragment of [type] in the top activity, at any depth (waits for it). */
    inline fun <reified F : Fragment> fragment(timeoutMs: Long = 10_000): F = fragment(F::class.java, timeoutMs)

    fun <F : Fragment> fragment(type: Class<F>, timeoutMs: Long = 10_000): F {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + (if (it.isAdded) all(it.childFragmentManager) else emptyList()) }
        fun find() = (activity as? FragmentActivity)?.let { all(it.supportFragmentManager) }?.firstOrNull { type.isInstance(it) && it.isResumed }
        waitFor(timeoutMs) { find() != null }
        return type.cast(find())
    }

    /** A window on screen: its ViewRootImpl and layout parameters. */
    class Window(val impl: ViewRootImpl, val params: WindowManager.LayoutParams) {
        val view: View get() = impl.view
    }

    /** The windows on screen, topmost first (activity, dialogs, popups), as the window manager orders them. */
    fun windows(): List<Window> {
        val m = ShadowUiAutomation::class.java.getDeclaredMethod("getViewRoots").apply { isAccessible = true }
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
        return (m.invoke(null) as List<*>).map { Window(field(it!!, "impl") as ViewRootImpl, field(it, "params") as WindowManager.LayoutParams) }
            .filter { it.impl.view?.isShown == true }
    }

    private fun topWindow(): ViewRootImpl = windows().first { it.params.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }.impl

    fun focused(): View? = topWindow().view.findFocus()

    /** Sends one key through the top window's input stages, as the device's input dispatcher does. */
    fun key(code: Int, long: Boolean = false) {
        val window = topWindow()
        if (!window.view.hasWindowFocus()) { window.windowFocusChanged(true); guarded { Host.idle() } }
        val now = SystemClock.uptimeMillis()
        val down = KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0)
        guarded { window.dispatchInputEvent(down); Host.idle() }
        if (long) {
            val timeout = ViewConfiguration.getLongPressTimeout().toLong()
            guarded { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout)) }
            guarded { window.dispatchInputEvent(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 1, down.flags or KeyEvent.FLAG_LONG_PRESS)); Host.idle() }
        }
        val up = KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0)
        guarded { window.dispatchInputEvent(up); Host.idle() }
    }

    private fun editor(): Pair<TextView, android.view.inputmethod.InputConnection> {
        val field = focused() as? TextView ?: throw AssertionError("no text field has focus: ${Host.describe(focused())}")
        if (!field.onCheckIsTextEditor()) throw AssertionError("the focused view takes no text: ${Host.describe(field)}")
        val info = EditorInfo()
        return field to (field.onCreateInputConnection(info) ?: throw AssertionError("no input connection"))
    }

    /** The on-screen keyboard commits [text] into the focused field, one character at a time. */
    fun type(text: String) {
        val (_, ic) = editor()
        text.forEach { ch -> guarded { ic.commitText(ch.toString(), 1); Host.idle() } }
    }

    /** The keyboard's action key (Next, Done, Go, Search) for the focused field. */
    fun ime() {
        val (field, ic) = editor()
        var action = field.imeOptions and EditorInfo.IME_MASK_ACTION
        if (action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE)
            action = if (field.focusSearch(View.FOCUS_FORWARD) != null) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
        guarded { ic.performEditorAction(action); Host.idle() }
    }

    /**
     * Runs remote and keyboard steps: UP DOWN LEFT RIGHT CENTER ENTER BACK, digits 0-9, LONG (held
     * CENTER), TYPE:text, IME, WAIT:ms, KEY*n (a key pressed n times in a row), KEY+KEY (keys in a row, e.g. the
     * digits 1+2). Each step lets the device
     * settle afterwards. On a system prompt (see [prompt]) CENTER answers it and BACK refuses it.
     */
    fun keys(vararg steps: String): Unit = steps.forEach { step ->
        toasts.clear()
        // a key pressed n times, or keys joined by '+', come at a steady pace on the device clock, however long the host
        // takes for each press
        if (!step.startsWith("TYPE:") && (step.contains('*') || step.contains('+'))) step.split('+').flatMap { k -> List(k.substringAfter('*', "1").toInt()) { k.substringBefore('*') } }.forEach {
            press(it); guarded { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)) }
        } else press(step)
        settle()
    }

    private fun press(step: String) {
        when {
            step.startsWith("TYPE:") -> type(step.removePrefix("TYPE:"))
            step == "IME" -> ime()
            step.startsWith("WAIT:") -> settle(step.removePrefix("WAIT:").toLong())
            step == "LONG" -> key(KeyEvent.KEYCODE_DPAD_CENTER, long = true)
            step == "BACK" && outside.isNotEmpty() -> back(allow = false)
            step == "CENTER" && outside.lastOrNull()?.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES ->
                shadowOf(app.packageManager).setCanRequestPackageInstalls(!app.packageManager.canRequestPackageInstalls())
            step == "CENTER" && prompt() != null -> back(allow = true)
            else -> key(Host.KEYS[step] ?: throw IllegalArgumentException("unknown step $step (known: ${Host.KEYS.keys}, LONG, TYPE:text, IME, WAIT:ms, KEY*n, KEY+KEY)"))
        }
    }

    /**
     * The system's screen in front, as it shows (null: none, or another app): the permission dialog (its Allow
     * focused) and the "install unknown apps" screen (its switch focused; CENTER turns it, BACK leaves).
     */
    fun prompt(): List<String>? {
        val intent = outside.lastOrNull() ?: return null
        val label = app.applicationInfo.loadLabel(app.packageManager)
        return when (intent.action) {
            PackageManager.ACTION_REQUEST_PERMISSIONS -> listOf("Allow $label to use " +
                intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty().joinToString { it.substringAfterLast('.') } + "?",
                "* Allow", "  Don't allow")
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> listOf("Install unknown apps: $label",
                "* Allow from this source: " + if (app.packageManager.canRequestPackageInstalls()) "on" else "off")
            else -> null
        }
    }

    /** BACK (or Allow in a permission dialog) leaves the screen in front; a system prompt gives the app its answer. */
    private fun back(allow: Boolean) {
        val intent = outside.removeAt(outside.size - 1)
        log("  <- back from $intent")
        val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
        if (allow) shadowOf(app).grantPermissions(*names!!)
        val result = names?.let { Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, it).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
            IntArray(it.size) { _ -> if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }) }
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS || intent.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            guarded { shadowOf(activity).receiveResult(intent, if (names != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, result); Host.idle() }
    }

    /** Texts shown on screen, bottom window first ("*" marks the focused view), then the toasts of the last step. */
    fun texts(): List<String> =
        windows().reversed().flatMap { Host.texts(it.view) }.map { it.substring(2) } + toasts.map { "toast: $it" }

    fun lines(): List<String> =
        windows().reversed().flatMap { Host.texts(it.view) } + toasts.map { "  toast: $it" }

    /** All windows drawn as the screen shows them (dialogs over their activity). */
    fun screenshot(file: File) {
        val windows = windows().reversed()
        val bitmap = Bitmap.createBitmap(windows.first().view.width, windows.first().view.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        windows.forEach { w ->
            if (w.params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(android.graphics.Color.argb((w.params.dimAmount * 255).toInt(), 0, 0, 0))
            // placed as the window manager places it: by its gravity (a dialog's default: centred)
            val frame = android.graphics.Rect()
            android.view.Gravity.apply(if (w.params.gravity == 0) android.view.Gravity.CENTER else w.params.gravity,
                w.view.width, w.view.height, android.graphics.Rect(0, 0, bitmap.width, bitmap.height), w.params.x, w.params.y, frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            w.view.draw(canvas)
            canvas.restore()
        }
        // a system prompt over the app, as the system draws a dialog: its focused row lighter
        prompt()?.let { lines ->
            canvas.drawColor(android.graphics.Color.argb(150, 0, 0, 0))
            val left = bitmap.width / 12f
            val top = (bitmap.height - 40f * lines.size - 24) / 2
            val paint = android.graphics.Paint().apply { color = android.graphics.Color.rgb(48, 48, 48) }
            canvas.drawRect(left, top, bitmap.width - left, top + 40 * lines.size + 24, paint)
            lines.forEachIndexed { i, line ->
                paint.color = android.graphics.Color.rgb(96, 96, 96)
                if (line.startsWith("* ")) canvas.drawRect(left + 12, top + 16 + 40 * i, bitmap.width - left - 12, top + 52 + 40 * i, paint)
                paint.color = android.graphics.Color.WHITE; paint.textSize = 18f; paint.isAntiAlias = true
                canvas.drawText(line.removePrefix("* ").trim(), left + 24, top + 42 + 40 * i, paint)
            }
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    class ExitException(status: Int) : SecurityException("exit($status)")

    companion object {
        /** The app's last process exit, not yet logged. */
        @Volatile private var exited: String? = null

        init {
            // a process exit the app asks for (its restart), from any of its threads (they run with the sandbox's class
            // loader, the test JVM's own threads don't), ends no test JVM: the device restarts the app instead
            val appLoader = Device::class.java.classLoader
            @Suppress("DEPRECATION")
            System.setSecurityManager(object : SecurityManager() {
                override fun checkPermission(perm: java.security.Permission?) {}
                override fun checkExit(status: Int) {
                    if (Thread.currentThread().contextClassLoader !== appLoader) return
                    exited = "exit($status)"
                    // the process ends here: another thread of the app goes no further (its callers' error handlers would
                    // reach the restarted app's screen); the main thread unwinds to the device, which restarts the app
                    if (Looper.myLooper() != Looper.getMainLooper()) while (true) try { Thread.sleep(Long.MAX_VALUE) } catch (_: InterruptedException) {}
                    throw ExitException(status)
                }
            })
        }

        /**
         * Starts the app as the launcher does, with the UI style stored (null: none chosen yet), [user]
         * signed in through the app's repository and a [profile] created when given.
         */
        fun launch(simple: Boolean?, user: String? = null, profile: String? = null, log: (String) -> Unit = {}): Device {
            Host.tvMode()
            val app = RuntimeEnvironment.getApplication()
            if (user != null) TestServer.signIn(app, user, user + "123") else TestServer.use(app)
            if (profile != null) CustomerRepository.getInstance(app).createProfile(profile, "", 1000, false).blockingAwait()
            if (simple != null) PreferencesRepository.getInstance(app).useSimpleUi = simple
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LauncherActivity::class.java)
            return Device(log).start(LauncherActivity::class.java, launcher).also { it.settle() }
        }
    }
}
