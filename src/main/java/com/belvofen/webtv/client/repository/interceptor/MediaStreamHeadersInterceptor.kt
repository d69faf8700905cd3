/*
 * Adds media-stream capability headers only to requests whose URL path ends in a "sources"
 * segment; every other request passes through unchanged.
 */
package com.belvofen.webtv.client.repository.interceptor

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MediaStreamHeadersInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only the last segment counts: /items/7/sources matches, /sources/7 does not, and the
        // comparison is case-sensitive.
        val lastSegment = chain.request().url().pathSegments().lastOrNull()

        return if (lastSegment == "sources") {
            var request: Request = chain.request()
                .newBuilder()
                .header("Accept-Media-Stream", "HLS, MPEG_DASH, MP4, MPEG_TS")
                .header("Accept-Media-Stream-Encrypted", "HLS/PLAY_READY, MPEG_DASH/WIDEVINE")
                .build()

            chain.proceed(request)
        } else {
            chain.proceed(chain.request())
        }
    }
}
