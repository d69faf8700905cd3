/*
 * Shows the empty-list message only while the given list of video titles has no entries, and hides
 * it otherwise.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog

import android.widget.TextView

import androidx.core.view.isVisible

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle

object EmptyMoviesTextBinder : (TextView, List<VideoTitle>) -> Unit {
    override fun invoke(view: TextView, videos: List<VideoTitle>) {
        view.isVisible = videos.isEmpty()
    }
}
