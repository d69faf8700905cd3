/*
 * Shows a full-screen overlay of digits typed on the remote, then looks up the TV channel with
 * that number and hands it to a subclass. dispatchKeyEvent is the entry point. Digit keys append
 * to the overlay's number text, show the overlay and restart the delayed hideAction. hideAction
 * hides the overlay, reads the number back from that same TextView and searches the repository's
 * channel list. The TextView text is the only state shared between typing and the lookup.
 */
package com.belvofen.webtv.client.simple.ui.fragment.tv

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.ProgressBarManager

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.ui.activity.MainActivity
import com.belvofen.webtv.client.modern.util.startAnimation
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.util.ApiException

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

abstract class ChannelSwitcher(protected val context: FragmentActivity) {
    companion object {
        /**
         * Returns the switcher owned by either MainActivity class; returns null when the fragment
         * has no activity or another activity hosts it.
         */
        operator fun get(fragment: Fragment): ChannelSwitcher? {
            return when (val activity = fragment.activity) {
                is MainActivity -> activity.channelSwitcher
                is com.belvofen.webtv.client.simple.ui.activity.MainActivity -> activity.channelSwitcher
                else -> null
            }
        }
    }

    private val container: ViewGroup = context.findViewById(android.R.id.content)
    /**
     * Inflated once without being attached; show and hide add and remove this same instance.
     */
    protected val view = LayoutInflater.from(context).inflate(R.layout.fragment_channel_switcher, container, false)
    private val handler = Handler(Looper.getMainLooper())
    protected val progress = ProgressBarManager().apply {
        setRootView(container)
    }
    protected val repository = TvRepository.getInstance(context)

    /**
     * Whether the view is attached to the container serves as the visibility flag, so no separate
     * boolean can fall out of sync with it.
     */
    private fun isShown(): Boolean {
        return container.indexOfChild(view) >= 0
    }

    private var isEnabled = true

    fun enable() {
        isEnabled = true
    }

    fun disable() {
        isEnabled = false
    }

    private fun show() {
        if (isShown()) {
            return
        }

        container.addView(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        view.startAnimation(android.R.anim.fade_in)
    }

    fun hide() {
        if (!isShown()) {
            return
        }

        view.startAnimation(android.R.anim.fade_out) {
            container.removeView(view)
            view.findViewById<TextView>(R.id.number).text = null
        }
    }

    fun dispatchKeyEvent(keyEvent: KeyEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        // While disabled or logged out, keys return false so the activity handles them normally.
        if (!Account.isLoggedIn(context)) {
            return false
        }

        keyEvent ?: return false
        // Only ACTION_DOWN is consumed; the matching ACTION_UP returns false.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false

        return when (keyEvent.keyCode) {
            // Cancels the pending timeout and runs the lookup at once, but only while the overlay
            // is visible; otherwise the key goes elsewhere.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (!isShown()) false else {
                handler.removeCallbacks(hideAction)
                hideAction.run()
                true
            }

            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> if (!isShown()) false else {
                handler.removeCallbacks(hideAction)
                // Dismisses without switching; hide's animation callback clears the typed digits.
                hide()
                true
            }

            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                // Appends the digit, e.g. "12" plus KEYCODE_3 gives "123"; a fifth digit drops the
                // first, so "1234" then 5 becomes "2345".
                var number = (keyEvent.keyCode - KeyEvent.KEYCODE_0).let {
                    "${view.findViewById<TextView>(R.id.number).text ?: ""}$it"
                }
                // Keep only the last four typed digits
                if (number.length > 4) {
                    number = number.substring(1)
                }
                view.findViewById<TextView>(R.id.number).text = number
                show()
                // Each digit restarts the countdown, so the lookup runs 5000 ms after the last
                // digit.
                handler.removeCallbacks(hideAction)
                handler.postDelayed(hideAction, 5000)
                true
            }

            else -> false
        }
    }

    // Hides the switcher and switches to the channel with the typed number, if any
    private val hideAction = Runnable {
        hide()
        // Text that does not parse as an integer ends the action before any progress or lookup.
        val number = view.findViewById<TextView>(R.id.number).text.toString().toIntOrNull() ?: return@Runnable

        progress.show()
        // Uses only the first channel list emitted and matches on the number field; no match
        // becomes an ApiException with code 404 that reaches onError.
        repository.tvChannels
            .firstOrError()
            .flatMap { list ->
                list.firstOrNull { it.number == number }?.let { Single.just(it) }
                    ?: Single.error<TvChannel>(ApiException(context.getString(R.string.tv_channel_with_number_x_does_not_exists, number), 404))
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    progress.hide()
                    onChannelSwitch(it)
                },
                onError = {
                    progress.hide()
                    onError(it)
                }
            )
    }

    abstract fun onChannelSwitch(channel: TvChannel)
    abstract fun onError(error: Throwable)
}
