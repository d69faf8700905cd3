/*
 * Builds an ExoPlayer MediaSource for a URI. The source type comes from the content type that
 * ExoPlayer infers from the URI, and the upstream data source comes from the URI scheme.
 * buildMediaSource stores the chosen data source factory in mutable state, and dataSourceFactory
 * exposes it afterwards, so that property can only be read after at least one build call. A DRM
 * session manager, when one is given, is attached to every kind of source built here.
 */
package com.belvofen.webtv.client.simple.util

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.UdpDataSource
import com.google.android.exoplayer2.util.Util
import java.util.Locale

class MediaSourceUtil(private val context: Context) {
    private var mDataSourceFactory: DataSource.Factory? = null

    /**
     * Both DefaultDataSourceFactory instances built below use this agent string, which is derived
     * from the app package name.
     */
    val userAgent: String = Util.getUserAgent(context, context.packageName)

    /**
     * Throws IllegalStateException until buildMediaSource has run once, and after that returns the
     * factory chosen by the most recent call.
     */
    val dataSourceFactory: DataSource.Factory
        get() = mDataSourceFactory
                ?: throw IllegalStateException("Call buildMediaSource first!")

    fun buildMediaSource(
        uri: Uri,
        transferListener: TransferListener,
        drmSessionManager: DrmSessionManager?
    ): MediaSource {
        // The type is inferred from the URI path, not from its scheme, so a udp URI can still land
        // in any branch below.
        val contentType = Util.inferContentType(uri)
        // The scheme is lower-cased, so "UDP" also matches, and a URI with no scheme goes to the
        // default factory. The UDP factory gets no transfer listener.
        mDataSourceFactory = when (uri.scheme?.toLowerCase(Locale.ROOT)) {
            // Multicast streams are read straight from the UDP socket
            "udp" -> DataSource.Factory {
                UdpDataSource()
            }
            else -> DefaultDataSourceFactory(context, userAgent, transferListener)
        }
        return when (contentType) {
            C.TYPE_SS -> {
                // For SmoothStreaming and DASH, chunks load through the scheme-chosen factory,
                // while the manifest loads through a second DefaultDataSourceFactory that has no
                // transfer listener.
                SsMediaSource.Factory(
                    DefaultSsChunkSource.Factory(mDataSourceFactory!!),
                    DefaultDataSourceFactory(context, userAgent)
                ).apply {
                    drmSessionManager?.let(this::setDrmSessionManager)
                }.createMediaSource(uri)
            }
            C.TYPE_DASH -> {
                DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(mDataSourceFactory!!),
                    DefaultDataSourceFactory(context, userAgent)
                ).apply {
                    drmSessionManager?.let(this::setDrmSessionManager)
                }.createMediaSource(uri)
            }
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(mDataSourceFactory!!).apply {
                    drmSessionManager?.let(this::setDrmSessionManager)
                }.createMediaSource(uri)
            }
            // Any URI whose type ExoPlayer can't infer is played as a progressive stream.
            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(mDataSourceFactory!!).apply {
                    drmSessionManager?.let(this::setDrmSessionManager)
                }.createMediaSource(uri)
            }
            else -> {
                // By the time this throws, mDataSourceFactory has already been replaced for this
                // URI.
                throw IllegalArgumentException("Unsupported type: $contentType")
            }
        }
    }
}
