/*
 * Adds the stored account's string form as the Authorization header to each outgoing request when
 * an account exists, and sends the request unchanged otherwise.
 */
package com.belvofen.webtv.client.repository.account

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val context: Context
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
            chain.request()
                .newBuilder()
                .method(chain.request().method(), chain.request().body())
                .run {
                    // Read on each request, so a newly stored account applies from the next call.
                    Account.get(context)?.run {
                        header("Authorization", toString())
                        chain.proceed(build())
                    } ?: chain.proceed(build())
                }
}
