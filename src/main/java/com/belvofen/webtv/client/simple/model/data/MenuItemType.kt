/*
 * Pairs each menu entry with an icon, a title string and a badge flag, and checks whether the
 * app's configured list of menu item names turns that entry on.
 */
package com.belvofen.webtv.client.simple.model.data

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.belvofen.webtv.client.R

enum class MenuItemType(
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    val showBadge: Boolean
) {
    /**
     * Only TV_CHANNELS, MOVIES and TV_SHOWS pass true for showBadge; every other entry passes
     * false.
     */
    TV_CHANNELS(R.drawable.ic_tv_solid, R.string.tv_channels, true),
    MOVIES(R.drawable.ic_movie_library_solid, R.string.movies, true),
    FAVORITES(R.drawable.ic_star_on, R.string.favorites, false),
    ACCOUNT(R.drawable.ic_account_solid, R.string.account, false),
    MANAGE_ACCOUNT(R.drawable.ic_account_solid, R.string.my_account, false),
    SUPPORT(R.drawable.ic_support_solid, R.string.support, false),
    SETTINGS(R.drawable.ic_settings_gear_solid, R.string.settings, false),
    ABOUT(R.drawable.ic_about_solid, R.string.about, false),
    SEARCH(R.drawable.ic_search, R.string.search, false),
    TV_SHOWS(R.drawable.ic_tv_shows_modern_solid, R.string.tv_shows, true),
    HOME(R.drawable.ic_home_solid, R.string.home, false),
    APPS(R.drawable.ic_app, R.string.apps, false),
    BRAND_TV(R.drawable.ic_brand_tv_solid, R.string.brand_tv, false),
    BRAND_INFO(R.drawable.ic_brand_info_solid, R.string.brand_info, false),
    INFO(R.drawable.ic_info_circle_solid, R.string.info, false);

    /**
     * Compares the constant's exact name with the entries of the main_menu_items string array, so
     * an entry counts as available only when the array spells it the same way and in the same
     * case, such as "MOVIES".
     */
    fun isAvailable(context: Context) =
        context.resources.getStringArray(R.array.main_menu_items).contains(name)
}
