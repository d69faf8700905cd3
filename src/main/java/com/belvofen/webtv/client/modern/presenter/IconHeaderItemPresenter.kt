/*
 * Presents leanback row headers that can show an icon and that fade with the header's selection
 * level. Creating a holder reads the unselected alpha from a leanback fraction resource and
 * applies the vertical spacing as padding. Binding lets the superclass fill in the name, then
 * shows or hides the icon view. onSelectLevelChanged blends the alpha between the unselected value
 * and fully opaque.
 */
package com.belvofen.webtv.client.modern.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class IconHeaderItemPresenter(private val verticalSpacing: Int = 0) : RowHeaderPresenter() {

    private var unselectedAlpha: Float = 0.0f

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // With base 1, getFraction returns the raw fraction. The value is shared by every holder
        // and stays 0 until the first holder is created.
        unselectedAlpha = parent.resources.getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1)
        val root = LayoutInflater.from(parent.context).inflate(R.layout.icon_header_item, parent, false)
        // Keeps the inflated left and right padding and replaces the top and bottom padding with
        // verticalSpacing.
        root.setPadding(root.paddingLeft, verticalSpacing, root.paddingRight, verticalSpacing)
        val vh = RowHeaderPresenter.ViewHolder(root)
        // Starts at level 0, so a new header shows the unselected alpha before leanback reports
        // any selection.
        setSelectLevel(vh, 0f)
        return vh
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // The superclass fills in the header's name.
        super.onBindViewHolder(viewHolder, item)
        val headerItem = (item as? Row)?.headerItem
        // The icon is shown only for an IconHeaderItem with a positive resource id. Every other
        // header hides the icon view, so a recycled view never shows a stale icon.
        if (headerItem is IconHeaderItem && headerItem.iconResId > 0) {
            viewHolder
                    ?.view
                    ?.findViewById<ImageViewCompat>(R.id.row_icon)
                    ?.also { imageView: ImageViewCompat ->
                        if (headerItem.iconResId == 0) {
                            imageView.setImageDrawable(null)
                        } else {
                            imageView.setImageResource(headerItem.iconResId)
                        }
                        imageView.visibility = View.VISIBLE
                    }
        } else {
            viewHolder
                    ?.view
                    ?.findViewById<ImageViewCompat>(R.id.row_icon)
                    ?.visibility = View.GONE
        }
    }

    override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder) {
        val view = holder.view
        // The alpha changes linearly with the selection level. For example, with unselectedAlpha
        // 0.5, level 0.5 gives 0.75 and level 1 gives 1.0.
        view.alpha = unselectedAlpha + holder.selectLevel * (1.0f - unselectedAlpha)
    }

    /**
     * HeaderItem that also carries a drawable resource id for the row icon.
     */
    class IconHeaderItem : HeaderItem {

        val iconResId: Int

        constructor(@DrawableRes iconResId: Int, id: Long, name: String) : super(id, name) {
            this.iconResId = iconResId
        }

        constructor(@DrawableRes iconResId: Int, name: String) : super(name) {
            this.iconResId = iconResId
        }

        /**
         * Resolves the name from a string resource, and falls back to an empty name when the
         * context is null.
         */
        constructor(context: Context?, @DrawableRes iconResId: Int, @StringRes name: Int)
                : super(context?.getString(name) ?: "") {
            this.iconResId = iconResId
        }
    }
}
