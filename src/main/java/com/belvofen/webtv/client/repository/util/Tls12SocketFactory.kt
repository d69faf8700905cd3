package com.belvofen.webtv.client.repository.util

import okhttp3.OkHttpClient

/**
 * TLS 1.2 is on by default from Lollipop, the app's minimum API level, so the builder needs no
 * change.
 */
object Tls12SocketFactory {

    fun enableTls12OnPreLollipop(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
}
