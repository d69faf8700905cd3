/*
 * Wraps each request in a Firebase Performance HTTP metric keyed by URL and upper-cased method,
 * recording payload sizes, status code and content type around the downstream call.
 */
package com.belvofen.webtv.client.repository.interceptor

import com.google.firebase.perf.FirebasePerformance

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class FirebasePerformanceInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val httpMetric = FirebasePerformance.getInstance().newHttpMetric(
            chain.request().url().toString(),
            chain.request().method().toUpperCase(Locale.ROOT)
        )

        httpMetric.start()

        httpMetric.setRequestPayloadSize(chain.request().body()?.contentLength() ?: 0L)

        var response = chain.proceed(chain.request())

        httpMetric.setHttpResponseCode(response.code())
        httpMetric.setResponseContentType(response.body()?.contentType()?.toString() ?: "")
        httpMetric.setResponsePayloadSize(response.body()?.contentLength() ?: 0L)

        // Stop follows proceed, so the timed span ends when the response returns, before the
        // caller reads its body.
        httpMetric.stop()

        return response
    }
}
