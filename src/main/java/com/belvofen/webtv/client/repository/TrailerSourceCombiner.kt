/*
 * Builds a new MediaStream from the source and sets the given screen ratio when it is positive;
 * zero or a negative value keeps the source's ratio.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.MediaStream

import io.reactivex.functions.BiFunction

class TrailerSourceCombiner : BiFunction<Float, MediaStream, MediaStream> {

    override fun apply(screenRatio: Float, source: MediaStream): MediaStream {
        return MediaStream(source).apply {
            this.screenRatio = if (screenRatio > 0) screenRatio else source.screenRatio
        }
    }
}
