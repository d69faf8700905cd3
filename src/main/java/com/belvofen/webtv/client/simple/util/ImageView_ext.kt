/*
 * Loads a URL into a Picasso target, center-cropped to fit the target, after cancelling any
 * request already pending on that target. A null or blank URL skips loading and reports failure
 * straight away with the error drawable.
 */
package com.belvofen.webtv.client.simple.util

import android.content.Context
import androidx.annotation.DrawableRes
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

fun Target.loadUrl(context: Context, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int = placeholder) {
    val picasso = Picasso.get()
    picasso.cancelRequest(this)

    val errorDrawable = context.getDrawableCompat(error)

    if (url.isNullOrBlank()) {
        onBitmapFailed(NullPointerException("url is null"), errorDrawable)
    } else {
        val placeDrawable = context.getDrawableCompat(placeholder)
        val creator = picasso.load(url)
            .centerCrop()
            .fit()

        // The placeholder and error drawables are set only when they resolve to non-null.
        if (placeDrawable != null) {
            creator.placeholder(placeDrawable)
        }
        if (errorDrawable != null) {
            creator.error(errorDrawable)
        }

        creator.into(this)
    }
}
