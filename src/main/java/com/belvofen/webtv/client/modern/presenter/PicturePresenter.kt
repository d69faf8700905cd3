/*
 * Shows a single picture in an image view by loading it from its path, with a placeholder drawable
 * handed to the loader.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.Picture
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class PicturePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.presenter_screenshot, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // A null item, or one that is not a Picture, passes a null path to loadUrl together with
        // the same placeholder.
        viewHolder.view.findViewById<ImageViewCompat>(R.id.image).loadUrl((item as? Picture)?.path, R.drawable.ic_promo_placeholder)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
