/*
 * Turns every non-2xx response into a thrown ApiException instead of returning it.
 */
package com.belvofen.webtv.client.repository.interceptor

import com.belvofen.webtv.client.repository.util.ApiException

import okhttp3.Interceptor
import okhttp3.Response

class ErrorInterceptor : Interceptor {
    @Throws(ApiException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (!response.isSuccessful) {
            // Only a null body falls back to the status message; an empty body string is passed as
            // is.
            throw ApiException(response.body()?.string() ?: response.message(), response.code())
        }

        return response
    }
}
