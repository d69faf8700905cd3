/*
 * Base type for serializable playlists: each subtype holds a selection flag, can return a copy
 * with a different flag through clone, and gets its display title from the shared getTitle, chosen
 * by its runtime type.
 */
package com.belvofen.webtv.client.simple.model

import android.content.Context
import com.belvofen.webtv.client.R
import java.io.Serializable

abstract class Playlist: Serializable {
    abstract fun clone(isSelected: Boolean): Playlist
    abstract val isSelected: Boolean
    fun getTitle(context: Context): String {
        // Fixed lists use a localized string resource; category, language, genre and country lists
        // show their item's own name, with a country falling back to commonName when name is null;
        // a store list asks the package manager for the app label.
        return when (this) {
            is SearchPlaylist           -> context.getString(R.string.search)
            is AllPlaylist              -> context.getString(R.string.all)
            is LatestAddtionsPlaylist   -> context.getString(R.string.latest_additions)
            is FavoritePlaylist         -> context.getString(R.string.favorite)
            is CategoryPlaylist         -> category.title
            is LanguagePlaylist         -> language.name
            is GenrePlaylist            -> genre.title
            is CountryPlayList          -> country.name ?: country.commonName
            is RecentPlaylist           -> context.getString(R.string.recent)
            is MostWatchedPlaylist      -> context.getString(R.string.most_watched)
            is StorePlaylist            -> appInfo.loadLabel(context.packageManager).toString()
            is PopularPlaylist          -> context.getString(R.string.popular)
            else                        -> ""
        }
    }
}
