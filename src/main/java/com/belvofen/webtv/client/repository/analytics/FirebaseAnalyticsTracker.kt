/*
 * Reports AnalyticsTracker events through Firebase Analytics: each method packs its identifiers
 * into a Bundle and logs it under a standard Firebase event, or under the custom Error event for
 * playback failures. Views of channels, movies, activities and fragments and watch time all share
 * VIEW_ITEM and are told apart by CONTENT_TYPE and the extra keys. The statusCode extension digs
 * an HTTP status out of ExoPlayer, RxJava and API errors.
 */
package com.belvofen.webtv.client.repository.analytics

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.util.ApiException
import androidx.core.os.bundleOf
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.exceptions.CompositeException

class FirebaseAnalyticsTracker(
    context: Context
): AnalyticsTracker {

    private val analytics = FirebaseAnalytics.getInstance(context)

    private val deviceRepository = DeviceRepository.getInstance(context)

    init {
        FirebaseApp.initializeApp(context)
    }

    override fun logTvChannelView(channelId: String) = analytics.logEvent(
        FirebaseAnalytics.Event.VIEW_ITEM,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to channelId,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_CHANNEL
        )
    )

    override fun logMovieView(movieId: String) = analytics.logEvent(
        FirebaseAnalytics.Event.VIEW_ITEM,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to movieId,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_MOVIE
        )
    )

    /**
     * Screens carry no id, so the fully qualified class name goes under ITEM_NAME instead of
     * ITEM_ID.
     */
    override fun logView(activity: Activity) = analytics.logEvent(
        FirebaseAnalytics.Event.VIEW_ITEM,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_NAME to activity.javaClass.name,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_ACTIVITY
        )
    )

    override fun logView(fragment: Fragment) = analytics.logEvent(
        FirebaseAnalytics.Event.VIEW_ITEM,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_NAME to fragment.javaClass.name,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_FRAGMENT
        )
    )

    /**
     * Tags the login with the device uuid, read from DeviceRepository at call time.
     */
    override fun logLogin() = analytics.logEvent(
        FirebaseAnalytics.Event.LOGIN,
        bundleOf(
            "UDID" to deviceRepository.uuid
        )
    )

    /**
     * Adding and removing a favorite both log ADD_TO_WISHLIST; the isFavorite flag is the only
     * thing that tells them apart.
     */
    override fun logTvChannelFavorite(tvChannelId: String, isFavorite: Boolean) = analytics.logEvent(
        FirebaseAnalytics.Event.ADD_TO_WISHLIST,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to tvChannelId,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_CHANNEL,
            "isFavorite" to isFavorite
        )
    )

    override fun logMovieFavorite(movieId: String, isFavorite: Boolean) = analytics.logEvent(
        FirebaseAnalytics.Event.ADD_TO_WISHLIST,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to movieId,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_MOVIE,
            "isFavorite" to isFavorite
        )
    )

    /**
     * Same event and content type as logMovieView, told apart only by the watchTime value.
     */
    override fun logMovieWatched(movieId: String, duration: Long) = analytics.logEvent(
        FirebaseAnalytics.Event.VIEW_ITEM,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to movieId,
            "watchTime" to duration,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_MOVIE
        )
    )

    /**
     * http_status is 0 when no status can be found, and error carries the full stack trace text
     * rather than just the message.
     */
    override fun logTvChannelPlaybackError(
        tvChannelId: String,
        sourceUrl: String,
        error: Throwable
    ) = analytics.logEvent(
        AnalyticsTracker.EVENT_ERROR,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to tvChannelId,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_CHANNEL,
            "source" to sourceUrl,
            "http_status" to error.statusCode,
            "error" to Log.getStackTraceString(error)
        )
    )

    override fun logMoviePlaybackError(
        movieId: String,
        sourceUrl: String,
        error: Throwable
    ) = analytics.logEvent(
        AnalyticsTracker.EVENT_ERROR,
        bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to movieId,
            FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsTracker.TYPE_MOVIE,
            "source" to sourceUrl,
            "http_status" to error.statusCode,
            "error" to Log.getStackTraceString(error)
        )
    )

    // HTTP status behind a playback error, or 0 when none is known
    private val Throwable?.statusCode: Int get() = when(this) {
        is HttpDataSource.InvalidContentTypeException -> 0
        is HttpDataSource.InvalidResponseCodeException -> responseCode
        is ApiException -> code
        is CompositeException -> exceptions.firstOrNull()?.statusCode ?: 0
        is ExoPlaybackException -> when(type) {
            // The wrapped cause is picked to match type, so each getter is read only for its own
            // kind; an unknown type gives null, which the else branch turns into 0. For example a
            // source error wrapping a 404 response reports 404, and a CompositeException reports
            // whatever its first inner exception does.
            ExoPlaybackException.TYPE_SOURCE -> sourceException
            ExoPlaybackException.TYPE_RENDERER -> rendererException
            ExoPlaybackException.TYPE_UNEXPECTED -> unexpectedException
            else -> null
        }.statusCode
        else -> 0
    }
}
