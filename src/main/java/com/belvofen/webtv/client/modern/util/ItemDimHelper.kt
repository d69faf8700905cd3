/*
 * Wraps a Leanback item view in a ShadowOverlayContainer that takes over focus and animates a
 * shadow and a colour dimming overlay together as focus changes. ViewHolder runs this wrapping in
 * its constructor, so a presenter gets the wrapper as its view. The inner view's existing focus
 * listener is kept and still called with the inner view.
 */
package com.belvofen.webtv.client.modern.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.leanback.graphics.ColorOverlayDimmer
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ShadowOverlayContainer
import androidx.leanback.widget.ShadowOverlayHelper

object ItemDimHelper {
    class ViewHolder(
        parent: ViewGroup,
        view: View,
        dimmerColor: Int?,
        dimLevel: Float = 1.0f,
    ) : Presenter.ViewHolder(ItemDimHelper.wrapViewForDim(parent, view, dimmerColor, dimLevel))

    fun wrapViewForDim(
        parent: ViewGroup,
        view: View,
        dimmerColor: Int?,
        dimLevel: Float
    ): View {
        /**
         * Read before the wrapper installs its own listener, so the original callback can be
         * forwarded from the wrapper's listener.
         */
        val onFocusChangeListener = view.onFocusChangeListener

        val dimmer: ColorOverlayDimmer =
            if (dimmerColor != null)
                /**
                 * With an explicit colour there is no overlay at full activity, and dimLevel
                 * applies when inactive.
                 */
                ColorOverlayDimmer.createColorOverlayDimmer(dimmerColor, 0.0f, dimLevel)
            else
                ColorOverlayDimmer.createDefault(view.context)

        val shadow: ShadowOverlayContainer =
            ShadowOverlayHelper.Builder()
                .needsOverlay(true)
                .needsShadow(true)
                .needsRoundedCorner(true)
                .keepForegroundDrawable(true)
                .options(ShadowOverlayHelper.Options.DEFAULT)
                .preferZOrder(true)
                .build(parent.context)
                .createShadowOverlayContainer(view.context)

        ShadowOverlayContainer.prepareParentForShadow(parent)
        shadow.wrap(view)
        /**
         * Focus moves to the wrapper and the inner view is made unfocusable, so focus changes
         * arrive on the shadow container's listener.
         */
        shadow.isFocusable = view.isFocusable
        shadow.isFocusableInTouchMode = view.isFocusableInTouchMode
        view.isFocusable = false
        view.isFocusableInTouchMode = false

        /**
         * Starting levels match the current focus: an unfocused wrapper starts with no focus
         * shadow and the dimmed overlay.
         */
        shadow.setShadowFocusLevel(if (shadow.isFocused) 1f else 0f)
        dimmer.setActiveLevel(if (shadow.isFocused) 1f else 0f)
        /**
         * The overlay colour is read from the dimmer's paint, whose alpha follows the active
         * level.
         */
        shadow.setOverlayColor(dimmer.paint.color)

        /**
         * Tracks the last state handled, so a repeated callback with the same focus state starts
         * no animation.
         */
        var hadFocus = shadow.isFocused
        shadow.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus == hadFocus) return@OnFocusChangeListener
                hadFocus = hasFocus
                onFocusChangeListener?.onFocusChange(view, hasFocus)

                // Runs 0 to 1 on gaining focus and 1 to 0 on losing it, over the platform's short
                // animation time.
                val va = if (hasFocus) ObjectAnimator.ofFloat(0.0f, 1.0f) else ObjectAnimator.ofFloat(1.0f, 0.0f)
                va.duration = parent.context.resources.getInteger(android.R.integer.config_shortAnimTime)
                    .toLong()
                // Each frame feeds the same value to the shadow and the dimmer, keeping them in
                // step.
                va.addUpdateListener { animation ->
                    shadow.setShadowFocusLevel(animation.animatedValue as Float)
                    dimmer.setActiveLevel(animation.animatedValue as Float)
                    shadow.setOverlayColor(dimmer.paint.color)
                }
                va.start()
            }

        /**
         * Callers must attach this returned wrapper, not the original view.
         */
        return shadow
    }
}
