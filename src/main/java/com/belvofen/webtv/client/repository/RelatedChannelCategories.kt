/*
 * Stateless RxJava function that returns the channel's categories property directly as its related
 * category ids.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import io.reactivex.functions.Function

internal object RelatedChannelCategories : Function<TvChannel, Set<String>> {
    override fun apply(channel: TvChannel): Set<String> = channel.categories
}
