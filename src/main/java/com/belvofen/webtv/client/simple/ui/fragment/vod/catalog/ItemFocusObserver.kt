/*
 * Moves focus to the list row at a given position, looking up the items list inside the view it
 * was built with on every call.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.requestFocusOnItem

class ItemFocusObserver(private val view: View) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val itemsList = view.findViewById<RecyclerView>(R.id.itemsList)
        itemsList.requestFocusOnItem(position)
    }
}
