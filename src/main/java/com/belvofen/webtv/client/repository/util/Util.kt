package com.belvofen.webtv.client.repository.util

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import io.reactivex.Observable
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.HttpURLConnection
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.io.IOUtils
import org.json.JSONObject

/**
 * Calculates md5 checksum
 */
fun ByteArray.getMd5(): String = String(Hex.encodeHex(DigestUtils.md5(this)))

/**
 * Calculates md5 checksum
 */
fun String.getMd5(): String = String(Hex.encodeHex(DigestUtils.md5(this)))

/**
 * Calculates md5 checksum
 */
fun File.getMd5(): String = FileInputStream(this).use { it.getMd5() }

/**
 * Calculates md5 checksum
 */
fun InputStream.getMd5(): String = String(Hex.encodeHex(DigestUtils.md5(IOUtils.toByteArray(this))))

/**
 * Checks whether the package is installed
 *
 * @param packageName name of package to check for
 *
 * @return true if package is installed. Otherwise returns false
 */
fun PackageManager.isPackageInstalled(packageName: String) = try {
    // Flags 0 only tests existence; any other failure than NameNotFoundException still propagates.
    getPackageInfo(packageName, 0)
    true
} catch (exception: PackageManager.NameNotFoundException) {
    false
}


/**
 * Checks whether any element among [iterable] is present in [this]
 */
fun <T : Any> Iterable<T>.containsAny(iterable: Iterable<T>): Boolean =
    iterable.any { this.contains(it) }


/**
 * Added check before [FragmentManager.popBackStackImmediate]
 * for [android.os.Build.VERSION.SDK_INT] < [android.os.Build.VERSION_CODES.O]
 */
fun FragmentManager.supportPopBackStackImmediate(): Boolean =
    if (isStateSaved && Build.VERSION.SDK_INT <= 25) {
        false
    } else {
        // popBackStackImmediate is never called once state is saved, since the fragment manager
        // rejects it then; false means an entry was popped.
        isStateSaved || !popBackStackImmediate()
    }


/**
 * Converts object to byte-array
 */
fun Any.toBytes(): ByteArray =
    ByteArrayOutputStream().use { bos ->
        ObjectOutputStream(bos).use { o ->
            o.writeObject(this)
            // ObjectOutputStream buffers block data, so it must be flushed before the bytes are
            // read from the stream below.
            o.flush()
            return bos.toByteArray()
        }
    }

/**
 * Deserializes byte-array to object
 */
fun ByteArray.toObject(): Any = this.inputStream().use { inputStream -> ObjectInputStream(inputStream).use { it.readObject() } }


// the backslash goes first so that escapes added for the other characters are not escaped again
private val REGEX_SPECIAL_CHARACTERS: Array<String> = arrayOf("\\", "<", "(", "[", "{", "^", "-", "=", "$", "!", "|", "]", "}", ")", "?", "*", "+", ".", ">")
/**
 * Escapes regex special characters with a backslash
 */
fun String.escapeRegex(): String = REGEX_SPECIAL_CHARACTERS.fold(this) { acc, c -> acc.replace(c, "\\$c") }

/**
 * Convenient shortcut for parsing string to JSONObject
 */
fun String.toJSONObject(): JSONObject? = kotlin.runCatching { JSONObject(this) }.getOrNull()


/**
 * Variation of [Observable.debounce] which immediately
 * sends first event downstream and debounces only the following ones
 */
fun <T : Any> Observable<T>.debounceNoDelay(timeout: Long, timeUnit: TimeUnit): Observable<T> {
    // publish shares one upstream subscription between both branches below; without it the source
    // would be subscribed twice.
    return this.publish { observable ->
        val leadingElements = observable.take(1)
        // The first item is never delayed, then later items pass only after a quiet period of timeout.
        val debouncedElements = observable.skip(1).debounce(timeout, timeUnit)

        Observable.merge(leadingElements, debouncedElements)
    }
}


/**
 * Finds first occurrence of [T] among [this] Throwable tree
 */
fun <T : Throwable> Throwable.find(clazz: Class<T>): T? {
    // Search order is this throwable, then each member of a CompositeException depth-first, then
    // the cause chain.
    if (clazz.isAssignableFrom(javaClass)) {
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    if (this is CompositeException) {
        // The first member whose tree matches wins; members with no match are skipped.
        exceptions.forEach { exception ->
            return exception.find(clazz) ?: return@forEach
        }
    }

    return cause?.find(clazz)
}

/**
 * Checks whether [this] error was caused by certificate error
 */
fun Throwable.isCertificateNotValidError() = this.find(CertificateNotYetValidException::class.java) != null ||
        this.find(CertificateExpiredException::class.java) != null

/**
 * Attempts to predict whether [ExoPlaybackException] is recoverable
 * and error occured won't happen again
 *
 * **false** is treated as "it will certainly happen again"
 * **true** is treated as "it possible won't happen again"
 */
fun ExoPlaybackException.isRecoverable(): Boolean {
    // Source, renderer and unexpected types are judged by their wrapped cause; any other type by
    // this exception itself.
    return when (val exception = when (type) {
        ExoPlaybackException.TYPE_SOURCE -> this.sourceException
        ExoPlaybackException.TYPE_RENDERER -> this.rendererException
        ExoPlaybackException.TYPE_UNEXPECTED -> this.unexpectedException
        else -> this
    }) {
        is HttpDataSource.InvalidResponseCodeException -> when (exception.responseCode) {
            // Only a 403 whose first X-Deny-Reason header is cached_negative counts as
            // unrecoverable; a missing header counts as recoverable.
            HttpURLConnection.HTTP_FORBIDDEN -> {
                when (exception
                    .headerFields["X-Deny-Reason"]
                    ?.firstOrNull()) {
                    // "limits exceeded"
                    "cached_negative" -> false
                    else -> true
                }
            }
            else -> true
        }
        else -> true
    }
}

/**
 * Finds an error message based on [this] Throwable tree
 */
fun Throwable.findMessage(context: Context?): String {
    // Without a context no string resource can be read, so the result is empty.
    if (context == null) return ""

    // checked in order of priority

    ApiException.get(this)       ?.message?.let { return it }
    // Expired and not-yet-valid certificates anywhere in the tree share one message.
    if (this.find(CertificateExpiredException::class.java) != null || this.find(CertificateNotYetValidException::class.java) != null) {
        return context.getString(R.string.error_message_certificate_error)
    }
    when {
        // Member messages are deduplicated in order and joined by newlines; if all are blank, the
        // search falls through to the cause.
        this is CompositeException -> LinkedHashSet<String>().also { exceptions.forEach { e -> it.add(e.findMessage(context)) } }.joinToString(separator = "\n").trim().takeIf(String::isNotBlank)?.let { return it }
        this is ExoPlaybackException -> {
            val exo = when (type) {
                ExoPlaybackException.TYPE_SOURCE -> sourceException
                ExoPlaybackException.TYPE_RENDERER -> rendererException
                ExoPlaybackException.TYPE_UNEXPECTED -> unexpectedException
                else -> this
            }
            // An ExoPlaybackException always returns here, so its cause chain is never consulted.
            return when (exo) {
                is HttpDataSource.InvalidResponseCodeException ->
                    if (exo.responseCode != HttpURLConnection.HTTP_FORBIDDEN) {
                        context.getString(R.string.invalid_response_code_exception, exo.responseCode)
                    } else {
                        when (exo.headerFields["X-Deny-Reason"]?.firstOrNull()) {
                            // "limits exceeded"
                            "cached_negative" -> context.getString(R.string.limits_exceeded)
                            else -> context.getString(R.string.invalid_response_code_exception, exo.responseCode)
                        }
                    }
                is HttpDataSource.InvalidContentTypeException ->
                    context.getString(R.string.invalid_content_type_exception, exo.contentType)
                is HttpDataSource.HttpDataSourceException ->
                    context.getString(R.string.content_is_not_available)
                else -> context.getString(R.string.media_player_error, this.type)
            }
        }
        else -> {}
    }

    // The cause chain is tried last, ending with the common message when nothing more specific is
    // found.
    return cause?.findMessage(context)
        ?: context.getString(R.string.error_message_common)
}


/**
 * Calendar.add clamps to the end of the month, so Jan 31 plus one MONTH gives the last day of
 * February.
 */
fun Date.add(calendarField: Int, value: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    calendar.add(calendarField, value)
    return Date(calendar.timeInMillis)
}

/**
 * The current value is emitted first on subscribe, and a null read is replaced by defValue.
 */
fun SharedPreferences.getStringObservable(key: String, defValue: String): Observable<String> =
    Observable.create<String> { emitter ->
        emitter.onNext(getString(key, defValue) ?: defValue)

        // Changes to other keys are ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, changedKey ->
            if (changedKey == key) {
                emitter.onNext(getString(key, defValue) ?: defValue)
            }
        }

        registerOnSharedPreferenceChangeListener(listener)

        // Disposing the subscription unregisters the listener, so updates stop.
        emitter.setCancellable {
            unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
    .subscribeOn(Schedulers.computation())
    .distinctUntilChanged()
