/*
 * Shows a PIN entry screen and reports its outcome back to the caller through ResultReceiver
 * callbacks carried in the launching intent. The companion helpers build that intent and wrap a
 * Kotlin callback in a receiver. The activity reads the title, subtitle and validate flag from the
 * intent. Tapping done joins the four digit views into a PIN and can check it against the stored
 * PgRepository password. Whatever result code and data stand at finish() are sent to every
 * receiver collected from the first intent and from any later ones.
 */
package com.belvofen.webtv.client.simple.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.os.ResultReceiver
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.PgRepository
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.ui.view.PinCodeDigitView

@Suppress("DEPRECATION")
class PinCodeInputActivity : AppCompatActivity() {

    companion object {
        /**
         * Chains two screens: the current PIN is checked first, and only after RESULT_OK does a
         * second, unvalidated screen ask for the new PIN, which is handed to onPinEntered;
         * cancelling either step never calls it.
         */
        fun changePin(context: Context, onPinEntered: (pin: String) -> Unit) {
            show(context, true, null, context.getText(R.string.enter_your_current_pin)) { resultCode, bundle ->
                if (resultCode == Activity.RESULT_OK) {
                    show(context, false, null, context.getText(R.string.enter_your_new_pin)) { _, bundle ->
                        bundle?.getString("pin")?.let(onPinEntered)
                    }
                }
            }
        }

        /**
         * A resource id of 0 passes null, so the layout's default text stays; this overload always
         * validates against the stored password and reduces the result code to a Boolean.
         */
        fun show(context: Context, @StringRes title: Int = 0, @StringRes subTitle: Int = 0, onResult: (success: Boolean) -> Unit) {
            show(
                context,
                true,
                if (title == 0) null else context.getText(title),
                if (subTitle == 0) null else context.getText(subTitle)
            ) { resultCode, _ -> onResult(resultCode == Activity.RESULT_OK) }
        }

        @Synchronized
        internal fun show(
            context: Context,
            validate: Boolean,
            title: CharSequence?,
            subTitle: CharSequence?,
            onResult: (resultCode: Int, resultData: Bundle?) -> Unit
        ) {
            // With no Handler, onReceiveResult runs on whichever thread calls send, which here is
            // the activity's finish().
            val receiver = object : ResultReceiver(null) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    onResult.invoke(resultCode, resultData)
                }
            }
            context.startActivity(Intent(context, PinCodeInputActivity::class.java).apply {
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-activity context requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("title", title)
                putExtra("subTitle", subTitle)
                putExtra("validate", validate)
                putExtra("result_receiver", receiver)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to true, so an intent without the extra still demands the correct current PIN.
        val validate = intent.getBooleanExtra("validate", true)

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the screen behind show around the layout.
        window.setBackgroundDrawable(ColorDrawable(0x0))
        setContentView(R.layout.activity_pin_code_input)

        // Only the result code survives recreation; a fresh start begins as cancelled.
        mResult = savedInstanceState?.getInt("mResult") ?: Activity.RESULT_CANCELED

        findViewById<TextView>(R.id.pin_title).text =
            intent.getCharSequenceExtra("title") ?: findViewById<TextView>(R.id.pin_title).text
        findViewById<TextView>(R.id.pin_subTitle).text =
            intent.getCharSequenceExtra("subTitle") ?: findViewById<TextView>(R.id.pin_subTitle).text

        // mResult is still RESULT_CANCELED here, so receivers get a cancellation with null data.
        findViewById<Button>(R.id.cancel).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.done).setOnClickListener {
            // Digits are concatenated in view order; for example, 1, 2, 3 and 4 give "1234".
            val pin = "" +
                    findViewById<PinCodeDigitView>(R.id.digit1).digit +
                    findViewById<PinCodeDigitView>(R.id.digit2).digit +
                    findViewById<PinCodeDigitView>(R.id.digit3).digit +
                    findViewById<PinCodeDigitView>(R.id.digit4).digit
            // On a mismatch, the toast shows and the screen stays open for another try.
            if (validate && pin != PgRepository.getInstance(this).password) {
                Toast.makeText(this, R.string.incorrent_pin, Toast.LENGTH_LONG).show()
            } else {
                mResult = Activity.RESULT_OK
                mResultData = bundleOf("pin" to pin)
                finish()
            }
        }
    }

    /**
     * Lazy, so the launching intent is read on first use; it starts with that intent's receiver.
     */
    private val mReceivers by lazy { arrayListOf<ResultReceiver>(intent.getParcelableExtra("result_receiver")) }
    private var mResult = Activity.RESULT_CANCELED
    private var mResultData: Bundle? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mReceivers.apply {
            // Appends each later caller's receiver so all of them are answered when the screen
            // closes.
            intent?.getParcelableExtra<ResultReceiver>("result_receiver")?.let(::add)
        }
    }

    override fun onStart() {
        super.onStart()
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    override fun finish() {
        super.finish()
        // Every collected receiver gets the same code and data after the activity is told to
        // finish.
        mReceivers.forEach { it?.send(mResult, mResultData) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mResult", mResult)
    }
}
