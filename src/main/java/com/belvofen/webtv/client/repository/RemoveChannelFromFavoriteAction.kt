/*
 * Clears one channel's favorite mark for one profile and writes the row back through the
 * featured-channels DAO.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity

import io.reactivex.functions.Action

internal class RemoveChannelFromFavoriteAction(
    private val function: RemoveChannelFromFavoriteFunction,
    private val profileId: Long
) : Action {
    /**
     * A missing row is created, so the cleared state is still stored.
     */
    override fun run() {
        (function.repository.db.featuredChannelsDao
            .getSingle(function.id, profileId)
            ?: TvChannelEntity(function.id, profileId)).apply { timeAddedToFavorite = null }
            .let(function.repository.db.featuredChannelsDao::insert)
    }
}
