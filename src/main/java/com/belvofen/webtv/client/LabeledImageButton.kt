/*
 * At construction the button adds one line of text height to its bottom padding. On each draw it
 * paints the content description into that strip, in a colour taken from the current drawable
 * state.
 */
package com.belvofen.webtv.client

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

/** Image button that writes its content description under its icon, so that a button with a placeholder icon says what it does. */
class LabeledImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.imageButtonStyle) :
    AppCompatImageButton(context, attrs, defStyle) {
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    init {
        // Initialisers run in declaration order, so label is ready here. Padding already taken
        // from attributes is kept, and one line height is added below.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + label.fontSpacing.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The colour is looked up on every draw, so it follows changes to drawableState.
        label.color = ContextCompat.getColorStateList(context, R.color.button_text)!!.getColorForState(drawableState, 0)
        // With no content description, no text is drawn. The baseline sits descent plus 4 px above
        // the bottom, so descenders end 4 px above the edge.
        canvas.drawText(contentDescription?.toString() ?: return, width / 2f, height - label.descent() - 4, label)
    }
}
