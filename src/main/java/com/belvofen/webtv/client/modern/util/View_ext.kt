/*
 * Extension functions for Android views that tie Rx streams to a view's attach state, load images
 * with Picasso, start animations, edit layout params, check whether text fits and draw QR codes.
 * The bind overloads fill in default callbacks and delegate to a four-argument form. That form
 * keeps one attach-state listener in a view tag: it subscribes when the view is attached and
 * disposes when it is detached, so binding the same view again replaces the previous subscription.
 * loadUrl and setArtUrl cancel any pending Picasso request for their target before starting a new
 * one.
 */
package com.belvofen.webtv.client.modern.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.leanback.media.PlaybackBaseControlGlue
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.BarcodeUtil
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.onGlobalLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins

/**
 * With no error callback given, errors are wrapped in OnErrorNotImplementedException and passed to
 * RxJavaPlugins.onError.
 */
fun <T, V : View> V.bind(observable: Observable<T>, onNext: V.(T) -> Unit) =
    bind(observable, onNext) { t -> RxJavaPlugins.onError(OnErrorNotImplementedException(t)) }

/**
 * Completion is ignored here.
 */
fun <T, V : View> V.bind(observable: Observable<T>, onNext: V.(T) -> Unit, onError: V.(Throwable) -> Unit) =
    bind(observable, onNext, onError) {}

fun <T, V : View> V.bind(
    observable: Observable<T>,
    onNext: V.(T) -> Unit,
    onError: V.(Throwable) -> Unit,
    onComplete: V.() -> Unit
) {
    // A listener from a previous bind is kept in the view tag; release it before rebinding
    val oldListener = getTag(R.id.tag_listener)
    // Calling the detach callback disposes the old subscription. Removing the listener keeps later
    // attach events from subscribing to the old stream again.
    if (oldListener is View.OnAttachStateChangeListener) {
        oldListener.onViewDetachedFromWindow(this)
        removeOnAttachStateChangeListener(oldListener)
    }
    val attachListener = object : View.OnAttachStateChangeListener {

        // Non-null only while the view is attached and the stream has not yet been disposed.
        private var disposable: Disposable? = null

        override fun onViewDetachedFromWindow(v: View?) {
            disposable?.dispose()
            disposable = null
        }

        override fun onViewAttachedToWindow(v: View?) {
            // Disposing first means a repeated attach call cannot leave two live subscriptions.
            disposable?.dispose()
            // Callbacks are moved to the main thread so onNext, onError and onComplete can touch
            // the view.
            disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onNext(this@bind, it) }, { onError(this@bind, it) }, { onComplete(this@bind) })
        }
    }
    setTag(R.id.tag_listener, attachListener)
    addOnAttachStateChangeListener(attachListener)
    // The listener only hears later attach changes, so an already attached view has to be
    // subscribed by hand here. Otherwise the detach call does nothing, because disposable is still
    // null, and the subscription waits for the next attach.
    if (ViewCompat.isAttachedToWindow(this)) {
        attachListener.onViewAttachedToWindow(this)
    } else {
        attachListener.onViewDetachedFromWindow(this)
    }
}

fun <T, V : View> V.bind(flowable: Flowable<T>, onNext: V.(T) -> Unit) =
    bind(flowable, onNext) { t -> RxJavaPlugins.onError(OnErrorNotImplementedException(t)) }

fun <T, V : View> V.bind(flowable: Flowable<T>, onNext: V.(T) -> Unit, onError: V.(Throwable) -> Unit) =
    bind(flowable, onNext, onError) {}

fun <T, V : View> V.bind(
    flowable: Flowable<T>,
    onNext: V.(T) -> Unit,
    onError: V.(Throwable) -> Unit,
    onComplete: V.() -> Unit
) {
    // The Flowable form stores its listener under R.id.action_container instead of
    // R.id.tag_listener. An Observable binding and a Flowable binding on one view therefore do not
    // replace each other.
    val oldListener = getTag(R.id.action_container)
    if (oldListener is View.OnAttachStateChangeListener) {
        oldListener.onViewDetachedFromWindow(this)
        removeOnAttachStateChangeListener(oldListener)
    }
    val attachListener = object : View.OnAttachStateChangeListener {

        private var disposable: Disposable? = null

        override fun onViewDetachedFromWindow(v: View?) {
            disposable?.dispose()
            disposable = null
        }

        override fun onViewAttachedToWindow(v: View?) {
            disposable?.dispose()
            disposable = flowable.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onNext(this@bind, it) }, { onError(this@bind, it) }, { onComplete(this@bind) })
        }
    }
    setTag(R.id.action_container, attachListener)
    addOnAttachStateChangeListener(attachListener)
    if (ViewCompat.isAttachedToWindow(this)) {
        attachListener.onViewAttachedToWindow(this)
    } else {
        attachListener.onViewDetachedFromWindow(this)
    }
}

/**
 * The earlier request is cancelled so a slower old load cannot overwrite this one. A null or blank
 * url shows the error drawable at once, and then the callback is not invoked. Otherwise the
 * callback gets null on success or the load exception.
 */
fun ImageView.loadUrl(
    url: String?,
    placeholder: Int,
    @DrawableRes error: Int = placeholder,
    onLoadCompleteListener: (Throwable?) -> Unit = {}
) {
    Picasso.get().run {
        cancelRequest(this@loadUrl)
        if (url.isNullOrBlank()) {
            setImageResource(error)
        } else {
            load(url)
                .placeholder(placeholder)
                .error(error)
                .into(this@loadUrl, object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                        onLoadCompleteListener(null)
                    }

                    override fun onError(e: Exception?) {
                        onLoadCompleteListener(e)
                    }
                })
        }
    }
}

/**
 * Unlike loadUrl, this does not cancel earlier requests for the target. A blank url is reported
 * straight to onBitmapFailed with the error drawable. The !! assertions throw if either drawable
 * lookup returned null.
 */
fun Target.setImageUrl(
    context: Context,
    url: String?,
    @DrawableRes placeholder: Int,
    @DrawableRes error: Int = placeholder
) {
    val placeholderDrawable = context.getDrawableCompat(placeholder)
    val errorDrawable = context.getDrawableCompat(error)
    Picasso.get().run {
        if (url.isNullOrBlank()) {
            onBitmapFailed(NullPointerException("url is null or blank"), errorDrawable)
        } else {
            load(url)
                .placeholder(placeholderDrawable!!)
                .error(errorDrawable!!)
                .into(this@setImageUrl)
        }
    }
}

fun PlaybackBaseControlGlue<*>.setArtUrl(
    url: String?,
    @DrawableRes placeholder: Int,
    @DrawableRes error: Int = placeholder
) {
    // A null or blank url sets the placeholder, not the error drawable, as the art.
    val target = PlayerGlueTarget(this)
    Picasso.get().run {
        cancelRequest(target)
        if (url.isNullOrBlank()) {
            setArt(context.getDrawableCompat(placeholder))
        } else {
            load(url)
                .placeholder(placeholder)
                .error(error)
                .into(target)
        }
    }
}

/**
 * clearAnimation stops any running animation first. The lambda is crossinline because it is called
 * from inside the anonymous listener.
 */
inline fun <V : View> V.startAnimation(animResId: Int, crossinline onAnimationEnd: V.() -> Unit = {}) {
    clearAnimation()
    val animation = AnimationUtils.loadAnimation(context, animResId)
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            onAnimationEnd.invoke(this@startAnimation)
        }

        override fun onAnimationStart(animation: Animation) {}
    })
    startAnimation(animation)
}

/**
 * Because P is reified, the cast is checked and throws ClassCastException when the view's params
 * are of another type. Assigning the params back makes the view take the changes.
 */
inline fun <reified P : ViewGroup.LayoutParams> View.changeLayoutParams(action: P.() -> Unit) {
    layoutParams.run {
        action(this as P)
        layoutParams = this
    }
}

/**
 * Compares the total height of all lines with the view height. For example, 3 lines of 20px give
 * 60, which is less than 64, so the result is true. Before layout the height is 0, so the result
 * is false.
 */
fun TextView.isTextFits() = lineCount * lineHeight < height

/** Shows [text] as a QR code sized to the view once it has a size; null or empty text clears it. */
fun ImageView.setQRCode(text: String?) {
    if (text.isNullOrEmpty()) return setImageDrawable(null)
    // Before layout the width and height are 0. The QR code is then drawn on the next global
    // layout, using the size of the view passed to the lambda.
    if (width > 0 && height > 0) setImageBitmap(BarcodeUtil.makeQRCode(text, width, height))
    else onGlobalLayout { setImageBitmap(BarcodeUtil.makeQRCode(text, it.width, it.height)) }
}
