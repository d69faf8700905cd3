/*
 * Hosts the app's top-level screen. It chooses which fragment fills the content frame from the
 * login state and profile count, routes hardware keys, shows a short-lived volume overlay, and
 * decides when Back leaves the app. Key events go first to the channel switcher, then to every
 * visible KeyEventListener fragment in the tree, and only after that to volume handling or the
 * default dispatch. The volume overlay is inflated once in onCreate and is then attached to or
 * detached from the content frame, with one delayed runnable hiding it. The subscription made in
 * onCreate is disposed in onDestroy.
 */
package com.belvofen.webtv.client.modern.ui.activity

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.ui.fragment.MainFragment
import com.belvofen.webtv.client.modern.ui.fragment.auth.AuthorizationFragment
import com.belvofen.webtv.client.modern.util.replace
import com.belvofen.webtv.client.modern.util.startAnimation
import com.belvofen.webtv.client.modern.util.ui.BaseActivity
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import com.belvofen.webtv.client.simple.ui.fragment.tv.ChannelSwitcher
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.belvofen.webtv.client.simple.util.toast
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.ui.fragment.TvChannelPlaybackFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables

class MainActivity : BaseActivity() {

    /**
     * Main-looper handler that runs the delayed hide of the volume overlay, so that runnable
     * always touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Inflated once and reused; whether it has a parent is the only record of whether the overlay
     * is currently shown.
     */
    private lateinit var volumeView: View
    private lateinit var audioManager: AudioManager

    private val customerRepository by lazy {
        CustomerRepository.getInstance(this)
    }

    /**
     * Holds the login/profile subscription so a second onCreate pass or onDestroy can cancel it.
     */
    private var disposable: Disposable? = null

    /**
     * Lazy, so the switcher is only built the first time a key reaches showChannelSwitcher with a
     * logged-in user.
     */
    val channelSwitcher by lazy {
        object : ChannelSwitcher(this@MainActivity) {

            override fun onError(error: Throwable) {
                this@MainActivity.toast(R.string.channel_not_found)
            }

            override fun onChannelSwitch(channel: TvChannel) {
                // An existing playback fragment is retuned in place instead of being replaced,
                // which keeps its player alive across channel changes.
                val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
                if (fragment is TvChannelPlaybackFragment) {
                    fragment.setChannelId(channel.id)
                } else {
                    supportFragmentManager.replace(TvChannelPlaybackFragment.create(channel.id))
                }
            }
        }
    }

    /**
     * Fades out first and only then detaches the view, so the next showVolume sees a null parent
     * and re-adds it with a fade-in.
     */
    private val hideVolumeCallback = Runnable {
        volumeView.startAnimation(R.anim.fade_out) {
            this@MainActivity.findViewById<ViewGroup>(android.R.id.content)?.removeView(volumeView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the background only when no view with this id exists yet, so the content frame
        // never gets a second copy.
        if (findViewById<View>(R.id.bg_image) == null) {
            val bg = AppCompatImageView(this).apply {
                id = R.id.bg_image
                setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.app_background))
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            findViewById<ViewGroup>(android.R.id.content).addView(bg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The parent is passed only so the layout's params resolve; attachToRoot is false because
        // showVolume attaches the view later with its own params.
        volumeView = LayoutInflater.from(this).inflate(
            R.layout.layout_vloume,
            findViewById(android.R.id.content),
            false
        )
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The bar's range equals the stream's step count; for example, max 15 and volume 7 fills
        // the bar a little under half.
        volumeView.findViewById<ProgressBar>(R.id.progress).max = audioManager.getStreamMaxVolume(
            AudioManager.STREAM_MUSIC
        )
        volumeView.findViewById<ProgressBar>(R.id.progress).progress =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // Drops any earlier subscription before a new one is made, so two of them never switch
        // fragments at the same time.
        disposable?.dispose()
        val authorized = Account.isAdded(this)
        // Reduced to a boolean and deduplicated, so profile list updates that keep the same
        // single-profile answer emit nothing.
        val hasSingleAccount = customerRepository.profiles
            .map { it.size == 1 }
            .distinctUntilChanged()
        // combineLatest emits only after both sources have produced a value, then again whenever
        // either one changes.
        disposable = Observables.combineLatest(authorized, hasSingleAccount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (authorized, hasSingleAccount) ->
                val currentFragment =
                    supportFragmentManager.findFragmentById(android.R.id.content)
                // Skips the transaction when the screen already fits the state, which avoids
                // rebuilding the login or main screen on repeated emissions.
                if (currentFragment is AuthorizationFragment && !authorized) return@subscribe
                if (currentFragment is MainFragment && authorized && hasSingleAccount) return@subscribe
                val fragment: Fragment = when {
                    authorized && hasSingleAccount -> MainFragment()
                    authorized -> {
                        // popBackStackImmediate returns false once the stack is empty, so this
                        // loop clears the whole back stack before the profile picker is shown.
                        while (supportFragmentManager.popBackStackImmediate()) {
                            // do nothing
                        }
                        ManageProfilesFragment.create(MainFragment::class.java)
                    }
                    else -> AuthorizationFragment()
                }
                val transaction = supportFragmentManager.beginTransaction()
                // Removes the current fragment explicitly in the same transaction as the replace.
                currentFragment?.let(transaction::remove)
                // commitAllowingStateLoss lets an emission that arrives after the state is saved
                // still switch screens instead of throwing.
                transaction
                    .replace(android.R.id.content, fragment)
                    .commitAllowingStateLoss()
            }
    }

    private fun showVolume() {
        // Every call restarts the 3000 ms countdown, so holding a volume key keeps the overlay up
        // until 3 seconds after the last press.
        handler.removeCallbacks(hideVolumeCallback)
        handler.postDelayed(hideVolumeCallback, 3000)
        // If the overlay is already attached, resetting the timer is all that is needed.
        if (volumeView.parent != null) return
        volumeView.startAnimation(R.anim.fade_in)
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            topMargin = resources.getDimensionPixelSize(R.dimen.lb_search_bar_padding_top)
        }.also {
            findViewById<ViewGroup>(android.R.id.content).addView(volumeView, it)
        }
    }

    /**
     * Flags 0 means no system volume UI appears, so this overlay is the only feedback. The finally
     * block shows the overlay even when the adjustment throws.
     */
    private fun volumeDown() {
        try {
            volumeView.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_volume_down)
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, 0
            )
            volumeView.findViewById<ProgressBar>(R.id.progress).progress =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: SecurityException) {
            e.printStackTrace()
        } finally {
            showVolume()
        }
    }

    private fun volumeUp() {
        try {
            volumeView.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_volume_up)
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, 0
            )
            volumeView.findViewById<ProgressBar>(R.id.progress).progress =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: SecurityException) {
            e.printStackTrace()
        } finally {
            showVolume()
        }
    }

    private fun volumeMute() {
        try {
            // Before API level M there is no mute query, so a volume of zero or less is treated as
            // muted.
            val currentMute = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
            else
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0
            // API level M and later toggle mute directly; older versions set the opposite of the
            // state read above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_TOGGLE_MUTE,
                    0
                )
            else audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !currentMute)
            volumeView.findViewById<ProgressBar>(R.id.progress).progress =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // The icon follows the state read before the toggle: if the stream was muted it is now
            // unmuted and shows the volume-up icon.
            volumeView.findViewById<ImageViewCompat>(R.id.icon).setImageResource(
                if (currentMute) R.drawable.ic_volume_up else R.drawable.ic_volume_off
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
        } finally {
            showVolume()
        }
    }

    /**
     * Returns false, leaving the event for later handlers, while a text field has focus or no user
     * is logged in.
     */
    private fun showChannelSwitcher(event: KeyEvent): Boolean {
        val currentFocus = currentFocus
        return if (currentFocus is EditText) false
        else if (!Account.isLoggedIn(this)) false
        else channelSwitcher.dispatchKeyEvent(event)
    }

    /**
     * The fold visits every fragment and its child managers even after one has handled the event,
     * so several listeners can receive the same key. Children of hidden fragments are visited too.
     * The result is true if any of them returned true.
     */
    private fun dispatchFragmentKeyEvents(fm: FragmentManager, event: KeyEvent): Boolean {
        return fm.fragments.fold(false) { handled, fragment ->
            val currentHandled = if (fragment.isVisible && fragment is KeyEventListener) {
                fragment.dispatchKeyEvent(event) || handled
            } else {
                handled
            }
            val childHandled = dispatchFragmentKeyEvents(fragment.childFragmentManager, event)
            currentHandled || childHandled
        }
    }

    /**
     * The order of steps is fixed: a focused text field gets default handling, then the channel
     * switcher, then fragments, and only then volume keys and the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return try {
            if (currentFocus is EditText) {
                super.dispatchKeyEvent(event)
            } else if (showChannelSwitcher(event)) {
                true
            } else if (dispatchFragmentKeyEvents(supportFragmentManager, event)) {
                true
            } else if (event.action == KeyEvent.ACTION_UP) {
                super.dispatchKeyEvent(event)
            } else {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_VOLUME_UP -> {
                        volumeUp()
                        true
                    }
                    KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        volumeDown()
                        true
                    }
                    KeyEvent.KEYCODE_VOLUME_MUTE -> {
                        volumeMute()
                        true
                    }
                    else -> super.dispatchKeyEvent(event)
                }
            }
        } catch (th: Throwable) {
            // Any exception during dispatch is printed and the event is reported as unhandled, so
            // a failing handler does not crash the activity.
            th.printStackTrace()
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the fragment-switching subscription so it cannot run a transaction after the
        // activity is destroyed.
        disposable?.dispose()
        disposable = null
    }

    private fun getConfirmExit(): Boolean {
        // blockingFirst waits on the calling thread, here the UI thread, until the preference
        // emits its first value.
        return PreferencesRepository.getInstance(this).confirmForExit.blockingFirst()
    }

    private fun isHomeApp(): Boolean {
        return DeviceRepository.getInstance(this).isDefaultHomeScreen
    }

    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(android.R.id.content)
        val canExit = fragment is MainFragment

        when {
            // When the app is the home screen, the main fragment may handle back, but back on the
            // main screen never exits.
            canExit && isHomeApp() -> (fragment as MainFragment).onBackPressed()
            // MainFragment.onBackPressed returning false means it did not consume Back, and only
            // then does the app exit. Any other screen falls back to the default back handling.
            canExit && !(fragment as MainFragment).onBackPressed() -> exit()
            else -> super.onBackPressed()
        }
    }

    private fun exit() {
        // With confirmation enabled the app closes only on Yes; finishAffinity finishes this
        // activity and the ones below it in the task.
        if (getConfirmExit()) {
            Modal.Builder(this)
                .setTitle(R.string.exit)
                .setMessage(getString(R.string.exit_question, getString(R.string.app_tm)))
                .setPositiveButton(R.string.yes) {
                    finishAffinity()
                }
                .setNegativeButton(R.string.no)
                .show()
        } else finishAffinity()
    }
}
