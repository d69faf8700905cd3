/*
 * Shows one AboutViewModel.Item as a list row. onCreateView inflates the row layout without
 * attaching it to the parent. onBindView fills in the title and description and sends taps to the
 * item's own onClick.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.model.AboutViewModel
import com.belvofen.webtv.client.simple.util.ItemPresenter

class AboutItemPresenter : ItemPresenter<AboutViewModel.Item> {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_about_item, parent, false)
    }

    override fun onBindView(view: View, item: AboutViewModel.Item, position: Int, totalCount: Int) {
        view.findViewById<TextView>(R.id.title).text = item.title
        view.findViewById<TextView>(R.id.description).text = item.description
        // The listener is set again on every bind, so a recycled row only ever calls the item it
        // shows now.
        view.setOnClickListener {
            item.onClick()
        }
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }
}
