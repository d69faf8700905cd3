/*
 * Builds a focusable card from an inflated layout holding a card, an icon and a title, fills them
 * from XML attributes, and inherits focus scaling and alpha from ScaleFrameLayout. On a focus
 * change it also marks the icon and title selected and dims the icon to 0.7 alpha while unfocused.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.belvofen.webtv.client.R

class ScaleCardView : ScaleFrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Kotlin runs the property initializers for view, card, icon and title after the super call
     * and before this body, so the inflated children already exist here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        isFocusable = true
        if (attrs != null) {
            val a =
                    context.obtainStyledAttributes(attrs, R.styleable.ScaleCardView)

            val iconResId = a.getResourceId(2, 0)

            // A resource id of 0 means no icon was set, so the image is cleared instead.
            if (iconResId != 0) {
                icon.setImageResource(iconResId)
            } else {
                icon.setImageDrawable(null)
            }

            val title = a.getText(3)
            this.title.text = title
            card.setCardBackgroundColor(a.getColor(1, 0))

            val scaleTypeInt = a.getInt(0, -1)
            // getOrElse handles both the -1 default and out-of-range values: 6 gives CENTER_CROP,
            // while -1 or 8 gives FIT_CENTER.
            icon.scaleType = sScaleTypeArray.getOrElse(scaleTypeInt) { ImageView.ScaleType.FIT_CENTER }

            val contentPadding = a.getDimensionPixelSize(4, 0)
            icon.setPadding(contentPadding, contentPadding, contentPadding, contentPadding)

            a.recycle()
        }
        // Runs whether or not attrs was given, so a card created unfocused starts with a dimmed
        // icon.
        icon.alpha = if (isFocused) 1f else 0.7f
    }

    private val view = LayoutInflater.from(context).inflate(R.layout.view_scale_card, this)
    private val card = view.findViewById<CardView>(ott.i5.mw.client.tv.launcher.R.id.card)
    val icon = view.findViewById<ImageView>(androidx.media.R.id.icon)!!
    val title = view.findViewById<TextView>(androidx.media.R.id.title)!!

    /**
     * The super call already scales the card and selects every descendant; this also sets the
     * icon's own alpha, which is separate from the whole card's alpha.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        icon.isSelected = gainFocus
        title.isSelected = gainFocus
        icon.alpha = if (gainFocus) 1f else 0.7f
    }

    companion object {
        /**
         * Attribute integers index this array directly, so the order of entries decides which
         * scale type each value picks.
         */
        private val sScaleTypeArray = arrayOf(
                ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
                ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER,
                ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE
        )
    }
}
