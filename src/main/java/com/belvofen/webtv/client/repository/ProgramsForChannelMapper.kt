/*
 * Requests one day of programs for a channel and zips them with the repository's catchup window
 * map. Each program is marked for catchup availability and linked to its neighbours. The list is
 * changed in place and then returned. zip emits only if both Singles succeed.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class ProgramsForChannelMapper(
    private val repository: TvRepository,
    private val channelId: String,
    private val date: Date
) : Function<PublicApi, Single<List<TvChannelProgram>>> {
    override fun apply(it: PublicApi): Single<List<TvChannelProgram>> =
        Singles.zip(
            it.getTvChannelPrograms(
                channelId,
                null,
                null,
                SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply {
                    // Formatting in GMT means a Date near midnight can fall on a different
                    // calendar day than it does in local time.
                    timeZone = TimeZone.getTimeZone("GMT")
                }.format(date),
                true
            ),
            repository.catchupChannelsWindow
        ) { programs: List<TvChannelProgram>, catchupChannels: Map<String, Window> ->
            programs.forEachIndexed { index, program ->
                val expiration = catchupChannels[channelId]
                val expirationMillis = expiration?.window
                val now = System.currentTimeMillis()
                // Catchup needs the program to have ended while start plus the window is still
                // ahead, e.g. start 1000, stop 2000, window 5000, now 3000 gives true.
                program.isCatchupAvailable = program.stop.time < now && expirationMillis != null && (program.start.time + expirationMillis) > now
                // getOrNull leaves next null on the last program and previous null on the first.
                program.next = programs.getOrNull(index + 1)
                program.previous = programs.getOrNull(index - 1)
            }
            programs
        }
}
