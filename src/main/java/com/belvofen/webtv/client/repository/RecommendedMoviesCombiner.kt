/*
 * Merges three video title lists in order, drops repeated ids and caps the result at count items.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle

import io.reactivex.functions.Function3

class RecommendedMoviesCombiner(
    private val count: Int
) : Function3<List<VideoTitle>, List<VideoTitle>, List<VideoTitle>, List<VideoTitle>> {

    override fun apply(list1: List<VideoTitle>, list2: List<VideoTitle>, list3: List<VideoTitle>): List<VideoTitle> {
        // Keep the first occurrence of each id
        val set = hashSetOf<String>()
        // HashSet.add returns false for an id already seen, so ids a,b then b,c then a,d give
        // a,b,c,d.
        val combined = (list1 + list2 + list3).filter {
            set.add(it.id)
        }
        // With count 3, a,b,c,d becomes a,b,c, and a negative count makes subList throw.
        return if (combined.size > count) {
            combined.subList(0, count)
        } else {
            combined
        }
    }
}
