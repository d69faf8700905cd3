package com.belvofen.webtv.client.repository.system

import android.util.Log

import com.belvofen.webtv.client.repository.util.ApiException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor : Interceptor {

    companion object {
        private const val maxRetryCount = 10
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return intercept(chain, 0)
    }

    /**
     * Each request counts its own retries through the attempt parameter.
     */
    private fun intercept(chain: Interceptor.Chain, attempt: Int): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: Throwable) {
            // Errors already raised as ApiException are rethrown at once and never retried.
            if (e is ApiException) {
                throw e
            }

            // Retry network failures once a second until the limit is reached
            if (attempt < maxRetryCount) {
                Log.d("OkHttp", "${attempt + 1}: Retrying request: ${chain.request().url()}", e)
                Thread.sleep(1000)
                intercept(chain, attempt + 1)
            } else {
                throw e
            }
        }
    }
}
