package com.belvofen.webtv.client.repository.system

import android.util.Log

import com.belvofen.webtv.client.repository.util.ApiException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor : Interceptor {

    companion object {
        private const val maxRetryCount = 10
    }

    /**
     * The count lives on the interceptor instance, not on each request.
     */
    private var retryCount = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: Throwable) {
            // Errors already raised as ApiException are rethrown at once and never retried.
            if (e is ApiException) {
                throw e
            }

            // Retry network failures once a second until the limit is reached
            if (retryCount++ < maxRetryCount) {
                Log.d("OkHttp", "$retryCount: Retrying request: ${chain.request().url()}", e)
                Thread.sleep(1000)
                intercept(chain)
            } else {
                // Resetting here lets the next failure start a fresh run of up to ten retries.
                retryCount = 0
                throw e
            }
        }
    }
}
