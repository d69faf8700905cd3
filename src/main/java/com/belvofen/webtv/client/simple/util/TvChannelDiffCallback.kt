/*
 * Diff rules for TvChannel lists: the same channel means the same id. The contents match only when
 * title, number, time shift and first logo path are all equal, and two logo-less channels count as
 * matching on logo.
 */
package com.belvofen.webtv.client.simple.util

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

object TvChannelDiffCallback: DiffCallback<TvChannel> {
    override fun areContentsTheSame(oldItem: TvChannel, newItem: TvChannel): Boolean {
        return oldItem.title == newItem.title
                && oldItem.number == newItem.number
                && oldItem.timeShift == newItem.timeShift
                && oldItem.logos.firstOrNull()?.path == newItem.logos.firstOrNull()?.path
    }

    override fun areItemsTheSame(oldItem: TvChannel, newItem: TvChannel): Boolean {
        return oldItem.id == newItem.id
    }
}
