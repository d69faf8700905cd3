/*
 * Renders categories, languages, genres and countries as a logo with a label. onBindViewHolder
 * picks one binder per item type. Each binder takes the path of the first image and shows a local
 * placeholder when there is none, or has Picasso load the image into the logo. It then sets the
 * label. onUnbindViewHolder cancels any Picasso request still pending for the logo.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.squareup.picasso.Picasso

class ContentGroupPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.presenter_content_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        viewHolder ?: return
        // A null holder is ignored, but any item not of the four types, null included, throws
        // IllegalArgumentException with the item's string form.
        when (item) {
            is Category -> onBindCategory(viewHolder.view, item)
            is Language -> onBindLanguage(viewHolder.view, item)
            is Genre -> onBindGenre(viewHolder.view, item)
            is Country -> onBindCountry(viewHolder.view, item)
            else -> throw IllegalArgumentException(item.toString())
        }
    }

    private fun onBindCategory(view: View, category: Category) {
        // An empty posters list, a null path or a blank path all fall to the placeholder branch
        // without calling Picasso.
        val poster = category.posters.firstOrNull()?.path
        if (poster.isNullOrBlank()) {
            view.findViewById<ImageViewCompat>(R.id.logo)
                .setImageResource(R.drawable.ic_category_placeholder)
        } else {
            // The placeholder shows while loading and replaces the image if loading fails, so the
            // logo shows the placeholder rather than nothing.
            Picasso.get()
                .load(poster)
                .placeholder(R.drawable.ic_category_placeholder)
                .error(R.drawable.ic_category_placeholder)
                .into(view.findViewById<ImageViewCompat>(R.id.logo))
        }
        view.findViewById<TextView>(R.id.label).text = category.title
    }

    /**
     * Uses the images list instead of posters, and the language placeholder; onBindCountry follows
     * the same pattern.
     */
    private fun onBindLanguage(view: View, language: Language) {
        val picture = language.images.firstOrNull()?.path
        if (picture.isNullOrBlank()) {
            view.findViewById<ImageViewCompat>(R.id.logo)
                .setImageResource(R.drawable.ic_language_placeholder)
        } else {
            Picasso.get()
                .load(picture)
                .placeholder(R.drawable.ic_language_placeholder)
                .error(R.drawable.ic_language_placeholder)
                .into(view.findViewById<ImageViewCompat>(R.id.logo))
        }
        view.findViewById<TextView>(R.id.label).text = language.name
    }

    /**
     * Same flow as onBindCategory, including the category placeholder, but reads the genre's
     * posters and title.
     */
    private fun onBindGenre(view: View, genre: Genre) {
        val poster = genre.posters.firstOrNull()?.path
        if (poster.isNullOrBlank()) {
            view.findViewById<ImageViewCompat>(R.id.logo)
                .setImageResource(R.drawable.ic_category_placeholder)
        } else {
            Picasso.get()
                .load(poster)
                .placeholder(R.drawable.ic_category_placeholder)
                .error(R.drawable.ic_category_placeholder)
                .into(view.findViewById<ImageViewCompat>(R.id.logo))
        }
        view.findViewById<TextView>(R.id.label).text = genre.title
    }

    /**
     * Shares the language placeholder and labels the cell with commonName.
     */
    private fun onBindCountry(view: View, country: Country) {
        val picture = country.images.firstOrNull()?.path
        if (picture.isNullOrBlank()) {
            view.findViewById<ImageViewCompat>(R.id.logo)
                .setImageResource(R.drawable.ic_language_placeholder)
        } else {
            Picasso.get()
                .load(picture)
                .placeholder(R.drawable.ic_language_placeholder)
                .error(R.drawable.ic_language_placeholder)
                .into(view.findViewById<ImageViewCompat>(R.id.logo))
        }
        view.findViewById<TextView>(R.id.label).text = country.commonName
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        // Stops a pending download from landing in this logo after the holder is reused for a
        // different item.
        Picasso.get().cancelRequest(viewHolder.view.findViewById<ImageViewCompat>(R.id.logo))
    }
}
