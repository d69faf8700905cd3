/*
 * Merges three recommendation lists into one list of unique shows, at most count long, where
 * earlier lists take precedence over later ones.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import io.reactivex.functions.Function3
import java.util.ArrayList

internal class RecommendedTvShowsCombiner(
    private val count: Int
) : Function3<List<TvShow>, List<TvShow>, List<TvShow>, List<TvShow>> {

    // Concatenates the three lists, keeps the first show per id and caps the result at count.
    override fun apply(
        tvShowsBasedOnFavorite: List<TvShow>,
        tvShowsMoreFromSameDirectors: List<TvShow>,
        tvShowsInGenres: List<TvShow>
    ): List<TvShow> {
        val ids = hashSetOf<String>()
        val tvShows = ArrayList<TvShow>()

        for (tvShow in tvShowsBasedOnFavorite + tvShowsMoreFromSameDirectors + tvShowsInGenres)
            // A repeated id makes ids.add return false, so only its first occurrence is kept; e.g.
            // lists [A,B], [B,C], [C,D] with count 3 yield [A,B,C].
            if (ids.add(tvShow.id)) tvShows.add(tvShow)

        return if (tvShows.size > count) tvShows.subList(0, count) else tvShows
    }
}
