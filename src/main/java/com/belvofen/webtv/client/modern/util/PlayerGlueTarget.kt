/*
 * Feeds Picasso image loads into a playback glue's art, so the placeholder, the error drawable or
 * the loaded bitmap each replace the current art in turn.
 */
package com.belvofen.webtv.client.modern.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.leanback.media.PlaybackBaseControlGlue
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class PlayerGlueTarget(private val glue: PlaybackBaseControlGlue<*>) : Target {

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        glue.art = placeHolderDrawable
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        glue.art = errorDrawable
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // A null bitmap clears the art.
        glue.art = bitmap?.let { BitmapDrawable(glue.context.resources, it) }
    }

    /**
     * Two targets over the same glue compare equal, and hashCode agrees.
     */
    override fun equals(other: Any?) =
            (other is PlayerGlueTarget) && (other.glue == glue)

    override fun hashCode() =
            glue.hashCode()
}
