/*
 * Renders each entry of the playlist menu as a row with a label and one of three visuals: a
 * bundled icon, a round image, or a progress spinner. onCreateView inflates the row and wires a
 * focus listener that sets the alpha, the chevron visibility and the selected state. onBindView
 * then fills the row for one item. Because a row may be bound more than once, each bind resets the
 * click listener, the focus and all three visuals. Clicks go to the onClick callback with the
 * bound playlist. The item's isSelected flag decides whether the row asks for focus, and a null
 * item is shown as still loading.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.MostWatchedPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import com.belvofen.webtv.client.simple.model.StorePlaylist
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The item type is nullable, and onClick is never invoked for a null item.
 */
class PlaylistPresenter(private val onClick: (Playlist) -> Unit) : ItemPresenter<Playlist?> {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // The listener is built, installed, and then called once by hand with the view's current
        // focus. This makes a freshly inflated row start with the unfocused look (alpha 0.7,
        // chevron invisible) instead of full opacity until its first focus change.
        return inflater.inflate(R.layout.presenter_tv_category, parent, false).apply {
            // Dim the label and icon and hide the chevron while the row is not focused
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    v.findViewById<TextView>(R.id.name).apply {
                        alpha = if (hasFocus) 1f else 0.7f
                    }
                    v.findViewById<ImageViewCompat>(R.id.icon).apply {
                        alpha = if (hasFocus) 1f else 0.7f
                    }
                    v.findViewById<ImageViewCompat>(R.id.chevron).apply {
                        visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                    }
                    // The selected state of the label and chevron follows focus, so any
                    // state-dependent drawables or colours they use follow focus as well.
                    v.findViewById<TextView>(R.id.name).isSelected = hasFocus
                    v.findViewById<ImageViewCompat>(R.id.chevron).isSelected = hasFocus
                }
            }.also { onFocusChangeListener = it }.onFocusChange(this, hasFocus())
        }
    }

    override fun onBindView(view: View, item: Playlist?, position: Int, totalCount: Int) {
        // This replaces whatever listener an earlier bind set on this view; with a null item the
        // click does nothing.
        view.setOnClickListener { item?.let(onClick) }
        // A null item counts as not selected. The selected row takes focus through
        // postRequestFocus, and every other row drops focus so that a view bound earlier to the
        // selected item does not keep it.
        view.isSelected = item?.isSelected ?: false
        if (item?.isSelected == true) {
            view.postRequestFocus()
        } else {
            view.clearFocus()
        }
        // Every branch sets the visibility of icon, categoryIcon and progress together; leaving
        // one out would show whatever the previous bind left there. Fixed playlists use a bundled
        // drawable and string resource, while data-backed ones use the round image and a title
        // taken from their model.
        when (item) {
            is SearchPlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.INVISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_search)
                view.findViewById<TextView>(R.id.name).setText(R.string.search)
            }
            is AllPlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.INVISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_four_squares)
                view.findViewById<TextView>(R.id.name).setText(R.string.all)
            }
            is FavoritePlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.INVISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_favorite_on)
                view.findViewById<TextView>(R.id.name).setText(R.string.favorites)
            }
            is LatestAddtionsPlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.INVISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_latest_additions)
                view.findViewById<TextView>(R.id.name).setText(R.string.latest_additions)
            }
            is RecentPlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.INVISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_recent)
                view.findViewById<TextView>(R.id.name).setText(R.string.recent)
            }
            is MostWatchedPlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.INVISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<ImageViewCompat>(R.id.icon).setImageResource(R.drawable.ic_most_watched)
                view.findViewById<TextView>(R.id.name).setText(R.string.most_watched)
            }
            is CategoryPlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<CircleImageView>(R.id.categoryIcon).apply {
                    // firstOrNull gives a null path when the category has no posters; loadUrl
                    // receives that null together with ic_category.
                    loadUrl(item.category.posters.firstOrNull()?.path, R.drawable.ic_category)
                }
                view.findViewById<TextView>(R.id.name).apply {
                    text = item.category.title
                }
            }
            is GenrePlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<CircleImageView>(R.id.categoryIcon).apply {
                    loadUrl(item.genre.posters.firstOrNull()?.path, R.drawable.ic_category)
                }
                view.findViewById<TextView>(R.id.name).apply {
                    text = item.genre.title
                }
            }
            is LanguagePlaylist -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<CircleImageView>(R.id.categoryIcon).apply {
                    // Language and country read their image from images rather than posters;
                    // otherwise they are handled like the category case.
                    loadUrl(item.language.images.firstOrNull()?.path, R.drawable.ic_category)
                }
                view.findViewById<TextView>(R.id.name).apply {
                    text = item.language.name
                }
            }
            is CountryPlayList -> {
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<CircleImageView>(R.id.categoryIcon).apply {
                    loadUrl(item.country.images.firstOrNull()?.path, R.drawable.ic_category)
                }
                view.findViewById<TextView>(R.id.name).apply {
                    // Falls back to commonName only when name is null; for example, a null name
                    // with commonName set shows commonName.
                    text = item.country.name ?: item.country.commonName
                }
            }
            is StorePlaylist -> {
                // The package manager is looked up once and shared by the icon and label loads
                // below, which read the installed app's ApplicationInfo rather than a URL.
                val packageManager = view.context.packageManager
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE

                view.findViewById<CircleImageView>(R.id.categoryIcon).apply {
                    setImageDrawable(item.appInfo.loadIcon(packageManager))
                }
                view.findViewById<TextView>(R.id.name).apply {
                    text = item.appInfo.loadLabel(packageManager)
                }
            }
            else -> {
                // Reached for a null item and for any Playlist subtype not matched above; the row
                // then shows only the spinner and the loading text.
                view.findViewById<ImageViewCompat>(R.id.icon).visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.categoryIcon).visibility = View.INVISIBLE
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

                view.findViewById<TextView>(R.id.name).setText(R.string.loading)
            }
        }
    }
}
