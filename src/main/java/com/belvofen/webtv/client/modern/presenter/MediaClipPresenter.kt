/*
 * Presents MediaClip items by inflating the clip layout and filling in the title and description.
 * Any item that is not a MediaClip sets both texts to null. The title is marked selected on every
 * bind.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.MediaClip

class MediaClipPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.presenter_media_clip, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Each view is looked up with ?., so a view missing from the layout is skipped rather than
        // set.
        viewHolder.view
                .findViewById<TextView>(R.id.title)
                ?.text = (item as? MediaClip)?.title
        viewHolder.view
                .findViewById<TextView>(R.id.description)
                ?.text = (item as? MediaClip)?.description
        // The title is marked selected on every bind, whatever the focus.
        viewHolder.view
                .findViewById<TextView>(R.id.title)
                ?.isSelected = true
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
