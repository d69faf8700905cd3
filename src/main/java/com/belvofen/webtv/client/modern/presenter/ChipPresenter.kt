/*
 * Shows a Genre, Category, Language or Country as a single-button chip whose text is the item's
 * title, name or common name.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.google.android.material.button.MaterialButton

class ChipPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.presenter_chip,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // A missing holder, view or button ends binding silently instead of throwing.
        viewHolder ?: return
        val view = viewHolder.view ?: return
        val title = view.findViewById<MaterialButton>(R.id.title) ?: return
        // Any other item type, null included, clears the text so a recycled chip shows no stale
        // label.
        title.text = when (item) {
            is Genre -> item.title
            is Category -> item.title
            is Language -> item.name
            is Country -> item.commonName
            else -> null
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }
}
