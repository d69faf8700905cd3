/*
 * Binds a MenuItemType to a horizontal menu entry with an icon, a label, an optional badge and a
 * click callback. Each view gets its adapter position as its id, so that left and right focus can
 * point at neighbouring entries by position, with the direction swapped for right-to-left layouts.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat

class MenuItemTypePresenter(
    private val onClick: (MenuItemType) -> Unit,
) : ItemPresenter<MenuItemType> {

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_menu, parent, false)
    }

    override fun onBindView(
        view: View,
        item: MenuItemType,
        position: Int,
        totalCount: Int,
    ) {
        // Using the position as the id is what lets the focus ids below refer to neighbours as
        // position ± 1.
        view.id = position
        if (view.resources.getBoolean(R.bool.is_right_to_left)) {
            // In right-to-left layouts the next item is on the left; for 5 items, position 0 gets
            // left 1 and right NO_ID, and position 4 gets left NO_ID.
            view.nextFocusLeftId = if (position < totalCount - 1) position + 1 else View.NO_ID
            view.nextFocusRightId = if (position > 0) position - 1 else View.NO_ID
        } else {
            // In left-to-right layouts, position 0 of 5 gets left NO_ID and right 1, and the last
            // item has no right neighbour.
            view.nextFocusLeftId = if (position > 0) position - 1 else View.NO_ID
            view.nextFocusRightId = if (position < totalCount - 1) position + 1 else View.NO_ID
        }

        // Five types use fixed icons here; every other type uses its own iconResId.
        val iconRes = when (item) {
            MenuItemType.TV_CHANNELS -> R.drawable.ic_tv_icon
            MenuItemType.MOVIES -> R.drawable.ic_movie
            MenuItemType.TV_SHOWS -> R.drawable.ic_tv_shows
            MenuItemType.SETTINGS -> R.drawable.ic_settings_gear
            MenuItemType.APPS -> R.drawable.ic_app
            else -> item.iconResId
        }
        view.findViewById<ImageViewCompat>(R.id.icon).setImageResource(iconRes)

        // A resource id of 0 means no drawable, so the label shows the badge at its start side
        // only when showBadge is set.
        val drawable = if (item.showBadge) R.drawable.ic_badge else 0

        view.findViewById<TextViewCompat>(R.id.label).setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawable, 0, 0, 0
        )

        view.findViewById<TextViewCompat>(R.id.label).setText(item.titleResId)
        view.setOnClickListener {
            onClick(item)
        }
    }
}
