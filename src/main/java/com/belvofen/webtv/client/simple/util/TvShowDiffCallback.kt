/*
 * Diff rules for TvShow lists. Identity uses the TvShow's own equals rather than an id, and the
 * contents compare only the first poster path, the title and the season count.
 */
package com.belvofen.webtv.client.simple.util

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow

object TvShowDiffCallback : DiffCallback<TvShow> {
    override fun areItemsTheSame(oldItem: TvShow, newItem: TvShow): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: TvShow, newItem: TvShow): Boolean {
        return oldItem.posters.firstOrNull()?.path == newItem.posters.firstOrNull()?.path
                && oldItem.title == newItem.title
                && oldItem.seasons.size == newItem.seasons.size
    }
}
