package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram

import io.reactivex.Maybe
import io.reactivex.functions.Function

private class PreviousProgramWithRecordMapper(
    private val programId: String
) : Function<List<TvChannelProgram>, Maybe<TvChannelProgram>> {

    override fun apply(list: List<TvChannelProgram>): Maybe<TvChannelProgram> {
        val zIndexOfCurrentProgram = list.indexOfFirst { it.id == programId }
        if (zIndexOfCurrentProgram < 0) {
            return Maybe.empty()
        }

        // The entry at the higher index counts as previous, e.g. current at 3 gives 4; the last
        // entry gives empty.
        val previousProgram = list.getOrNull(zIndexOfCurrentProgram + 1)
        return previousProgram?.let { Maybe.just(it) } ?: Maybe.empty()
    }
}
