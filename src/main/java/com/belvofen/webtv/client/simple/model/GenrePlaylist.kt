/*
 * Wraps a genre as a playlist entry that can be selected.
 */
package com.belvofen.webtv.client.simple.model

import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre

data class GenrePlaylist(
    val genre: Genre,
    override val isSelected: Boolean = false,
) : Playlist() {

    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)

    /**
     * Only the genre id counts, so the same genre is equal whether or not it is selected.
     */
    override fun equals(other: Any?) = other is GenrePlaylist && other.genre.id == genre.id
    override fun hashCode() = genre.id.hashCode()
}
