package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * Chooses the episode to resume, starting from the stored row or a new one for handler.tvShowId and
 * the current profile.
 */
internal class LastWatchedEpisodeMapper(private val handler: LastWatchedEpisodeHandler, private val profileId: Long) :
    Function<List<TvShowEntity>, Maybe<TvShowEntity>> {

    /**
     * Past 92% the next episode is stored: 930 of 1000 gives 0.93. Zero duration never advances,
     * an empty season keeps handler.episodeId, and no season emission means no save.
     */
    override fun apply(it: List<TvShowEntity>): Maybe<TvShowEntity> = it.firstOrNull()
        .let { entity -> entity ?: TvShowEntity(handler.tvShowId, profileId) }
        .apply { lastEpisodeId = handler.episodeId }
        .let { entity ->
            when {
                // Episode almost fully watched: move on to the next one, or back to the first
                handler.duration > 0 && (handler.position.toFloat() / handler.duration) > .92f ->
                    handler.repository
                        .getSeason(handler.tvShowId, handler.seasonId)
                        .firstElement()
                        .map { season ->
                            entity.copy(lastEpisodeId = ((season.episodes
                                .indexOfFirst { episodes -> episodes.id == handler.episodeId }
                                .takeIf { it >= 0 }?.plus(1) ?: 0)
                                .let { pos -> season.episodes.getOrNull(pos) }
                                ?: season.episodes.firstOrNull())
                                ?.id ?: handler.episodeId)
                        }
                else -> Maybe.just(entity)
            }
        }
}
