/*
 * Defines the analytics events the app reports, from content views to favorites, watch time and
 * playback errors; the companion supplies the app-wide instance, backed by
 * FirebaseAnalyticsTracker, plus the content-type and event names that implementations attach.
 */
package com.belvofen.webtv.client.repository.analytics

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.belvofen.webtv.client.repository.util.AndroidSingleton

interface AnalyticsTracker {

    fun logTvChannelView(channelId: String)

    fun logMovieView(movieId: String)

    fun logView(activity: Activity)

    fun logView(fragment: Fragment)

    fun logLogin()

    fun logTvChannelFavorite(tvChannelId: String, isFavorite: Boolean)

    fun logMovieFavorite(movieId: String, isFavorite: Boolean)

    fun logMovieWatched(movieId: String, duration: Long)

    fun logTvChannelPlaybackError(tvChannelId: String, sourceUrl: String, error: Throwable)

    fun logMoviePlaybackError(movieId: String, sourceUrl: String, error: Throwable)

    companion object: AndroidSingleton<AnalyticsTracker>() {
        override fun onCreateInstance(context: Context): AnalyticsTracker = FirebaseAnalyticsTracker(context)

        // Sent as the content type so one event name can cover channels, movies, activities and
        // fragments.
        const val TYPE_CHANNEL = "Tv Channel"

        const val TYPE_MOVIE = "Movie"

        const val TYPE_ACTIVITY = "Activity"

        const val TYPE_FRAGMENT = "Fragment"

        const val EVENT_ERROR = "Error"
    }
}
