/*
 * Presents promo banners in a Leanback row: a background and a logo image, the description, an
 * optional action button and a page indicator. The presenter's items list must be kept in step
 * with the adapter, because the indicator's count and selected position come from that list rather
 * than from the bound view. Focus on the card is mirrored to the button's selected state, and
 * unbinding cancels the background image load.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.simple.util.onGlobalLayout
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.modern.util.loadUrl
import com.rd.PageIndicatorView
import com.squareup.picasso.Picasso

import kotlin.collections.emptyList

class PromoPresenter(var items: List<Promo> = emptyList()) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.presenter_promo, parent, false)
        // The card's width is copied from the width passed to the onGlobalLayout callback instead
        // of keeping the layout's inflated width.
        parent.onGlobalLayout {
            view.layoutParams = view.layoutParams.apply {
                width = it.width
            }
        }

        view.setOnFocusChangeListener { v, hasFocus ->
            v.findViewById<Button>(R.id.button).apply {
                isSelected = hasFocus
            }
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        val promo = item as? Promo
        val options = promo?.options
        // Missing paths fall back to the placeholder drawable for the background and to an empty
        // drawable for the logo.
        holder?.view?.findViewById<ImageViewCompat>(R.id.image)?.loadUrl(promo?.backgrounds?.firstOrNull()?.path, R.drawable.ic_promo_placeholder)
        holder?.view?.findViewById<ImageViewCompat>(R.id.logo)?.loadUrl(promo?.images?.firstOrNull()?.path, R.drawable.empty)
        holder?.view?.findViewById<TextView>(R.id.description)?.text = promo?.description
        holder?.view?.findViewById<PageIndicatorView>(R.id.indicator)?.count = items.size
        // indexOf compares with equals, so a promo that is not in items yields -1.
        holder?.view?.findViewById<PageIndicatorView>(R.id.indicator)?.setSelected(items.indexOf(item))
        // With a single promo the dots are hidden but keep their space.
        holder?.view?.findViewById<PageIndicatorView>(R.id.indicator)?.visibility = if (items.size > 1) View.VISIBLE else View.INVISIBLE

        // The button appears only when the promo's action defines a button.
        holder?.view?.findViewById<Button>(R.id.button)?.visibility = if (options?.action?.button == null) View.INVISIBLE else View.VISIBLE
        holder?.view?.findViewById<Button>(R.id.button)?.text = options?.action?.button?.text
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        val picasso = Picasso.get()
        viewHolder?.view?.findViewById<ImageViewCompat>(R.id.image)?.let {
            picasso.cancelRequest(it)
        }
    }
}
