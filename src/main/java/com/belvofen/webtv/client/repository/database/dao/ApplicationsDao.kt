/*
 * Room DAO for the apps table, keyed by package name. It offers reactive reads of installed and
 * favorite package lists, a blocking lookup and a count. replaceAll swaps the whole table in one
 * transaction. The Flowable queries re-run after writes to the table, so writes through this DAO
 * reach subscribers without further calls.
 */
package com.belvofen.webtv.client.repository.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.belvofen.webtv.client.repository.database.entity.ApplicationEntity
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
abstract class ApplicationsDao {
    /**
     * Re-emits whenever the apps table changes.
     */
    @Query("SELECT * FROM apps WHERE packageName = :packageName")
    abstract fun get(packageName: String): Flowable<ApplicationEntity>

    /**
     * Blocking lookup that returns null when no row matches. The builder does not allow
     * main-thread queries, so this must be called off the main thread.
     */
    @Query("SELECT * FROM apps WHERE packageName = :packageName")
    abstract fun getSingle(packageName: String): ApplicationEntity?

    @Delete
    abstract fun delete(vararg entities: ApplicationEntity)

    @Query("DELETE FROM apps")
    abstract fun clear()

    /**
     * A row whose packageName already exists is kept as is, including its favorite flag.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg entities: ApplicationEntity)

    @Query("SELECT COUNT() FROM apps")
    abstract fun count(): Single<Int>

    /**
     * Runs clear and then insert in one transaction, so subscribers are not notified of the empty
     * table in between. Because the table is emptied first, the IGNORE rule cannot preserve old
     * favorites here: each passed entity's own isFavorite is what gets stored. If a package name
     * is passed twice, the first occurrence wins.
     */
    @Transaction
    open fun replaceAll(vararg apps: ApplicationEntity) {
        clear()
        insert(*apps)
    }

    @Query("SELECT packageName FROM apps")
    abstract fun getInstalledApps(): Flowable<List<String>>

    /**
     * Room stores Boolean as integer 0 or 1, hence the comparison with 1.
     */
    @Query("SELECT packageName FROM apps WHERE isFavorite = 1")
    abstract fun getFavoriteApps(): Flowable<List<String>>
}
