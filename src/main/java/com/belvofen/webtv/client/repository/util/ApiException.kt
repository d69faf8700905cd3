/*
 * Wraps an HTTP status code and response body, parsing the body as JSON where possible so that
 * message and errorCode come from its "message" and "code" fields. The companion get digs an
 * ApiException out of wrapped or composite RxJava errors.
 */
package com.belvofen.webtv.client.repository.util

import io.reactivex.exceptions.CompositeException

import org.json.JSONObject

class ApiException(private val body: String?, val code: Int) : Exception() {

    /**
     * A null or unparseable body gives an empty object, so message falls back to the raw body and
     * errorCode to null.
     */
    val json = try {
        JSONObject(body)
    } catch (oops: Throwable) {
        JSONObject()
    }

    override fun getLocalizedMessage(): String? {
        return message
    }

    override val message: String? get() {
        return json.optString("message", body)
    }

    val errorCode: String?
        get() = json.optString("code", null)

    companion object {

        fun get(error: Throwable?): ApiException? {
            if (error == null) {
                return null
            }

            if (error is ApiException) {
                return error
            }

            // The first inner exception that yields an ApiException wins; if none does, the search
            // carries on along this error's own cause chain.
            if (error is CompositeException) {
                for (inner in error.exceptions) {
                    val exception = get(inner)
                    if (exception != null) {
                        return exception
                    }
                }
            }

            return get(error.cause)
        }
    }
}
