/*
 * On API 28 only, replaces vector drawables with bitmap copies drawn at a requested size and
 * returns other drawables as they are. StateListDrawable and LayerDrawable are rebuilt from their
 * children, which are read through reflection on non-public methods and fields. Each child is
 * converted recursively, so vectors nested in any depth of those two container types are
 * rasterized too. If reflection fails for a container, the failure is logged and the original
 * container is kept.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import kotlin.math.min

/**
 * Looks up and unlocks the method on every read, with no caching, so each call repeats the
 * reflection lookup.
 */
@get:RequiresApi(Build.VERSION_CODES.P)
private val StateListDrawable.stateCount: Int
    get() {
        return StateListDrawable::class.java.getDeclaredMethod("getStateCount")
            .apply {
                if (!isAccessible) {
                    isAccessible = true
                }
            }
            .invoke(this) as Int
    }

@RequiresApi(Build.VERSION_CODES.P)
private fun StateListDrawable.getStateSet(index: Int): IntArray {
    return StateListDrawable::class.java.getDeclaredMethod("getStateSet", Int::class.java)
        .apply {
            if (!isAccessible) {
                isAccessible = true
            }
        }
        .invoke(this, index) as IntArray
}

@RequiresApi(Build.VERSION_CODES.P)
private fun StateListDrawable.getStateDrawable(index: Int): Drawable? {
    return StateListDrawable::class.java.getDeclaredMethod("getStateDrawable", Int::class.java)
        .apply {
            if (!isAccessible) {
                isAccessible = true
            }
        }
        .invoke(this, index) as? Drawable
}

/**
 * Follows mLayerState, then mChildren[index], then mDrawable. A missing field or an index outside
 * the children array throws, and convert catches that and logs it.
 */
@RequiresApi(Build.VERSION_CODES.P)
private fun LayerDrawable.getDrawableForLayer(index: Int): Drawable {
    val layerState = LayerDrawable::class.java.getDeclaredField("mLayerState")
        .apply {
            if (!isAccessible) {
                isAccessible = true
            }
        }
        .get(this)

    val layers = layerState.javaClass.getDeclaredField("mChildren")
        .apply {
            if (!isAccessible) {
                isAccessible = true
            }
        }
        .get(layerState) as Array<*>

    val layer = layers[index] as Any
    return layer.javaClass.getDeclaredField("mDrawable")
        .apply {
            if (!isAccessible) {
                isAccessible = true
            }
        }
        .get(layer) as Drawable
}

fun Drawable.convert(resources: Resources, width: Int, height: Int): Drawable {
    // The check is equality, so API 27 and API 29 and later all take the unchanged path. It also
    // satisfies the RequiresApi(P) helpers.
    return if (Build.VERSION.SDK_INT == 28) {
        when (this) {
            is VectorDrawable,
            is VectorDrawableCompat -> {
                // A null bitmap means rasterizing failed, so the vector is kept.
                val bitmap = toBitmap(this, width, height)
                if (bitmap != null) {
                    BitmapDrawable(resources, bitmap)
                } else {
                    this
                }
            }
            is StateListDrawable -> {
                // A selector with two entries yields a new StateListDrawable with the same two
                // state sets in the same order, each child converted. A null child is added as
                // null.
                runCatching {
                    StateListDrawable()
                        .also {
                            repeat(this.stateCount) { index ->
                                it.addState(
                                    this.getStateSet(index),
                                    this.getStateDrawable(index)
                                        ?.let { wrapped ->
                                            wrapped.convert(resources, width, height)
                                        }
                                )
                            }
                        }
                }
                    .onFailure {
                        Log.w("ImageViewCompat", "StateListDrawable conversion failed", it)
                    }
                    .getOrElse {
                        this
                    }
            }
            is LayerDrawable -> {
                runCatching {
                    LayerDrawable(
                        Array(this.numberOfLayers) {
                            this.getDrawableForLayer(it).convert(resources, width, height)
                        }
                    )
                }
                    .onFailure {
                        Log.w("ImageViewCompat", "LayerDrawable conversion failed", it)
                    }
                    .getOrElse {
                        this
                    }
            }
            else -> {
                this
            }
        }
    } else {
        this
    }
}

/**
 * Any exception thrown while measuring, allocating or drawing becomes null.
 */
private fun toBitmap(drawable: Drawable, width: Int, height: Int): Bitmap? {
    return runCatching {
        when (drawable) {
            is BitmapDrawable -> {
                // A bitmap is returned at its own size, not resized. convert only calls this
                // function for vector drawables.
                return drawable.bitmap
            }
            else -> {
                val wrapped = drawable.mutate()
                // A width or height of zero or less falls back to the drawable's intrinsic size on
                // that axis.
                val w = if (width <= 0) drawable.intrinsicWidth else width
                val h = if (height <= 0) drawable.intrinsicHeight else height

                // Fits the drawable inside the target box while keeping its aspect ratio. For
                // example, a 24×24 vector with a 200×100 target gets min(8.33, 4.17) = 4.17, which
                // gives a 100×100 bitmap.
                val scale = min(
                    w.toFloat() / wrapped.intrinsicWidth,
                    h.toFloat() / wrapped.intrinsicHeight
                )

                val scaledWidth = (wrapped.intrinsicWidth * scale).toInt()
                val scaledHeight = (wrapped.intrinsicHeight * scale).toInt()
                return Bitmap
                    .createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
                    .also {
                        val canvas = Canvas(it)
                        // The bounds match the bitmap, so the drawable fills it completely. This
                        // also changes the bounds of the drawable passed in.
                        wrapped.setBounds(0, 0, scaledWidth, scaledHeight)
                        wrapped.draw(canvas)
                    }
            }
        }
    }
        .getOrNull()
}
