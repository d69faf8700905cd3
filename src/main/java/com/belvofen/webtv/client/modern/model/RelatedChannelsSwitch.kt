/*
 * When the preference is true, this follows the repository's related channels for the id fixed at
 * construction; when false, it emits one empty list. Each channel id therefore needs its own
 * instance.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class RelatedChannelsSwitch(
    private val outer: ChannelStateMapper,
    private val channelId: String
) : Function<Boolean, Observable<List<TvChannel>>> {
    override fun apply(it: Boolean): Observable<List<TvChannel>> {
        return if (it) outer.model.tvRepository.getRelatedChannels(channelId)
        else Observable.just(emptyList())
    }
}
