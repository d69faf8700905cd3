/*
 * Replaces any Throwable with a default TvShow from the no-argument constructor, discarding the
 * error.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import io.reactivex.functions.Function

internal object RecentTvShowErrorFallback : Function<Throwable, TvShow> {

    override fun apply(throwable: Throwable) = TvShow()
}
