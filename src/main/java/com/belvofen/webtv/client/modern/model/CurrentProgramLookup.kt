/*
 * Picks the first program flagged current and wraps it in a Kotlin Result. If none is current,
 * including an empty list, the Result holds a NoSuchElementException.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram

import io.reactivex.functions.Function

import java.util.NoSuchElementException

internal object CurrentProgramLookup : Function<List<TvChannelProgram>, Result<TvChannelProgram>> {

    override fun apply(programs: List<TvChannelProgram>): Result<TvChannelProgram> {
        return programs
            .firstOrNull { pr -> pr.isCurrent }
            ?.let(Result.Companion::success)
            ?: Result.failure(NoSuchElementException())
    }
}
