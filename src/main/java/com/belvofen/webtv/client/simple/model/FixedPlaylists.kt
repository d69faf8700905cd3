package com.belvofen.webtv.client.simple.model

// The fixed playlists; equality ignores isSelected, like the other playlists.
data class AllPlaylist(override val isSelected: Boolean = false) : Playlist() {
    override fun equals(other: Any?): Boolean = other is AllPlaylist
    override fun hashCode(): Int = AllPlaylist::class.hashCode()
    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)
}
data class FavoritePlaylist(override val isSelected: Boolean = false) : Playlist() {
    override fun equals(other: Any?): Boolean = other is FavoritePlaylist
    override fun hashCode(): Int = FavoritePlaylist::class.hashCode()
    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)
}
data class RecentPlaylist(override val isSelected: Boolean = false) : Playlist() {
    override fun equals(other: Any?): Boolean = other is RecentPlaylist
    override fun hashCode(): Int = RecentPlaylist::class.hashCode()
    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)
}
data class MostWatchedPlaylist(override val isSelected: Boolean = false) : Playlist() {
    override fun equals(other: Any?): Boolean = other is MostWatchedPlaylist
    override fun hashCode(): Int = MostWatchedPlaylist::class.hashCode()
    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)
}
data class PopularPlaylist(override val isSelected: Boolean = false) : Playlist() {
    override fun equals(other: Any?): Boolean = other is PopularPlaylist
    override fun hashCode(): Int = PopularPlaylist::class.hashCode()
    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)
}
data class LatestAddtionsPlaylist(override val isSelected: Boolean = false) : Playlist() {
    override fun equals(other: Any?): Boolean = other is LatestAddtionsPlaylist
    override fun hashCode(): Int = LatestAddtionsPlaylist::class.hashCode()
    override fun clone(isSelected: Boolean): Playlist = copy(isSelected = isSelected)
}
