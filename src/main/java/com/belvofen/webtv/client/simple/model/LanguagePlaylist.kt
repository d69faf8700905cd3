/*
 * Wraps a language as a playlist entry that can be selected.
 */
package com.belvofen.webtv.client.simple.model

import com.belvofen.webtv.client.api.entities.dictionary.language.Language

data class LanguagePlaylist(
    val language: Language,
    override val isSelected: Boolean = false
) : Playlist() {

    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)

    /**
     * Only the language id counts, so the same language is equal whether or not it is selected.
     */
    override fun equals(other: Any?) = other is LanguagePlaylist && other.language.id == language.id
    override fun hashCode() = language.id.hashCode()
}
