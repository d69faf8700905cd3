/*
 * Extension helpers for Android views: they tie RxJava subscriptions to a view's window
 * attachment, run animated show and hide, run one-shot layout and pre-draw callbacks, retry focus
 * requests, watch text changes and report when a RecyclerView reaches its ends. Shared state lives
 * in view tags. R.id.disposeables holds a CompositeDisposable that collects every handle returned
 * by bind, so unbindAll can dispose them together. R.id.tag_runnable holds the pending focus
 * retry, shared by requestFocusOnItem and postRequestFocus, so a new request on the same view
 * cancels the earlier one. R.id.runnable holds the current repeating task.
 */
package com.belvofen.webtv.client.simple.util

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Creates the composite on first read and stores it in the tag, so later reads return the same
 * instance until unbindAll clears the tag.
 */
private val View.disposables: CompositeDisposable
    get() {
        return getTag(R.id.disposeables) as? CompositeDisposable
            ?: CompositeDisposable()
                .also {
                    setTag(R.id.disposeables, it)
                }
    }

fun View.unbindAll() {
    // Clearing disposes each handle added by bind, which ends its subscription and detaches its
    // listener; dropping the tag makes the next bind start a fresh composite.
    disposables.clear()
    setTag(R.id.disposeables, null)
}

// The trailing lambda form: a view bound to values, errors ignored.
fun <T, V : View> V.bind(observable: Observable<T>, onNext: (V, T) -> Unit) = bind(observable, onNext, { _, _ -> })

// The view-first form: bind(view, observable) { view, value -> }.
@JvmName("bindView")
fun <T, V : View> bind(view: V, observable: Observable<T>, onNext: (V, T) -> Unit) = view.bind(observable, onNext)

/**
 * Subscribes only while the view is attached: each attach disposes any earlier subscription and
 * resubscribes, and each detach disposes, so a cold observable restarts after reattaching. Values
 * are delivered on the main thread.
 */
fun <T, V : View> V.bind(
    observable: Observable<T>,
    onNext: (V, T) -> Unit,
    onError: (V, Throwable) -> Unit,
    onComplete: (V) -> Unit = {},
): Disposable {
    val listener = object : View.OnAttachStateChangeListener {
        var disposable: Disposable? = null

        override fun onViewDetachedFromWindow(p0: View?) {
            disposable?.dispose()
            disposable = null
        }

        override fun onViewAttachedToWindow(p0: View?) {
            disposable?.dispose()
            disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onNext(this@bind, it)
                    },
                    {
                        onError(this@bind, it)
                        // After an error or completion the listener is removed, so later
                        // attachments do not resubscribe.
                        removeOnAttachStateChangeListener(this)
                    },
                    {
                        onComplete(this@bind)
                        removeOnAttachStateChangeListener(this)
                    }
                )
        }
    }
    addOnAttachStateChangeListener(listener)
    // The listener only hears future attach events, so a view that is already attached must be
    // subscribed here.
    if (ViewCompat.isAttachedToWindow(this)) {
        listener.onViewAttachedToWindow(this)
    }
    // The handle registers itself in the view's composite; isDisposed reports true whenever no
    // subscription exists, including while the view is detached.
    return object : Disposable {

        init {
            disposables.add(this)
        }

        override fun isDisposed(): Boolean {
            return listener.disposable?.isDisposed ?: true
        }

        override fun dispose() {
            listener.disposable?.dispose()
            removeOnAttachStateChangeListener(listener)
        }
    }
}

fun View.show(animResId: Int) {
    // Does nothing while the view is visible or any animation is running. Visibility is set before
    // the animation starts so the animation can be seen.
    if (visibility != View.VISIBLE && animation == null) {
        visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, animResId)
        startAnimation(animation)
    }
}

fun View.hide(animResId: Int) {
    // The view becomes INVISIBLE, keeping its layout space, only once the animation ends; calls
    // made while any animation is running are ignored.
    if (visibility == View.VISIBLE && animation == null) {
        val animation = AnimationUtils.loadAnimation(context, animResId)
        animation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        startAnimation(animation)
    }
}

fun <V : View> V.onPreDraw(listener: (V) -> Unit) {
    val view = this
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener is removed before the callback runs, so it fires for one frame only;
            // returning true lets that frame draw.
            viewTreeObserver.removeOnPreDrawListener(this)
            listener(view)
            return true
        }
    })
}

/**
 * Returns true if the item takes focus at once; otherwise it returns the result of posting a retry
 * that checks every 100 ms until the item view exists and accepts focus. Any earlier retry stored
 * under R.id.tag_runnable is cancelled first.
 */
fun RecyclerView.requestFocusOnItem(position: Int, smooth: Boolean = false): Boolean {
    if (smooth) {
        smoothScrollToPosition(position)
    } else {
        scrollToPosition(position)
    }
    if (layoutManager?.findViewByPosition(position)?.requestFocus() == true) return true
    (getTag(R.id.tag_runnable) as? Runnable)?.let(::removeCallbacks)
    val runnable = object : Runnable {
        override fun run() {
            if (layoutManager?.findViewByPosition(position)?.requestFocus() == true) {
                setTag(R.id.tag_runnable, null)
            } else {
                postDelayed(this, 100)
            }
        }
    }
    setTag(R.id.tag_runnable, runnable)
    return post(runnable)
}

fun View.postRequestFocus(delay: Long = 10): Boolean {
    // The retry repeats every delay ms until requestFocus succeeds; an exception is only logged
    // and ends the retries, because nothing is reposted.
    if (isFocused || requestFocus()) return true
    (getTag(R.id.tag_runnable) as? Runnable)?.let(::removeCallbacks)

    val runnable = object : Runnable {
        override fun run() {
            try {
                if (!requestFocus()) {
                    postDelayed(this, delay)
                }
            } catch (t: Throwable) {
                Log.d("RequestFocus", t.toString())
            }
        }
    }
    setTag(R.id.tag_runnable, runnable)
    return post(runnable)
}

/**
 * Input is uppercased and capped at the mask's length; the returned MaskedFormatter is the watcher
 * attached to this field.
 */
fun EditText.useVoucher(): MaskedFormatter {
    val pattern = context.getString(R.string.voucher_mask)
    filters =
        arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(pattern.length))
    val maskedWatcher = MaskedFormatter(pattern, pattern[0])
    addTextChangedListener(maskedWatcher)
    return maskedWatcher
}

fun EditText.onTextChanged(delay: Long, action: (text: CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {

        private var actionRunnable: Runnable? = null

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        // With a positive delay this debounces: each change cancels the pending runnable and
        // schedules a new one, so the action runs once, delay ms after the last change, with that
        // change's text. A delay of zero or less calls the action at once.
        override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            if (delay <= 0) {
                action(text ?: "")
            } else {
                removeCallbacks(actionRunnable)
                actionRunnable = Runnable {
                    action(text ?: "")
                }
                postDelayed(actionRunnable, delay)
            }
        }

        override fun afterTextChanged(text: Editable?) {}
    })
}

/**
 * Replaces any earlier repeating task on the view. An old runnable still queued sees that the tag
 * no longer points to it and stops. The first run is posted at once, then repeats after the
 * interval, e.g. 2 SECONDS gives 2000 ms.
 */
fun <V : View> V.postRepeating(interval: Long, timeUnit: TimeUnit, action: (V) -> Unit) {
    (getTag(R.id.runnable) as? Runnable)?.let(::removeCallbacks)
    val runnable = object : Runnable {
        override fun run() {
            if (getTag(R.id.runnable) != this) return
            action(this@postRepeating)
            postDelayed(this, timeUnit.toMillis(interval))
        }
    }
    setTag(R.id.runnable, runnable)
    post(runnable)
}

fun EditText.onTextChanged(distinct: Boolean = false, listener: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {

        private var text: CharSequence? = null

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        // In distinct mode the new text's string is compared with the last string seen, so the
        // listener fires only when the content differs; the stored string is updated on every
        // change.
        override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            if (!distinct) {
                listener(text ?: "")
            } else {
                if (this.text != text?.toString()) {
                    listener(text ?: "")
                }
            }
            this.text = text?.toString()
        }

        override fun afterTextChanged(text: Editable?) {}
    })
}

fun RecyclerView.onScrollToEnd(listener: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Fires on every scroll callback while the last item is visible, so it can fire many
        // times. For example, first visible 10 plus 5 children against 15 items gives 15 >= 15 and
        // fires. Layout managers that are not a LinearLayoutManager are ignored.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val lm = recyclerView.layoutManager as? LinearLayoutManager
            lm?.let {
                val visibleItemCount = it.childCount
                val total = it.itemCount
                val firstVisibleItem = it.findFirstVisibleItemPosition()
                if (firstVisibleItem + visibleItemCount >= total) {
                    listener()
                }
            }
        }
    })
}

fun <V : View> V.onGlobalLayout(listener: (V) -> Unit) {
    val view = this
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Passes that run while both width and height are zero are skipped; the callback is
            // posted to run after the current layout, and the listener removes itself so it runs
            // once.
            if (width == 0 && height == 0) {
                return
            }
            post {
                listener(view)
            }
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

fun RecyclerView.onScrollToStart(listener: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val lm = recyclerView.layoutManager as? LinearLayoutManager
            lm?.let {
                // Fires on every scroll event while position 0 is the first visible item, even if
                // only part of it is shown.
                if (it.findFirstVisibleItemPosition() == 0) {
                    listener()
                }
            }
        }
    })
}
