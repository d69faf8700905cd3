/*
 * When the favorite channels preference is true, this follows the repository's favoriteChannels;
 * when false, it emits a single empty list. The outer mapper only gives access to the view model.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class FavoriteChannelsSwitch(private val outer: ChannelStateMapper) :
    Function<Boolean, Observable<List<TvChannel>>> {

        override fun apply(it: Boolean): Observable<List<TvChannel>> {
            return if (it) outer.model.tvRepository.favoriteChannels
            else Observable.just(emptyList())
        }
    }
