/*
 * Diff rules for VideoTitle lists: items match by id, and their contents match when the title and
 * first poster path are equal. No other fields count.
 */
package com.belvofen.webtv.client.simple.util

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle

object MovieDiffCallback : DiffCallback<VideoTitle> {

    override fun areItemsTheSame(oldItem: VideoTitle, newItem: VideoTitle): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: VideoTitle, newItem: VideoTitle): Boolean {
        return oldItem.title == newItem.title
                && oldItem.posters.firstOrNull()?.path == newItem.posters.firstOrNull()?.path
    }

}
