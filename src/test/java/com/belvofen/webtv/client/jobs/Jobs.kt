package com.belvofen.webtv.client.jobs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import com.belvofen.webtv.client.LauncherActivity
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.ui.activity.MainActivity as SimpleMain
import com.belvofen.webtv.client.modern.ui.activity.MainActivity as ModernMain

/** Shared steps of the job tests: a signed-in user with one profile lands on the home screen. */
internal object Jobs {
    /** Other activities started meanwhile (e.g. warnings), started too. */
    val others = ArrayList<Activity>()

    fun home(simple: Boolean, user: String = "alice"): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        TestServer.signIn(app, user, user + "123")
        CustomerRepository.getInstance(app).createProfile("Me", "", 1000, false).subscribeOn(Schedulers.io()).blockingAwait()
        PreferencesRepository.getInstance(app).useSimpleUi = simple
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val mainClass = if (simple) SimpleMain::class.java else ModernMain::class.java
        var main: FragmentActivity? = null
        Host.idleUntil { started()?.let { if (mainClass.isInstance(it)) main = it as FragmentActivity else others += it }; main != null }
        return main!!
    }

    /** The next activity the app asked for, started as the device does. */
    fun started(): Activity? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().also { controllers[it.get()] = it }.get()
    }

    private val controllers = HashMap<Activity, org.robolectric.android.controller.ActivityController<out Activity>>()

    /** Clicks [id] in [activity]; if that finishes it, the device destroys it (as a dialog activity's buttons do). */
    fun click(activity: Activity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        if (activity.isFinishing) controllers.remove(activity)?.pause()?.stop()?.destroy()
        Host.idle()
    }

    /** The fragment of [type] the activity shows, once it is resumed. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T = shown(activity, T::class.java)

    fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T {
        var found: T? = null
        try {
            Host.idleUntil { found = all(activity.supportFragmentManager).filterIsInstance(type).firstOrNull { it.isResumed }; found != null }
        } catch (e: AssertionError) {
            throw AssertionError("no ${type.simpleName} in ${activity.javaClass.simpleName}: ${activity.supportFragmentManager.fragments}", e)
        }
        return found!!
    }

    private fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + (if (it.isAdded) all(it.childFragmentManager) else emptyList()) }

    /** Pump the main looper for [ms] (repositories answer from background threads). */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { Host.idle(); Thread.sleep(20) }
    }

    fun texts(activity: FragmentActivity) = Host.visibleTexts(activity).map { it.substring(2) }
}

/** Opens the settings hub from the home screen's Settings button (simple UI). */
internal fun openSettings(main: FragmentActivity): com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment {
    val home = Jobs.shown(main, com.belvofen.webtv.client.simple.ui.fragment.MainFragment::class.java)
    home.requireView().findViewById<android.view.View>(com.belvofen.webtv.client.R.id.settings).performClick()
    return Jobs.shown(main, com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment::class.java)
}

/** Waits for the next activity the app starts of [type] (e.g. a Modal), started as the device does. */
internal fun <T : Activity> next(type: Class<T>): T {
    Host.idleUntil { Jobs.started()?.let { Jobs.others += it }; Jobs.others.any { type.isInstance(it) } }
    return type.cast(Jobs.others.first { type.isInstance(it) }).also { Jobs.others.remove(it) }
}

/** Waits until the activity shows [text]. */
internal fun showsText(activity: Activity, text: String) =
    Host.idleUntil { Host.visibleTexts(activity).any { it.substring(2) == text } }
