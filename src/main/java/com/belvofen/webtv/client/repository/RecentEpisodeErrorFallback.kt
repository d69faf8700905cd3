/*
 * Replaces any Throwable with a freshly built default TvShowEpisode, and the error itself is
 * discarded.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import io.reactivex.functions.Function

internal object RecentEpisodeErrorFallback : Function<Throwable, TvShowEpisode> {

    override fun apply(throwable: Throwable) = TvShowEpisode()
}
