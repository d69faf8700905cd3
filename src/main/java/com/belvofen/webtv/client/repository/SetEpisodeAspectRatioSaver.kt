/*
 * Writes aspectRatio onto the first stored episode entity for the profile, or onto a new
 * TvEpisodeEntity built from episodeId and profileId when the list is empty, then passes it to the
 * DAO's insert.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.TvEpisodeEntity
import io.reactivex.functions.Consumer

internal class SetEpisodeAspectRatioSaver(
    private val repository: TvShowsRepository,
    private val episodeId: String,
    private val aspectRatio: AspectRatio,
    private val profileId: Long
) : Consumer<List<TvEpisodeEntity>> {

    override fun accept(list: List<TvEpisodeEntity>) {
        val tvEpisode = list.firstOrNull() ?: TvEpisodeEntity(episodeId, profileId)
        tvEpisode.aspectRatio = aspectRatio
        repository.db.tvEpisodesDao.insert(tvEpisode)
    }
}
