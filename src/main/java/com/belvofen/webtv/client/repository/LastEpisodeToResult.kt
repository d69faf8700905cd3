/*
 * Wraps a fetched last-watched episode in a successful Result; LastEpisodeLookup maps the
 * getEpisode stream through it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode

object LastEpisodeToResult : io.reactivex.functions.Function<TvShowEpisode, Result<TvShowEpisode>> {
    override fun apply(it: TvShowEpisode) = Result.success(it)
}
