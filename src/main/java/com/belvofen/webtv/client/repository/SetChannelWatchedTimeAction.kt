/*
 * Stores a watched time for one channel and profile. It loads the existing row or builds a new
 * TvChannelEntity, sets watchedTime from the function, and inserts it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity

import io.reactivex.functions.Action

internal class SetChannelWatchedTimeAction(
    private val function: SetChannelWatchedTimeFunction,
    private val profileId: Long
) : Action {
    override fun run() {
        (function.repository.db.featuredChannelsDao
            .getSingle(function.id, profileId)
            ?: TvChannelEntity(function.id, profileId)).apply { watchedTime = function.time }
            .let(function.repository.db.featuredChannelsDao::insert)
    }
}
