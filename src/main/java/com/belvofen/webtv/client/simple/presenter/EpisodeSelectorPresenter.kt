/*
 * Shows one row of an episode picker: a marker on the episode whose id equals currentEpisodeId,
 * the episode's own poster and a numbered title, and hands the clicked episode to onClick.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class EpisodeSelectorPresenter(
    private val onClick: (episode: TvShowEpisode) -> Unit,
    private val currentEpisodeId: String,
) : ItemPresenter<TvShowEpisode> {

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_episode_selector_item, parent, false)
    }

    override fun onBindView(view: View, item: TvShowEpisode, position: Int, totalCount: Int) {
        view.findViewById<ImageViewCompat>(R.id.playing).visibility =
            if (item.id == currentEpisodeId) View.VISIBLE else View.INVISIBLE
        view.findViewById<ImageViewCompat>(R.id.poster).loadUrl(
            item.posters.firstOrNull()?.path,
            R.drawable.ic_season_placeholder,
        )
        // Numbering is one-based from the adapter position, so position 0 shows as "1. " followed
        // by the title.
        view.findViewById<TextView>(R.id.title).text = "${position + 1}. ${item.title}"
        view.setOnClickListener {
            onClick(item)
        }
    }
}
