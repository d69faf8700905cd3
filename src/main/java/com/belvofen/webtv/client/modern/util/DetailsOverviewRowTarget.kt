/*
 * Picasso target that draws an image into a leanback details row. It shows the placeholder while
 * loading and the error drawable on failure. It then reports completion through the callback, with
 * the exception or null.
 */
package com.belvofen.webtv.client.modern.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.leanback.widget.DetailsOverviewRow
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class DetailsOverviewRowTarget(
    private val context: Context,
    private val row: DetailsOverviewRow,
    private val onLoaded: (Throwable?) -> Unit,
) : Target {

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        row.setImageDrawable(placeHolderDrawable)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        row.setImageDrawable(errorDrawable)
        onLoaded(e)
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // The context is passed along so the row can wrap the bitmap into a drawable.
        row.setImageBitmap(context, bitmap)
        onLoaded(null)
    }

    /**
     * Two targets for the same row compare equal, and the hash follows the row's hash to stay
     * consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return other is DetailsOverviewRowTarget && other.row == row
    }

    override fun hashCode(): Int {
        return row.hashCode()
    }
}
