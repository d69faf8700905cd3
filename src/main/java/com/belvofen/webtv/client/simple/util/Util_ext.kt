/*
 * Extension helpers for the client: text fallback, relaunching the app, picking a launch intent,
 * loading rating badges, toasts, keyboard control, lazy ViewModel lookup, bridging Rx Observables
 * to LiveData and combining LiveData sources. The functions share no state. The rating lookup goes
 * through getDrawableCompat. The Rx bridges hold a subscription only while the LiveData has active
 * observers. The multi-source observe overloads keep each source's latest value in captured locals
 * and call back once every value passes its type check.
 */
package com.belvofen.webtv.client.simple.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.MpaaRating
import com.belvofen.webtv.client.simple.util.ui.view.convert

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Date

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Returns the fallback as a String when the receiver is null, empty or whitespace only; "  " with
 * "N/A" gives "N/A", while "abc" stays "abc".
 */
fun String?.ifNullOrBlank(defaultValue: CharSequence) = if (isNullOrBlank())
    defaultValue.toString() else this

fun Context.restartApplication() {
    val packageManager = packageManager
    // With no launcher entry for the package, the function returns and nothing restarts.
    val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
    // CLEAR_TASK together with NEW_TASK drops the current task, so the launch activity starts
    // fresh instead of above the old back stack.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
}

fun PackageManager.supportGetLaunchIntentForPackage(packageName: String): Intent? {
    // From Lollipop on, the leanback launcher entry is preferred and the normal one is the
    // fallback; older versions check only the normal one.
    var intent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        getLeanbackLaunchIntentForPackage(packageName) ?: getLaunchIntentForPackage(packageName)
    } else {
        getLaunchIntentForPackage(packageName)
    }

    // NEW_TASK lets callers start the intent from a non-Activity context; a null intent stays
    // null.
    intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return intent
}

/**
 * Ratings outside the five listed map to null, so callers get no badge for them.
 */
fun MpaaRating.getImageDrawable(context: Context): Drawable? = when (this) {
    MpaaRating.G -> context.getDrawableCompat(R.drawable.g)
    MpaaRating.PG -> context.getDrawableCompat(R.drawable.pg)
    MpaaRating.PG_13 -> context.getDrawableCompat(R.drawable.pg_13)
    MpaaRating.R -> context.getDrawableCompat(R.drawable.r)
    MpaaRating.NC_17 -> context.getDrawableCompat(R.drawable.nc_17)
    else -> null
}

/**
 * Both sizes default to 0 and are passed to convert unchanged; the result is null when the
 * resource does not load.
 */
fun Context.getDrawableCompat(@DrawableRes drawableResId: Int, desiredWidth: Int = 0, desiredHeight: Int = 0): Drawable? =
        AppCompatResources.getDrawable(this, drawableResId)?.convert(resources, desiredWidth, desiredHeight)

inline fun Context.toast(message: CharSequence, length: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, length).show()
}

inline fun Context.toast(@StringRes messageResId: Int, length: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, messageResId, length).show()
}

fun EditText.showKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun EditText.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, the content view supplies the window token instead.
    val focus = currentFocus ?: findViewById<View>(android.R.id.content)
    manager.hideSoftInputFromWindow(focus.windowToken, 0)
}

/**
 * Resolved lazily on first access; with global set, the ViewModel is scoped to the host activity
 * and shared by its fragments, and activity!! throws if the fragment is not attached.
 */
inline fun <reified M : ViewModel> Fragment.viewModel(global: Boolean = false) = lazy {
    if (global) {
        ViewModelProvider(activity!!).get(M::class.java)
    } else {
        ViewModelProvider(this).get(M::class.java)
    }
}

/**
 * The subscription lives only while the LiveData is active, and postValue hands each item to the
 * main thread whatever thread emits it.
 */
fun <T> Observable<T>.toMutableLiveData() = object : MutableLiveData<T>() {
    private var disposable: Disposable? = null
    override fun onActive() {
        super.onActive()
        // Disposing any leftover subscription first keeps at most one live subscription.
        disposable?.dispose()
        // Each reactivation subscribes again, so a cold Observable restarts from its first item.
        disposable = subscribe(this::postValue)
    }

    override fun onInactive() {
        super.onInactive()
        disposable?.dispose()
        disposable = null
    }
}

fun <T> Observable<T>.toLiveData() = object : LiveData<T>() {
    private var disposable: Disposable? = null
    override fun onActive() {
        super.onActive()
        disposable?.dispose()
        disposable = subscribe(this::postValue)
    }

    override fun onInactive() {
        super.onInactive()
        disposable?.dispose()
        disposable = null
    }
}

/**
 * Integer division drops the milliseconds: 1500 ms gives 1.
 */
val Date.unixTime get() = time / 1000

fun Drawable.toBitmap(): Bitmap {
    // Returns the drawable's own bitmap, so changes to it affect the drawable.
    if (this is BitmapDrawable) return bitmap

    // Drawables without a positive intrinsic size, such as one reporting -1, are drawn into a 1x1
    // bitmap.
    val bitmap = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
        Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    } else {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    val canvas = Canvas(bitmap)
    // The bounds cover the whole canvas, so the drawing fills the bitmap.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

fun <T> LiveData<T>.observe(owner: LifecycleOwner, onNext: (T) -> Unit) {
    observe(owner, Observer {
        onNext(it)
    })
}

// Calls onNext with the latest values once every source has emitted a value of the expected type.
inline fun <reified T, reified R> LifecycleOwner.observe(liveData1: LiveData<T>, liveData2: LiveData<R>, noinline onNext: (T, R) -> Unit) {
    // Captured latest values, where null means no emission yet for non-null types. Suppose
    // liveData1 emits 1 while liveData2 has emitted nothing: no call. When liveData2 then emits
    // "a", onNext(1, "a") runs, and every later emission from either source calls again with the
    // other's latest value.
    var value1: T? = null
    var value2: R? = null

    liveData1.observe(this@observe) {
        value1 = it
        val second = value2
        if (second is R)
            onNext(it, second)
    }
    liveData2.observe(this@observe) {
        value2 = it
        val first = value1
        if (first is T)
            onNext(first, it)
    }
}

inline fun <reified T, reified R, reified S> LifecycleOwner.observe(liveData1: LiveData<T>, liveData2: LiveData<R>, liveData3: LiveData<S>, noinline onNext: (T, R, S) -> Unit) {
    // Same gating as the two-source overload: a callback runs only when both of the other two
    // latest values pass their type checks.
    var value1: T? = null
    var value2: R? = null
    var value3: S? = null

    liveData1.observe(this) {
        value1 = it
        val second = value2
        val third = value3
        if (second is R && third is S)
            onNext(it, second, third)
    }
    liveData2.observe(this) {
        value2 = it
        val first = value1
        val third = value3
        if (first is T && third is S)
            onNext(first, it, third)
    }
    liveData3.observe(this) {
        value3 = it
        val first = value1
        val second = value2
        if (first is T && second is R)
            onNext(first, second, it)
    }
}

/**
 * Each emission pairs with the other source's current value. If the cast fails, as with a null
 * value for a non-null type, runCatching drops that emission, so the mediator stays empty until
 * both sources hold values.
 */
inline operator fun <reified T, reified R> LiveData<T>.plus(liveData: LiveData<R>): LiveData<Pair<T, R>> = MediatorLiveData<Pair<T, R>>().apply {
    addSource(this@plus) { it1 ->
        runCatching { Pair(it1, liveData.value as R) }.getOrNull()?.let { value = it }
    }
    addSource(liveData) { it2 ->
        runCatching { Pair(this@plus.value as T, it2) }.getOrNull()?.let { value = it }
    }
}

// Delegates a property to the declared field of the same name in the class named className.
inline fun <reified T> reflectionProperty(className: String): ReadWriteProperty<Any, T> =
        object : ReadWriteProperty<Any, T> {
            // The class and field are looked up again on every read and write; a missing class or
            // field throws.
            override fun getValue(thisRef: Any, property: KProperty<*>): T {
                val clazz = Class.forName(className)
                val field = clazz.getDeclaredField(property.name)
                // Accessibility is switched on so private fields can be read and written.
                if (!field.isAccessible) field.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                return field.get(thisRef) as T
            }

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
                val clazz = Class.forName(className)
                val field = clazz.getDeclaredField(property.name)
                if (!field.isAccessible) field.isAccessible = true
                field.set(thisRef, value)
            }
        }

/**
 * The JvmName keeps this from clashing on the JVM with the LiveData.observe extension above, which
 * compiles to the same signature.
 */
@JvmName("observeLiveData")
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onNext: (T) -> Unit) = liveData.observe(owner, onNext)
