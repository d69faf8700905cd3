/*
 * A small floating message with an optional progress spinner, added on top of an activity's
 * content view rather than shown as a system toast. The setters store the message, progress flag,
 * gravity and margin, and apply them at once if the view already exists; each returns this for
 * chaining. show inflates the view into android.R.id.content and fades it in. hide fades it out,
 * then removes it and drops the reference, after which show may inflate it again.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.animation.Animator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.core.view.setMargins

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.Convert

class OverlayToast {
    private var messageResId: Int? = null
    /**
     * message and messageResId exclude each other: each setMessage clears the other one, and show
     * prefers the text over the resource.
     */
    private var message: CharSequence? = null
    private var isProgressVisible = false
    private var view: View? = null
    /**
     * Counts as shown only while attached to a parent, not merely while inflated.
     */
    private val wasShown get() = view?.parent != null
    /**
     * Defaults to the bottom-end corner with a 16 dp margin, converted to pixels by Convert.toPx.
     */
    private var gravity: Int = Gravity.BOTTOM.or(Gravity.END)
    private var margin: Int = Convert.toPx(16f)

    fun setGravity(gravity: Int): OverlayToast {
        this.gravity = gravity
        // Replacing the layout params of an attached view moves it at once; before show, only the
        // stored value changes.
        view?.layoutParams = createLayoutParams()
        return this
    }

    fun setMargin(@Dimension margin: Int): OverlayToast {
        this.margin = margin
        view?.layoutParams = createLayoutParams()
        return this
    }

    fun setMarginDp(@Dimension(unit = Dimension.DP) margin: Float): OverlayToast {
        // For example, setMarginDp(8f) stores Convert.toPx(8f) pixels through setMargin.
        return setMargin(Convert.toPx(margin))
    }

    fun setMessage(message: CharSequence?): OverlayToast {
        this.message = message
        messageResId = null
        view?.findViewById<TextView>(R.id.message)?.text = message
        return this
    }

    fun setMessage(@StringRes messageResId: Int): OverlayToast {
        message = null
        this.messageResId = messageResId
        view?.findViewById<TextView>(R.id.message)?.setText(messageResId)
        return this
    }

    fun setIsProgressVisible(isVisible: Boolean): OverlayToast {
        isProgressVisible = isVisible
        view?.findViewById<ProgressBar>(R.id.progress)?.isVisible = isVisible
        return this
    }

    fun isShown(): Boolean = wasShown

    fun show(activity: Activity) {
        // view stays non-null from show until hide's fade-out ends, so show is ignored while the
        // toast is up or still fading out.
        if (wasShown || view != null) {
            return
        }

        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val inflater = LayoutInflater.from(activity)

        // Inflated against root so its layout params resolve, but not attached yet; alpha starts
        // at 0 so the later animation fades it in.
        view = inflater.inflate(R.layout.view_overlay_toast, root, false).apply {
            alpha = 0F

            findViewById<TextView>(R.id.message)?.text = message
                ?: messageResId?.let { activity.getText(it) }

            findViewById<ProgressBar>(R.id.progress)?.isVisible = isProgressVisible
        }

        // The params are built from the gravity and margin current at this moment.
        root.addView(view, createLayoutParams())
        view?.animate()?.alpha(1F)?.start()
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        ).also {
            it.gravity = gravity
            it.setMargins(margin)
        }
    }

    fun hide() {
        // Does nothing if the toast was never attached.
        if (!wasShown) {
            return
        }

        (view?.context as? Activity)?.let { activity ->
            val root = activity.findViewById<ViewGroup>(android.R.id.content)
            // The root is looked up again from the view's own activity, so hide needs no activity
            // argument.
            view?.animate()?.alpha(0F)?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // The view is detached only once it has faded out
                override fun onAnimationEnd(animation: Animator?) {
                    root.removeView(view)
                    // Clearing the reference after removal is what allows a later show to inflate
                    // the toast again.
                    view = null
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })?.start()
        }

    }
}
