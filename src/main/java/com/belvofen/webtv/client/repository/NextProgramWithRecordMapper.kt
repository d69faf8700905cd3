package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram

import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class NextProgramWithRecordMapper(
    private val programId: String
) : Function<List<TvChannelProgram>, Maybe<TvChannelProgram>> {

    override fun apply(list: List<TvChannelProgram>): Maybe<TvChannelProgram> {
        val zIndexOfCurrentProgram = list.indexOfFirst { it.id == programId }
        if (zIndexOfCurrentProgram < 0) {
            return Maybe.empty()
        }

        // Programmes are in ascending order, so the entry at the higher index is next, e.g.
        // current at 3 gives 4; the last entry gives empty.
        val nextProgram = list.getOrNull(zIndexOfCurrentProgram + 1)
        return nextProgram?.let { Maybe.just(it) } ?: Maybe.empty()
    }
}
