/*
 * Sets whether a program can still be watched as catch-up, using a map of windows keyed by channel
 * id, and returns the same program object.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import io.reactivex.functions.BiFunction

internal class TvProgramZipFunction : BiFunction<Any, Any, TvChannelProgram> {

    override fun apply(t1: Any, t2: Any): TvChannelProgram {
        val windows = t1 as Map<String, Window>
        val program = t2 as TvChannelProgram
        val window = windows[program.channelId]?.window
        val currentTime = System.currentTimeMillis()
        val programStop = program.stop.time
        // True only if the program has ended and its start plus the channel's window lies after
        // now; a missing window gives false. Example: start 1000, stop 2000, window 5000 and now
        // 3000 give true.
        program.setCatchupAvailable(programStop < currentTime
                && window != null && program.start.time + window > currentTime)
        return program
    }

}
