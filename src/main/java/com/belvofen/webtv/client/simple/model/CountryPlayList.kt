/*
 * A playlist for one country, whose equality and hash depend only on the country id, so copies
 * with different isSelected values still match.
 */
package com.belvofen.webtv.client.simple.model

import com.belvofen.webtv.client.api.entities.dictionary.country.Country

data class CountryPlayList(
    val country: Country,
    override val isSelected: Boolean = false
) : Playlist() {

    override fun equals(other: Any?): Boolean {
        return other != null && other is CountryPlayList && other.country.id == country.id
    }

    override fun hashCode(): Int {
        return country.id.hashCode()
    }

    /**
     * Used to mark selection without changing identity, since isSelected is ignored by equals.
     */
    override fun clone(isSelected: Boolean): Playlist {
        return copy(isSelected = isSelected)
    }
}
