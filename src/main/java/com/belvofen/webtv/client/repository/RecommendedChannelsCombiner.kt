/*
 * Merges three channel lists into one list of at most count entries. The first channel of the
 * second list goes in front, followed by all of the first, second and third lists in that order,
 * with repeats by id removed.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import io.reactivex.functions.Function3

internal class RecommendedChannelsCombiner(private val count: Int) :
    Function3<List<TvChannel>, List<TvChannel>, List<TvChannel>, List<TvChannel>> {

    override fun apply(
        t1: List<TvChannel>,
        t2: List<TvChannel>,
        t3: List<TvChannel>
    ): List<TvChannel> {
        // distinctBy keeps the first occurrence, so t2's head stays in front, and filterNotNull
        // drops the null placeholder when t2 is empty. Example: t1=[A,B], t2=[C,A], t3=[D] and
        // count 3 give [C,A,B].
        val recommendedChannels = (listOf(t2.firstOrNull()) + t1 + t2 + t3).filterNotNull()
            .distinctBy(TvChannel::id)
        return if (recommendedChannels.size > count) {
            recommendedChannels.subList(0, count)
        } else {
            recommendedChannels
        }
    }

}
