/*
 * Picks the root screen from the account and profile state, draws a shared background behind all
 * fragments, and routes key and Back events. `onNewIntent` subscribes to a stream combining "an
 * account is added" with "exactly one profile exists" and swaps in sign-in, profile management or
 * the main screen as that pair changes. The subscriptions action opens settings on top of
 * whichever root is shown. Key events go first to visible `KeyEventListener` fragments, then to
 * the lazily built channel switcher, then to the default handling.
 */
package com.belvofen.webtv.client.simple.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.SignInFragment
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment
import com.belvofen.webtv.client.simple.ui.fragment.tv.ChannelSwitcher
import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.replace

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables

/**
 * MainActivity is the root activity of app.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        const val ACTION_OPEN_SUBSCRIPTIONS = "com.belvofen.webtv.client.action.OPEN_SUBSCRIPTIONS"

        /**
         * The safe cast yields null when the fragment is detached or hosted by another activity.
         */
        fun get(fragment: Fragment) = fragment.activity as? MainActivity
    }

    /**
     * Holds the routing subscription. It is disposed before each resubscribe and in `onDestroy`,
     * so at most one routing stream is live.
     */
    private var disposable: Disposable? = null

    /**
     * Built on first use, which is the first key event that reaches it.
     */
    val channelSwitcher: ChannelSwitcher by lazy {
        object : ChannelSwitcher(this@MainActivity) {
            override fun onError(error: Throwable) {
                Modal.Builder(this@MainActivity)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.channel_not_found)
                    .setMessage(error.findMessage(this@MainActivity))
                    .setPositiveButton(R.string.close)
                    .show()
            }

            /**
             * Reuses a playback fragment already on screen. Otherwise it opens a new one over the
             * all-channels playlist.
             */
            override fun onChannelSwitch(channel: TvChannel) {
                supportFragmentManager.findFragmentById(android.R.id.content).let {
                    if (it is TvPlaybackFragment)
                        it.switchToChannel(channel.id)
                    else
                        replace(TvPlaybackFragment.create(channel.id, AllPlaylist()), true)
                }
            }
        }
    }

    private val customerRepository by lazy {
        CustomerRepository.getInstance(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only if absent. Because it joins the content container before any fragment,
        // fragment views draw over it.
        if (null == findViewById<View>(R.id.bg_image)) {
            val bgImage = AppCompatImageView(this)
            bgImage.id = R.id.bg_image
            bgImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background))
            bgImage.scaleType = ImageView.ScaleType.CENTER_CROP
            findViewById<ViewGroup>(android.R.id.content)
                .addView(bgImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The launch intent is routed only on a fresh start. After a restore, the saved fragments
        // are kept as they are.
        if (null == savedInstanceState) onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val currentFragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // With the main screen already showing, settings opens on top without rebuilding the root
        // or resubscribing.
        if (
            intent?.action == ACTION_OPEN_SUBSCRIPTIONS
            && currentFragment is MainFragment
        ) {
            currentFragment.add(
                SettingsFragment.create(SettingsFragment.Category.SUBSCRIPTIONS)
            )
            return
        }
        disposable?.dispose()
        // The pair's first value is "account added" and its second is "exactly one profile".
        // `distinctUntilChanged` stops profile list updates that keep the same count from
        // re-running the routing.
        disposable = Observables.combineLatest(
            Account.isAdded(this),
            customerRepository.profiles
                .map { it.size == 1 }
                .distinctUntilChanged()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val currentFragment = supportFragmentManager.findFragmentById(android.R.id.content)
                // Ignores the emission while still on sign-in with no account, and while on the
                // main screen with one profile, so the current screen is not rebuilt.
                if (currentFragment is SignInFragment && !it.first) return@subscribe
                if (currentFragment is MainFragment && it.second) return@subscribe
                // For example, (true, true) gives the main screen, (true, false) clears the back
                // stack and opens profile management, and (false, any) gives sign-in.
                val fragment = when {
                    it.first && it.second -> MainFragment()
                    it.first -> {
                        // Pops back stack entries synchronously until none remain, so Back cannot
                        // return to screens from the previous state.
                        while (supportFragmentManager.popBackStackImmediate()) {
                            /** empty */
                        }
                        ManageProfilesFragment.create(MainFragment::class.java)
                    }
                    else -> SignInFragment()
                }
                // `commitAllowingStateLoss` lets an emission that arrives after the state is saved
                // still swap the screen.
                supportFragmentManager
                    .beginTransaction()
                    .apply {
                        currentFragment?.let {
                            remove(it)
                        }
                        replace(android.R.id.content, fragment)
                        // Uses the intent passed to this call. The new root is hidden under
                        // settings, and the back stack entry means Back removes settings and
                        // reveals the root.
                        if (intent?.action == ACTION_OPEN_SUBSCRIPTIONS) {
                            hide(fragment)
                                .add(android.R.id.content,
                                     SettingsFragment.create(SettingsFragment.Category.SUBSCRIPTIONS)
                                )
                                .addToBackStack(null)
                        }
                    }
                    .commitAllowingStateLoss()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragmentKey = dispatchFragmentKeyEvents(supportFragmentManager, event)
        // While an `EditText` has focus, the channel switcher is skipped so typed keys reach the
        // text field.
        return if (currentFocus is EditText) {
            fragmentKey || super.dispatchKeyEvent(event)
        } else {
            fragmentKey ||
            channelSwitcher.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
        }
    }

    // Offers the event to every visible key listener, recursing into child fragments.
    private fun dispatchFragmentKeyEvents(fm: FragmentManager, event: KeyEvent): Boolean {
        // `handled` is OR-ed after each call, so every visible listener receives the event even
        // once one has handled it. Child managers are searched for every fragment, visible or not.
        var handled = false
        for (fragment in fm.fragments) {
            if (fragment.isVisible && fragment is KeyEventListener) handled = fragment.dispatchKeyEvent(event) || handled
            handled = dispatchFragmentKeyEvents(fragment.childFragmentManager, event) || handled
        }
        return handled
    }

    /**
     * `blockingFirst` blocks the calling thread until the preference emits.
     */
    private val confirmExit: Boolean
        get() = PreferencesRepository.getInstance(this).confirmForExit.blockingFirst()

    private fun isHomeApp(): Boolean {
        val devices = DeviceRepository.getInstance(this)
        return devices.isDefaultHomeScreen
    }

    override fun onBackPressed() {
        // Any exception during Back handling is swallowed. On the main screen, Back does nothing
        // when the app is the default home screen and otherwise leads to exit.
        kotlin.runCatching<Unit> {
            if (supportFragmentManager.findFragmentById(android.R.id.content) is MainFragment) {
                if (!isHomeApp()) {
                    exit()
                }
            } else {
                super.onBackPressed()
                // Restores focus to the content after the pop so key navigation keeps a target.
                findViewById<View>(android.R.id.content).postRequestFocus()
            }
        }
    }

    /**
     * Asks for confirmation only when the preference is set. `finishAffinity` finishes this
     * activity and those below it with the same affinity.
     */
    private fun exit() {
        if (confirmExit)
            Modal.Builder(this)
                .setColor(0)
                .setTitle(R.string.exit)
                .setMessage(getString(R.string.exit_question, getString(R.string.app_tm)))
                .setPositiveButton(R.string.yes) { finishAffinity()}
                .setNegativeButton(R.string.no)
                .show()
        else
            finishAffinity()
    }
}
