/*
 * Shows a dialog that counts down 30 seconds and reports the outcome through onAction. onCreate
 * starts a CountDownTimer that pushes the remaining milliseconds into timeLeftSubject once a
 * second, and the view binds that subject to an mm:ss label. When time runs out the dialog
 * dismisses itself and calls onAction(false). Any key press instead dismisses it and calls
 * onAction(true). Showing is skipped while the FragmentManager is destroyed or has saved state.
 */
package com.belvofen.webtv.client.simple.util

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

class InactivityWarningDialogFragment : DialogFragment() {
    companion object {
        /**
         * The callback is kept only in a field, not in the arguments Bundle.
         */
        fun create(onAction: (shouldContinue: Boolean) -> Unit): InactivityWarningDialogFragment {
            return InactivityWarningDialogFragment().apply {
                this.onAction = onAction
            }
        }
    }

    private var timer: CountDownTimer? = null

    var onAction: (shouldContinue: Boolean) -> Unit = {}
    /**
     * A BehaviorSubject replays its latest value, so a view bound after some ticks shows the
     * current time at once.
     */
    val timeLeftSubject: BehaviorSubject<Long> = BehaviorSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timer = object : CountDownTimer(30000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftSubject.onNext(millisUntilFinished)
            }

            override fun onFinish() {
                // handler is a property set at construction, so it already exists here even though
                // it is declared further down.
                handler.post(object : Runnable {
                    override fun run() {
                        // Emitting 0 explicitly makes the label end at 00:00.
                        timeLeftSubject.onNext(0)

                        dismissAllowingStateLoss()
                        onAction(false)
                    }
                })
            }
        }
        timer?.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inactivity_warning, container, false).apply {
            findViewById<TextView>(androidx.preference.R.id.message).bind(timeLeftSubject) {
                // Example: 75000 ms gives min 1 and sec 75 - 60 = 15, shown as "01:15".
                val min = it / 60000
                val sec = it / 1000 - min * 60

                this.text = String.format(Locale.getDefault(), "%02d:%02d", min, sec)
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        // Dismissing does nothing when the fragment has no manager or the manager is destroyed.
        val fm = fragmentManager ?: return
        if (fm.isDestroyed) {
            return
        }

        // Any exception thrown by the dismissal is swallowed.
        try {
            super.dismissAllowingStateLoss()
        } catch (ignored: Throwable) {
        }
    }

    val handler = Handler(Looper.getMainLooper())
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    fun show(fm: FragmentManager) {
        if (fm.isDestroyed || fm.isStateSaved) {
            return
        }

        show(fm, javaClass.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Any key press counts as user activity
            setOnKeyListener { _, _, _ ->
                dismissAllowingStateLoss()
                // Returning true consumes the key event.
                onAction(true)
                true
            }
        }
    }

}
