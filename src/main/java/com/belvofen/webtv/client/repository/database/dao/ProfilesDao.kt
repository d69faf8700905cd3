package com.belvofen.webtv.client.repository.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvofen.webtv.client.repository.database.entity.Profile
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
abstract class ProfilesDao {
    @Query("SELECT * FROM profiles WHERE id = :id")
    abstract fun getProfile(id: Long): Flowable<List<Profile>>

    @Query("SELECT * FROM profiles")
    abstract fun getAllProfiles(): Flowable<List<Profile>>

    @Query("SELECT COUNT(*) FROM profiles")
    abstract fun getProfilesCount(): Flowable<Int>

    /** Profiles whose level is below [pgDisabled] restrict content. */
    @Query("SELECT COUNT(*) FROM profiles WHERE parentalRestrictions < :pgDisabled")
    abstract fun getProfilesWithPgRatingEnabledCount(pgDisabled: Int = Profile.PG_DISABLED): Flowable<Int>

    /** Id 0 gets a generated id, which the Single emits. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProfile(profile: Profile): Single<Long>

    @Query("DELETE FROM profiles WHERE id = :id")
    abstract fun deleteProfile(id: Long): Completable

    @Query("DELETE FROM profiles")
    abstract fun clear(): Completable
}
