package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

import io.reactivex.functions.Consumer

internal class LastWatchedEpisodeSaver(private val handler: LastWatchedEpisodeHandler) :
    Consumer<TvShowEntity> {

    override fun accept(entity: TvShowEntity) {
        entity.lastSeasonId = handler.seasonId
        // Position and duration are those of the watched episode, even when the mapper stored the
        // next episode's id.
        entity.lastEpisodePosition = handler.position
        entity.lastEpisodeDuration = handler.duration

        entity.timeAddedToUnfinished = System.currentTimeMillis()
        entity.timeAddedToRecent = System.currentTimeMillis()

        handler.repository.db.tvShowsDao.insert(entity)
    }
}
