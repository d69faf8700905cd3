package com.belvofen.webtv.client.modern.model.data

import android.content.Context
import com.belvofen.webtv.client.simple.model.data.MenuItemType

/**
 * The main menu's fixed items after the content sections, those the build makes available.
 */
class MainMenuItemsCollection(context: Context) : ArrayList<MenuItemType>(
    listOf(
        MenuItemType.FAVORITES, MenuItemType.ACCOUNT, MenuItemType.MANAGE_ACCOUNT, MenuItemType.SUPPORT,
        MenuItemType.SETTINGS, MenuItemType.ABOUT, MenuItemType.BRAND_TV, MenuItemType.BRAND_INFO, MenuItemType.INFO
    ).filter { it.isAvailable(context) }
)
