/*
 * Builds the focusable "view all" card for a leanback row. The card's text is set once when the
 * view is created, so binding and unbinding have nothing to do.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.databinding.PresenterViewAllBinding

/** The "all" card that ends a shortened row; its item is [ViewAllItem]. */
class ViewAllPresenter : Presenter() {
    /**
     * A stateless marker object; the one instance serves every row.
     */
    object ViewAllItem

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = PresenterViewAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.title.setText(R.string.view_all)
        // Focusable, so the D-pad can move onto the card.
        binding.root.isFocusable = true
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {}

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
