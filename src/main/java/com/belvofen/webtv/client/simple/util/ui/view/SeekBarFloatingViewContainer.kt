/*
 * Stacks one SeekBar and one other view vertically and keeps that other view horizontally centered
 * over the seek bar thumb. The container registers itself as the SeekBar's change listener,
 * forwards each callback to onSeekBarChangeListener, and then moves the floating view. The
 * floating view is hidden while the user drags and shown again afterwards. Children may be added
 * in either order, because adding either one triggers a position update once both exist.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

class SeekBarFloatingViewContainer : LinearLayout, SeekBar.OnSeekBarChangeListener {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Calls the super version because this class's own setOrientation ignores every request,
        // which locks the layout vertical.
        super.setOrientation(LinearLayout.VERTICAL)
    }

    private var seekbar: SeekBar? = null
    private var floatingView: View? = null

    var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null

    override fun setOrientation(orientation: Int) {
        Log.w(javaClass.simpleName, "setOrientation is not supported")
    }

    override fun getOrientation(): Int = LinearLayout.VERTICAL

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Forwarded first, so the external listener sees each change even when there is no
        // floating view.
        onSeekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)

        val max = seekBar.max
        val offset = seekBar.thumbOffset
        // Example: with width 500, thumbOffset 20, max 100 and progress 25, thumbPos is 0.25 and
        // thumbSize is 460, so a 40 px floating view moves to x = 20 + 115 - 20 = 115. Half the
        // width uses integer division.
        val thumbPos = progress / max.toFloat()
        val thumbSize = seekBar.width - 2 * offset

        // Center the floating view horizontally over the thumb
        floatingView?.animate()?.setDuration(100)?.x(offset + thumbPos * thumbSize - (floatingView?.width ?: 0) / 2)?.start()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        onSeekBarChangeListener?.onStartTrackingTouch(seekBar)
        floatingView?.visibility = View.INVISIBLE
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        onSeekBarChangeListener?.onStopTrackingTouch(seekBar)
        floatingView?.visibility = View.VISIBLE
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // Removing the SeekBar detaches this listener; removing any other child drops the floating
        // view reference.
        if (child is SeekBar) {
            child.setOnSeekBarChangeListener(null)
            seekbar = null
        } else {
            floatingView = null
        }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // childCount already includes the new child here, so the third addition throws.
        if (childCount > 2) {
            throw IllegalStateException("Only 2 children are supported")
        }
        if (child is SeekBar) {
            child.setOnSeekBarChangeListener(this)
            seekbar = child
            // Positions the floating view at once with fromUser false, and this call also reaches
            // onSeekBarChangeListener.
            onProgressChanged(child, child.progress, false)
        } else {
            // A later non-SeekBar child replaces this reference, and positioning waits until a
            // SeekBar is present.
            floatingView = child
            seekbar?.let { onProgressChanged(it, it.progress, false) }
        }
    }
}
