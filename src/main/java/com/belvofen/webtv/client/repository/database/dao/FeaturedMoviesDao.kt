/*
 * Declares the Room queries over `featured_movies`, whose rows link a movie to a profile. The list
 * reads return Flowables that follow table changes, getSingle blocks and may return null, and
 * insert replaces any row it conflicts with.
 */
package com.belvofen.webtv.client.repository.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.Flowable

@Dao
abstract class FeaturedMoviesDao {
    @Query("SELECT * FROM featured_movies WHERE profileId = :profileId")
    abstract fun all(profileId: Long): Flowable<List<MovieEntity>>

    /**
     * Only the movie is matched, so the result holds one row for each profile that stores this
     * movie.
     */
    @Query("SELECT * FROM featured_movies WHERE movieId = :movieId")
    abstract fun get(movieId: String): Flowable<List<MovieEntity>>

    @Query("SELECT * FROM featured_movies WHERE movieId = :movieId AND profileId = :profileId")
    abstract fun getSingle(movieId: String, profileId: Long): MovieEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: MovieEntity)
}
