/*
 * Wraps any throwable in a playback ErrorState, keeping the throwable as its error.
 */
package com.belvofen.webtv.client.modern.model

import io.reactivex.functions.Function

internal object ErrorStateMapper : Function<Throwable, StateViewModel.State> {
    override fun apply(it: Throwable): TvChannelPlaybackViewModel.ErrorState =
        TvChannelPlaybackViewModel.ErrorState(it)
}
