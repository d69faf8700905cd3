/*
 * Persists an aspect ratio for one channel and profile. It updates the stored row, or a new
 * TvChannelEntity, and inserts it through the featured-channels DAO.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity

import io.reactivex.functions.Action

internal class SetTvChannelAspectRatioAction(
    private val function: SetTvChannelAspectRatioFunction,
    private val profileId: Long
) : Action {
    override fun run() {
        (function.repository.db.featuredChannelsDao
            .getSingle(function.id, profileId)
            ?: TvChannelEntity(function.id, profileId)).apply { aspectRatio = function.ratio }
            .let(function.repository.db.featuredChannelsDao::insert)
    }
}
