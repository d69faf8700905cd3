/*
 * A playlist for one category, whose equality and hash depend only on the category id, so copies
 * with different isSelected values still match.
 */
package com.belvofen.webtv.client.simple.model

import com.belvofen.webtv.client.api.entities.contentgroup.category.Category

data class CategoryPlaylist(
    val category: Category,
    override val isSelected: Boolean = false
) : Playlist() {

    override fun equals(other: Any?): Boolean {
        return other != null && other is CategoryPlaylist && other.category.id == category.id
    }
    override fun hashCode(): Int {
        return category.id.hashCode()
    }

    /**
     * Used to mark selection without changing identity, since isSelected is ignored by equals.
     */
    override fun clone(isSelected: Boolean): Playlist {
        return copy(isSelected = isSelected)
    }
}
