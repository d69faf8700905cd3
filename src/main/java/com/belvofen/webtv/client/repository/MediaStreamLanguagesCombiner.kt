/*
 * Sets the audio and subtitle language lists on a media stream, combining three reactive sources
 * into one result.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import io.reactivex.functions.Function3

internal class MediaStreamLanguagesCombiner: Function3<List<String>, List<String>, MediaStream, MediaStream> {

    companion object {
        val INSTANCE = MediaStreamLanguagesCombiner()
    }

    /**
     * Assigns both lists onto the given stream and returns that same object, not a new stream.
     */
    override fun apply(audioLanguages: List<String>, subtitlesLanguages: List<String>, stream: MediaStream): MediaStream {
        stream.audioLanguages = audioLanguages
        stream.subtitlesLanguages = subtitlesLanguages
        return stream
    }
}
