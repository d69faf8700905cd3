/*
 * Requests the playback sources for one show, season and episode from the private API.
 * TvShowsEpisodeSourceFallback reduces them to one MediaStream and reads the repository back from
 * this object.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream

import io.reactivex.Single
import io.reactivex.functions.Function

internal class TvShowsEpisodeSourceFunction(
    val repository: TvShowsRepository,
    private val tvShowId: String,
    private val seasonId: String,
    private val episodeId: String
) : Function<PrivateApi, Single<MediaStream>> {
    override fun apply(it: PrivateApi) =
        it
            .getTvShowSources(
                tvShowId = tvShowId,
                tvShowSeasonId = seasonId,
                tvShowEpisodeId = episodeId
            ).flatMap(TvShowsEpisodeSourceFallback(this))
}
