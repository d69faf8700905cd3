/*
 * Counts the channels in a list, giving 0 for an empty list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import io.reactivex.functions.Function

internal object RecentCountFunction : Function<List<TvChannel>, Int> {

    override fun apply(t: List<TvChannel>): Int = t.size

}
