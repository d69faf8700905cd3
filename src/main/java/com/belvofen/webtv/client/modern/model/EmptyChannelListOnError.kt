/*
 * Replaces any error with an empty channel list and ignores the throwable itself.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

import io.reactivex.functions.Function

internal object EmptyChannelListOnError : Function<Throwable, List<TvChannel>> {
    override fun apply(it: Throwable) = emptyList<TvChannel>()
}
