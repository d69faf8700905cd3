/*
 * Flips one channel's favorite state for one profile, persists it, and returns whether the channel
 * is now a favorite.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity

import java.util.concurrent.Callable

internal class ToggleChannelFavoriteCallable(
    private val function: ToggleChannelFavoriteFunction,
    private val profileId: Long
) : Callable<Boolean> {
    override fun call(): Boolean {
        val channelEntity = function.repository.db.featuredChannelsDao
            .getSingle(function.id, profileId)
            ?: TvChannelEntity(function.id, profileId)
        return channelEntity.also {
            // A null timestamp means not favorite, so it is set to the current time; a set
            // timestamp is cleared.
            it.timeAddedToFavorite =
                if (it.timeAddedToFavorite == null) System.currentTimeMillis() else null
        }.let(function.repository.db.featuredChannelsDao::insert).let {
            // The result comes from the entity changed above; the value returned by insert is
            // ignored.
            channelEntity.timeAddedToFavorite != null
        }
    }
}
