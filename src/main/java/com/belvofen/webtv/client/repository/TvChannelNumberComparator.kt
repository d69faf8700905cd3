/*
 * Orders TV channels by their number field, ascending, through compareValues.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

class TvChannelNumberComparator : Comparator<TvChannel> {
    override fun compare(o1: TvChannel, o2: TvChannel) = compareValues(o1.number, o2.number)
}
