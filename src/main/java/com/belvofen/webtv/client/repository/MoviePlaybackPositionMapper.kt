/*
 * Reads the saved playback position from the first stored movie row, returning -1 when there is no
 * first row or it holds no position.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Function

@Suppress("CanSealedSubClassBeObject")
internal class MoviePlaybackPositionMapper : Function<List<MovieEntity>, Long> {

    companion object {
        val INSTANCE = MoviePlaybackPositionMapper()
    }

    override fun apply(it: List<MovieEntity>) = it.firstOrNull()?.playbackPosition ?: -1L
}
