/*
 * Shows a dialog-styled activity with a title, message, icon, coloured divider and up to three
 * buttons, set up through the nested Builder. Builder.show() puts plain values into the launch
 * intent but parks the icon and the callbacks in static maps under random UUID keys, passing only
 * those keys as extras. The activity looks the keys up in onCreate and removes the entries in
 * onDestroy once it is truly finishing. A button click finishes the screen and records its
 * callback, which runs in onDestroy after the dismiss callback. The Closeable returned by show()
 * closes the screen by broadcasting a close action that carries the instance id.
 */
package com.belvofen.webtv.client.simple.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.postRequestFocus
import java.io.Closeable
import java.util.UUID

class Modal : AppCompatActivity() {

    /**
     * Set by a button click right after finish() and run in onDestroy after onDismiss. It stays
     * null after a back press or a broadcast close, so in those cases only onDismiss runs.
     */
    private var finishAction: Runnable? = null
    private var onDismiss: (() -> Unit)? = null

    /**
     * Registered in onCreate and unregistered in onDestroy. Every open Modal receives every close
     * broadcast, so the id check limits closing to the screen whose show() returned the Closeable.
     */
    private val receiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val isCLOSEAction = intent?.action == ACTION_CLOSE
            val isExpected = this@Modal.intent.getStringExtra("id") == intent?.getStringExtra("id")

            if (isCLOSEAction && isExpected) {
                finish()
            }
        }
    }

    /**
     * The extra defaults to true when absent. When it is false, back presses are ignored, and the
     * screen closes only through a button or the Closeable.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra(
                "cancellable",
                true
            )
        ) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_modal)

        registerReceiver(receiver, IntentFilter(ACTION_CLOSE))

        // Entries are only read here, so a recreated screen finds them again; onDestroy removes
        // them once this screen is finishing.
        onDismiss = listeners.get(intent.getStringExtra("onDismiss"))
        // Builder's colour also defaults to 0, which as ARGB is fully transparent, so without
        // setColor the divider is invisible.
        findViewById<View>(R.id.divider).setBackgroundColor(intent.getIntExtra("color", 0))
        // The lookup gives null when no icon was set, leaving the title with no start drawable.
        findViewById<TextView>(R.id.titleText).setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawableMap.get(intent.getStringExtra("icon")), null, null, null
        )
        findViewById<TextView>(R.id.titleText).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.messageText).text = intent.getStringExtra("message")

        val positiveAction = listeners.get(intent.getStringExtra("positiveAction"))
        val positiveLabel = intent.getStringExtra("positiveLabel")
        findViewById<Button>(R.id.button1).text = positiveLabel
        // Assigning finishAction after finish() still works, because onDestroy runs later on the
        // main thread, after this listener has returned.
        findViewById<Button>(R.id.button1).setOnClickListener {
            finish()
            finishAction = Runnable { positiveAction?.invoke() }
        }
        // A button with a null label is hidden even though Builder stores a default empty callback
        // for it.
        findViewById<Button>(R.id.button1).visibility = if (positiveLabel != null) View.VISIBLE else View.GONE
        if (positiveLabel != null) {
            findViewById<Button>(R.id.button1).postRequestFocus()
        }

        val neutralAction = listeners.get(intent.getStringExtra("neutralAction"))
        val neutralLabel = intent.getStringExtra("neutralLabel")
        findViewById<Button>(R.id.button2).text = neutralLabel
        findViewById<Button>(R.id.button2).setOnClickListener {
            finish()
            finishAction = Runnable { neutralAction?.invoke() }
        }
        findViewById<Button>(R.id.button2).visibility = if (neutralLabel != null) View.VISIBLE else View.GONE
        // Focus goes to the first visible button in the order positive, neutral, negative. For
        // example, with only a negative label, button3 gets focus.
        if (positiveLabel == null && neutralLabel != null) {
            findViewById<Button>(R.id.button2).postRequestFocus()
        }

        val negativeAction = listeners.get(intent.getStringExtra("negativeAction"))
        val negativeLabel = intent.getStringExtra("negativeLabel")
        findViewById<Button>(R.id.button3).text = negativeLabel
        findViewById<Button>(R.id.button3).setOnClickListener {
            finish()
            finishAction = Runnable { negativeAction?.invoke() }
        }
        findViewById<Button>(R.id.button3).visibility = if (negativeLabel != null) View.VISIBLE else View.GONE
        if (positiveLabel == null && neutralLabel == null && negativeLabel != null) {
            findViewById<Button>(R.id.button3).postRequestFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(receiver)

        // isFinishing is false when the activity is recreated, for example on a configuration
        // change. The map entries then stay for the new instance to read, and no callback fires.
        if (isFinishing) {
            drawableMap.remove(intent.getStringExtra("icon"))
            listOf("onDismiss", "positiveAction", "neutralAction", "negativeAction").forEach {
                listeners.remove(intent.getStringExtra(it))
            }
            // The dismiss callback runs for every way of finishing, before the callback of any
            // clicked button.
            onDismiss?.invoke()
            finishAction?.run()
        }
    }

    /**
     * Each show() call creates fresh UUIDs and map entries, so one Builder can be shown several
     * times as independent screens.
     */
    class Builder(private val context: Context) {

        private var color: Int = 0
        private var icon: Drawable? = null
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var negativeLabel: CharSequence? = null
        private var negativeButton: (() -> Unit)? = null
        private var positiveLabel: CharSequence? = null
        private var positiveButton: (() -> Unit)? = null
        private var neutralLabel: CharSequence? = null
        private var neutralButton: (() -> Unit)? = null
        private var cancellable: Boolean = true
        private var onDismiss: (() -> Unit)? = null

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        /**
         * Resolves the colour resource to an ARGB int through ContextCompat, taking the context's
         * theme into account.
         */
        fun setColorRes(@ColorRes color: Int) = setColor(ContextCompat.getColor(context, color))

        fun setIcon(icon: Drawable?): Builder {
            this.icon = icon
            return this
        }

        fun setIcon(@DrawableRes icon: Int) = setIcon(context.getDrawableCompat(icon))

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setTitle(@StringRes title: Int) = setTitle(context.getString(title))

        fun setMessage(message: CharSequence?): Builder {
            this.message = message
            return this
        }

        /**
         * The args fill the format placeholders of the string resource through Context.getString.
         */
        fun setMessage(@StringRes message: Int, vararg args: Any?): Builder {
            return setMessage(context.getString(message, *args))
        }

        /**
         * A null label with a callback still stores the callback, but the button stays hidden, so
         * the callback can never run.
         */
        @JvmOverloads
        fun setPositiveButton(label: CharSequence?, onClick: () -> Unit = {}): Builder {
            positiveButton = onClick
            positiveLabel = label
            return this
        }

        @JvmOverloads
        fun setPositiveButton(@StringRes label: Int, onClick: () -> Unit = {}) =
            setPositiveButton(context.getString(label), onClick)

        @JvmOverloads
        fun setNegativeButton(label: CharSequence?, onClick: () -> Unit = {}): Builder {
            negativeButton = onClick
            negativeLabel = label
            return this
        }

        fun onDismiss(onDismiss: (() -> Unit)): Builder {
            this.onDismiss = onDismiss
            return this
        }

        @JvmOverloads
        fun setNegativeButton(@StringRes label: Int, onClick: () -> Unit = {}) =
            setNegativeButton(context.getString(label), onClick)

        @JvmOverloads
        fun setNeutralButton(label: CharSequence?, onClick: () -> Unit = {}): Builder {
            neutralButton = onClick
            neutralLabel = label
            return this
        }

        @JvmOverloads
        fun setNeutralButton(@StringRes label: Int, onClick: () -> Unit = {}) =
            setNeutralButton(context.getString(label), onClick)

        fun setCancellable(cancellable: Boolean): Builder {
            this.cancellable = cancellable
            return this
        }

        /**
         * Each call fires startActivity at once. The returned Closeable is the only handle for
         * closing this particular screen from outside.
         */
        fun show(): Closeable {
            val id = UUID.randomUUID().toString()
            val intent = Intent(context, Modal::class.java).apply {
                putExtra("id", id)
                putExtra("color", color)
                val drawableId = UUID.randomUUID().toString()
                // Entries are stored even when the icon or a callback is null, so each show() adds
                // one drawable and four listener entries. They are removed only when the activity
                // finishes.
                drawableMap[drawableId] = icon
                putExtra("icon", drawableId)
                putExtra("title", title)
                putExtra("message", message)
                val positiveId = UUID.randomUUID().toString()
                listeners[positiveId] = positiveButton
                putExtra("positiveLabel", positiveLabel)
                putExtra("positiveAction", positiveId)
                val neutralId = UUID.randomUUID().toString()
                listeners[neutralId] = neutralButton
                putExtra("neutralLabel", neutralLabel)
                putExtra("neutralAction", neutralId)
                val negativeId = UUID.randomUUID().toString()
                listeners[negativeId] = negativeButton
                putExtra("negativeLabel", negativeLabel)
                putExtra("negativeAction", negativeId)
                putExtra("cancellable", cancellable)
                val dismissId = UUID.randomUUID().toString()
                listeners[dismissId] = onDismiss
                putExtra("onDismiss", dismissId)
            }

            // Starting an activity from a non-Activity context such as an Application needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

            return object : Closeable {

                override fun close() {
                    // Only the id is sent. The matching screen finishes through its receiver, so
                    // onDismiss runs but no button callback does. Once the screen has finished,
                    // the broadcast has no effect.
                    context.sendBroadcast(Intent(ACTION_CLOSE).putExtra("id", id))
                }
            }
        }
    }

    companion object {

        /**
         * Derived from the class name, e.g.
         * "com.belvofen.webtv.client.simple.ui.activity.Modal.CLOSE".
         */
        private val ACTION_CLOSE = Modal::class.java.name + ".CLOSE"

        // Values that can't go into the intent are passed to the activity under random keys
        private val drawableMap = HashMap<String, Drawable?>()
        /**
         * Shared by all Modal instances in the process. Random UUID keys keep several open dialogs
         * from overwriting each other's callbacks.
         */
        private val listeners = HashMap<String, (() -> Unit)?>()
    }
}
