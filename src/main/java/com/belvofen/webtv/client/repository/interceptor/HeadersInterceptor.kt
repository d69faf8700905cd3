/*
 * Rewrites each outgoing request with language, charset and user-agent headers taken from the
 * device locale, default charset and DeviceRepository before passing it on.
 */
package com.belvofen.webtv.client.repository.interceptor

import android.content.Context

import com.belvofen.webtv.client.repository.DeviceRepository

import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadersInterceptor(context: Context) : Interceptor {
    /**
     * Fetched once when the interceptor is built; its userAgent is read again on every request.
     */
    private val deviceRepository = DeviceRepository.getInstance(context)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request().newBuilder()
            .header("Accept-Language", Locale.getDefault().language)
            .header("Accept-Charset", Charset.defaultCharset().name())
            .header("User-Agent", deviceRepository.userAgent)
            .build()

        return chain.proceed(request)
    }
}
