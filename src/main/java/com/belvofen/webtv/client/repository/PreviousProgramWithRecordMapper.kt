package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram

import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class PreviousProgramWithRecordMapper(
    private val programId: String
) : Function<List<TvChannelProgram>, Maybe<TvChannelProgram>> {

    override fun apply(list: List<TvChannelProgram>): Maybe<TvChannelProgram> {
        val zIndexOfCurrentProgram = list.indexOfFirst { it.id == programId }
        if (zIndexOfCurrentProgram < 0) {
            return Maybe.empty()
        }

        // The entry at the lower index is previous, e.g. current at 3 gives 2; current at 0
        // gives empty.
        val previousProgram = list.getOrNull(zIndexOfCurrentProgram - 1)
        return previousProgram?.let { Maybe.just(it) } ?: Maybe.empty()
    }
}
