/*
 * Copies the handler's season, position and duration into the row chosen by
 * LastWatchedEpisodeMapper, stamps it as unfinished and recent, and inserts it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

import io.reactivex.functions.Consumer

internal class LastWatchedEpisodeSaver(private val handler: LastWatchedEpisodeHandler) :
    Consumer<TvShowEntity> {

    override fun accept(entity: TvShowEntity) {
        entity.lastSeasonId = handler.seasonId
        // When the mapper stored the next episode's id, that episode starts from the beginning.
        entity.lastEpisodePosition = if (entity.lastEpisodeId == handler.episodeId) handler.position else 0L
        entity.lastEpisodeDuration = handler.duration

        // Both timestamps are the current time in milliseconds, and each is read with its own
        // call.
        entity.timeAddedToUnfinished = System.currentTimeMillis()
        entity.timeAddedToRecent = System.currentTimeMillis()

        handler.repository.db.tvShowsDao.insert(entity)
    }
}
