/*
 * Renders each menu entry type as an icon and a title in a Leanback row. onCreateViewHolder
 * inflates the entry layout once and wires a focus listener. onBindViewHolder runs each time a
 * recycled view is reused and fills both views from the item's MenuItemType. No per-item state is
 * kept on the view, so unbinding has nothing to undo.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.model.data.MenuItemType.*
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class MenuItemTypePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.presenter_menu_item_type, parent, false)
        // The listener is attached at creation rather than at bind, so a recycled view keeps
        // exactly one listener; it looks up the title on each focus change and mirrors focus into
        // the title's selected state.
        view.setOnFocusChangeListener { v, hasFocus ->
            val title: TextView = v.findViewById(R.id.title)
            title.isSelected = hasFocus
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        with(viewHolder.view) {
            (item as? MenuItemType).let { type ->
                val icon = findViewById<ImageViewCompat>(R.id.icon)
                val title: TextView = findViewById(R.id.title)
                // Every branch sets both the icon and the title, so a recycled view never keeps
                // values from a previous item.
                when (type) {
                    TV_CHANNELS -> {
                        icon.setImageResource(R.drawable.ic_channels)
                        title.setText(R.string.tv_channels)
                    }
                    MOVIES -> {
                        icon.setImageResource(R.drawable.ic_movie_library)
                        title.setText(R.string.movie_library)
                    }
                    FAVORITES -> {
                        icon.setImageResource(R.drawable.ic_favorites_large)
                        title.setText(R.string.favorites)
                    }
                    ACCOUNT -> {
                        icon.setImageResource(R.drawable.ic_account)
                        title.setText(R.string.account)
                    }
                    // MANAGE_ACCOUNT shares the ACCOUNT icon and differs only in its title string.
                    MANAGE_ACCOUNT -> {
                        icon.setImageResource(R.drawable.ic_account)
                        title.setText(R.string.my_account)
                    }
                    SUPPORT -> {
                        icon.setImageResource(R.drawable.ic_support)
                        title.setText(R.string.support)
                    }
                    SETTINGS -> {
                        icon.setImageResource(R.drawable.ic_settings_gear)
                        title.setText(R.string.settings)
                    }
                    ABOUT -> {
                        icon.setImageResource(R.drawable.ic_about)
                        title.setText(R.string.about)
                    }
                    TV_SHOWS -> {
                        icon.setImageResource(R.drawable.ic_tv_shows_modern)
                        title.setText(R.string.tv_shows)
                    }
                    BRAND_TV -> {
                        icon.setImageResource(R.drawable.ic_brand_tv)
                        title.setText(R.string.brand_tv)
                    }
                    BRAND_INFO -> {
                        icon.setImageResource(R.drawable.ic_brand_info)
                        title.setText(R.string.brand_info)
                    }
                    INFO -> {
                        icon.setImageResource(R.drawable.ic_info)
                        title.setText(R.string.info)
                    }
                    else -> {
                        // Clearing both views matters for recycling: an unknown or null item would
                        // otherwise keep the previous entry's icon and text.
                        icon.setImageDrawable(null)
                        title.text = null
                    }
                }
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
