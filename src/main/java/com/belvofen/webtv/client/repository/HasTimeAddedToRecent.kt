/*
 * Predicate that is true for a movie entity only when its recent-added timestamp is set.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

object HasTimeAddedToRecent : (MovieEntity) -> Boolean {

    override fun invoke(it: MovieEntity): Boolean {
        return it.timeAddedToRecent != null
    }
}
