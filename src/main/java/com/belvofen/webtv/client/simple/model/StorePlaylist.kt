/*
 * Playlist for an installed app's ApplicationInfo; equality and hash use only appInfo and ignore
 * isSelected, so a copy made by clone with a different flag still matches the original in sets and
 * maps.
 */
package com.belvofen.webtv.client.simple.model

import android.content.pm.ApplicationInfo

data class StorePlaylist(
    val appInfo: ApplicationInfo,
    override val isSelected: Boolean = false
): Playlist() {
    override fun equals(other: Any?): Boolean {
        return other is StorePlaylist && other.appInfo == this.appInfo
    }
    override fun hashCode(): Int {
        return appInfo.hashCode()
    }

    override fun clone(isSelected: Boolean): Playlist {
        return copy(isSelected = isSelected)
    }
}
