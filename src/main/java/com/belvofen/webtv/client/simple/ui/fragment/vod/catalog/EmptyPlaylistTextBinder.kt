/*
 * Picks the empty-list text for a playlist: favorites playlists get their own wording and every
 * other playlist gets the general one, while visibility is set elsewhere.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog

import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.Playlist

object EmptyPlaylistTextBinder : (TextView, Playlist) -> Unit {
    override fun invoke(view: TextView, playlist: Playlist) {
        view.setText(
            if (playlist is FavoritePlaylist) R.string.empty_movies_favorites_playlist
            else R.string.empty_movies_playlist
        )
    }
}
