/*
 * Keeps only the channels that have a time added to favorites and orders them by that time,
 * earliest first; the sort is stable, so equal times keep their input order.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity

import io.reactivex.functions.Function

internal object FavoriteChannelsSorter : Function<List<TvChannelEntity>, List<TvChannelEntity>> {

    override fun apply(list: List<TvChannelEntity>): List<TvChannelEntity> {
        return list.filter { channel ->
            channel.timeAddedToFavorite != null
        }.sortedBy { channel ->
            channel.timeAddedToFavorite
        }
    }
}
