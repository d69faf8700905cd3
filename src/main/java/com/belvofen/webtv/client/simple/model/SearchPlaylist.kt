/*
 * Playlist for a search query; equality and hashing use only the query, so selected and unselected
 * copies compare equal, and clone returns a copy with the given flag.
 */
package com.belvofen.webtv.client.simple.model

data class SearchPlaylist(
    val query: String,
    override val isSelected: Boolean = false
): Playlist() {
    override fun equals(other: Any?): Boolean {
        return other is SearchPlaylist && other.query == this.query
    }
    override fun hashCode(): Int {
        return query.hashCode()
    }

    override fun clone(isSelected: Boolean): Playlist {
        return copy(isSelected = isSelected)
    }
}
